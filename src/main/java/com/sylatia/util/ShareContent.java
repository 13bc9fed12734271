/*
 * Abstract description of one WeChat share. WeChatShare.share reads getType to choose the text,
 * image or web-page path, and reads the other getters to fill the message.
 */
package com.sylatia.util;

public abstract class ShareContent {
    public ShareContent(WeChatShare share) {
        this.share = share;
    }

    // 1 = text, 2 = image, 3 = web page
    protected abstract int getType();

    protected abstract String getDescription();

    protected abstract String getTitle();

    protected abstract String getUrl();

    protected abstract int getThumbResId();

    protected abstract String getImageUrl();

    final WeChatShare share;
}
