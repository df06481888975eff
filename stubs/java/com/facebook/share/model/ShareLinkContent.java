/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    /**
     * Unlike the SDK's class, only the link and quote are kept.
     */
    private final Uri _contentUrl;
    private final String _quote;

    private ShareLinkContent(Uri contentUrl, String quote) {
        _contentUrl = contentUrl;
        _quote = quote;
    }

    @Override
    public String toString() {
        return "link " + _contentUrl + " quote " + _quote;
    }

    public static class Builder {
        private Uri _contentUrl;
        private String _quote;

        public Builder setContentUrl(Uri contentUrl) {
            _contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            _quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(_contentUrl, _quote);
        }
    }
}
