/*
 * Describes a web-page share (type 3) with title, description, link url and a thumbnail. The
 * thumbnail comes from imageUrl if setImageUrl was called before sharing, otherwise from the
 * thumbResId drawable when that id is positive. With neither, WeChatShare sends nothing. The
 * constructor leaves imageUrl null.
 */
package com.sylatia.util;

/**
 * Weixin Web page share bean
 */
public class WebpageShareContent extends ShareContent {

    private String imageUrl;

    private int thumbResId;

    private String url;

    private String description;

    private String title;

    final WeChatShare ownerShare;
    
    public WebpageShareContent(final WeChatShare share, final String title, final String description, final String url, final int thumbResId) {
      super(share);
      ownerShare = share;
      this.title = title;
      this.description = description;
      this.url = url;
      this.thumbResId = thumbResId;
    }

    @Override
    protected int getType() {
        return 3;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getDescription() {
        return description;
    }
    @Override
    protected String getTitle() {
        return title;
    }
    @Override
    protected int getThumbResId() {
        return thumbResId;
    }

    @Override
    protected String getImageUrl() {
        return imageUrl;
    }

}
