// Stand-in for Umeng social's share contents: the text, title, link and image of one platform's share.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    protected String content;
    protected String title;
    protected String targetUrl;
    protected UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
