// Stand-in for the Umeng social SDK's platform share content: text, title, image and link.
package com.umeng.socialize.media;

/**
 * Only setters here; Umeng's class also has getters for these fields.
 */
public abstract class SimpleShareContent {
    private String shareContent;
    private String title;
    private UMImage shareImage;
    private String targetUrl;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return title + ": " + shareContent + " " + targetUrl + " " + shareImage;
    }
}
