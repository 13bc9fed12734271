/*
 * Sends text, image and web-page messages to WeChat through its open SDK. share picks a path from
 * ShareContent.getType. The image and web-page paths either load a picture asynchronously with
 * Universal Image Loader and finish in ShareImageCallback or ShareWebpageCallback, or decode a
 * drawable resource and send at once. One process-wide instance holds the registered IWXAPI; the
 * first getInstance call fixes context and appId, and later arguments are ignored.
 */
package com.sylatia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat share util.
 */
public class WeChatShare {

    private IWXAPI api;
    private static WeChatShare instance;
    private Context context;
    private String appId;

    public static WeChatShare getInstance(Context context, String appId) {
        if (null == instance) {
            instance = new WeChatShare(context, appId);
        }
        return instance;
    }

    /**
     * The API is created and registered only when appId is non-null; otherwise api stays null.
     */
    private WeChatShare(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        if (null != appId) {
            registerApi(context);
        }
    }

    /**
     * The tag is type followed by the current time in milliseconds; a null type gives the
     * milliseconds alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Share an image.
     *
     * @param scene    WeChat scene
     * @param bitmap   Image
     */
    void shareImage(final int scene, Bitmap bitmap) {

        // The full bitmap is the shared image. The thumbnail is a 150 by 150 scaled copy, so the
        // square crop in bitmapToJpegBytes keeps all of it: a 300 by 200 source becomes 150 by 150
        // and stays so.
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        //create scaled bitmap
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        message.thumbData = bitmapToJpegBytes(thumbBmp, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

     /**
      * Share text.
      *
      * @param scene        WeChat scene
      * @param shareContent Content to share
      */
     private void shareText(int scene, ShareContent shareContent) {

         // The description is used both as the text body and as the message description; title,
         // url and images are unused.
         String text = shareContent.getDescription();
         WXTextObject textObject = new WXTextObject();
         textObject.text = text;

         WXMediaMessage message = new WXMediaMessage();
         message.mediaObject = textObject;
         message.description = text;

         SendMessageToWX.Req req = new SendMessageToWX.Req();
         req.transaction = buildTransaction("textshare");

         req.message = message;
         req.scene = scene;
         api.sendReq(req);
     }

    /**
     * Share a web page with a thumb image.
     *
     * @param scene        WeChat scene
     * @param shareContent ShareContent
     * @param bitmap       Thumb image
     */
    final void shareWebpage(final int scene, final ShareContent shareContent,
                      Bitmap bitmap) {

        // The thumbnail is the bitmap stretched to 100 by 100 whatever its aspect ratio, and it is
        // passed to setThumbImage rather than bitmapToJpegBytes.
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = shareContent.getUrl();

        WXMediaMessage message = new WXMediaMessage(webObj);
        message.title = shareContent.getTitle();
        message.description = shareContent.getDescription();
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 100, 100, true));

        //Send request
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private void registerApi(Context context) {
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Generate compressed image data and return
     *
     * @param bmp        image
     * @param needRecycle recycle or not
     */
    public static byte[] bitmapToJpegBytes(Bitmap bmp, boolean needRecycle) {

        // Crops the top-left square whose side is the shorter edge, e.g. 200 wide by 300 high
        // gives 200 by 200 from (0,0). It draws that square into an RGB_565 bitmap, which drops
        // alpha, and returns JPEG bytes at quality 100. With needRecycle true, the source is
        // recycled after drawing and must not be used again.
        int width;
        int height;

        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }

        // square crop from the top-left corner
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(cropped);

        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height),
                    new Rect(0, 0, width, height), null);
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, 100,
                    out);
            cropped.recycle();
            byte[] bytes = out.toByteArray();
            // Closing a ByteArrayOutputStream has no effect, so the first pass returns the bytes.
            try {
                out.close();
                return bytes;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    /**
     * Share image from URL
     *
     * @param scene        WeChat scene
     * @param shareContent ShareContent
     */
    private void shareImageFromUrl(int scene, ShareContent shareContent) {
        // With an image URL, the share happens later in ShareImageCallback. Otherwise a positive
        // resource id is decoded and shared now, and the decoded bitmap is recycled once
        // shareImage returns. With neither, nothing is sent.
        Bitmap shareImage = null;
        if (shareContent.getImageUrl() != null) {
            ShareImageCallback callback = new ShareImageCallback(this, scene);
            ImageLoader.getInstance().loadImage(shareContent.getImageUrl(), callback);
        } else if (shareContent.getThumbResId() > 0) {
            shareImage = BitmapFactory.decodeResource(context.getResources(),
                    shareContent.getThumbResId());
            shareImage(scene, shareImage);
            shareImage.recycle();
        }
    }

    /**
     * Share web page
     *
     * @param scene        WeChat scene
     * @param shareContent ShareContent
     */
    private void shareWebpageFromUrl(int scene, ShareContent shareContent) {
        // Same choice as the image path, but the picture is only the page thumbnail; imageUrl wins
        // when both it and thumbResId are set.
        Bitmap thumb;
        if (shareContent.getImageUrl() != null) {
            ShareWebpageCallback callback = new ShareWebpageCallback(this,
                    scene, shareContent);
            ImageLoader.getInstance().loadImage(shareContent.getImageUrl(), callback);
        } else if (shareContent.getThumbResId() > 0) {
            thumb = BitmapFactory.decodeResource(context.getResources(),
                    shareContent.getThumbResId());
            shareWebpage(scene, shareContent, thumb);
            thumb.recycle();
        }
    }


    /**
     * This is the entry point for sharing to WeChat.
     *
     * @param shareContent Content to share
     * @param scene         WeChat scene
     */
    public void share(ShareContent shareContent, int scene) {

        // Types other than 1, 2 and 3 send nothing.
        int type = shareContent.getType();
        switch (type) {
            case 1: // text
                shareText(scene, shareContent);
                break;
            case 2: // image
                shareImageFromUrl(scene, shareContent);
                break;
            case 3: // web page
                shareWebpageFromUrl(scene, shareContent);
                break;
            default:
                break;
        }
    }
}
