// Stands in for ShareWebMedia of SocialSDKAndroid (com.tsy.sdk.social.share_media), which no
// registry serves: a web page to share (title, description, link, thumbnail).
package com.tsy.sdk.social.share_media;

public class ShareWebMedia {

    private String title;
    private String description;
    private String webPageUrl;
    private String thumbUrl;

    public ShareWebMedia() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
