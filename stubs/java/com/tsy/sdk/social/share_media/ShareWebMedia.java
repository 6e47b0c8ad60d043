// Stands in for ShareWebMedia of SocialSDKAndroid (com.tsy.sdk.social.share_media), which no
// registry serves: a web page to share (title, description, link, thumbnail). No platform is
// contacted, so SocialApi reads none of it and the values are not kept.
package com.tsy.sdk.social.share_media;

public class ShareWebMedia {

    public ShareWebMedia() {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setWebPageUrl(String webPageUrl) {
    }

    public void setThumbUrl(String thumbUrl) {
    }
}
