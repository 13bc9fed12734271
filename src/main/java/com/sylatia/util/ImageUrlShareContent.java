/*
 * Describes an image share (type 2) whose picture is loaded from imageUrl; title, url and
 * description are null. thumbResId is never assigned here, so it stays 0, and a null imageUrl
 * shares nothing.
 */
package com.sylatia.util;

/**
 * Weixin image bean
 */
public class ImageUrlShareContent extends ShareContent {

    private String imageUrl;

    private int thumbResId;

    final WeChatShare ownerShare;
    
    public ImageUrlShareContent(final WeChatShare share,final String imageUrl) {
      super(share);
      ownerShare = share;
      
      this.imageUrl = imageUrl;
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected String getTitle() {
        return null;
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
