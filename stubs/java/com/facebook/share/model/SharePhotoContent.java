/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> _photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        _photos = photos;
    }

    @Override
    public String toString() {
        return "photos " + _photos;
    }

    public static class Builder {
        private final List<SharePhoto> _photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            _photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(_photos);
        }
    }
}
