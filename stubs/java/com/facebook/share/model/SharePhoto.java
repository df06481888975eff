/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private final Bitmap _bitmap;

    private SharePhoto(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    @Override
    public String toString() {
        return _bitmap == null ? "no bitmap" : _bitmap.getWidth() + "x" + _bitmap.getHeight();
    }

    public static class Builder {
        private Bitmap _bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            _bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(_bitmap);
        }
    }
}
