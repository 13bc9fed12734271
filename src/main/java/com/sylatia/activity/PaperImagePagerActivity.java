/*
 * Shows one image full screen from the "url" Intent extra; a tap closes it and a long press opens
 * a share-or-save menu. onCreate hides the title bar before setContentView, then builds the views
 * and the menu dialog, binds the listeners and starts loading through ImageLoaderUtil with an
 * ImageLoadListener. The two menu listeners call back into shareImage and saveImage, which both
 * read imageUrl. shareImage also passes paperUuid to the share dialog.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.sylatia.AppConfig;
import com.sylatia.R;
import com.sylatia.async.NetworkTask;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.util.ImageUrlShareContent;
import com.sylatia.util.WeChatShare;
import com.sylatia.view.PinchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图界面
 */
public class PaperImagePagerActivity extends Activity implements OnClickListener {
    protected Context context;
    private PinchImageView imageView;
    private String imageUrl;
    String paperUuid;
    ProgressBar loadingBar;
    Dialog menuDialog;

    /**
     * Built during field initialisation with this activity. initViews passes them in the same
     * order as the two labels, so share is the first menu item and save the second.
     */
    private OnClickListener shareListener = new ImageShareClickListener(this);
    private OnClickListener saveListener = new ImageSaveClickListener(this);

    /**
     * Takes the bitmap from ImageLoader.getInstance().loadImageSync(imageUrl) and leaves the saving to SaveImageTask.
     */
    final void saveImage() {
        // loadImageSync runs on the calling thread and returns only once loading has finished.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(this.imageUrl);
        NetworkTask task = new SaveImageTask(this, bitmap);
        task.setCallback(new SaveImageCallback(this, task));
        task.execute(new Void[0]);
    }

    final void shareImage() {
        // Gets the WeChatShare instance for AppConfig.appId and wraps the image URL as share
        // content. The dialog gets the list, null as its third argument, the source name
        // paper_image and the paper id.
        WeChatShare wxapi = WeChatShare.getInstance(this.context, AppConfig.appId);
        ImageUrlShareContent imageContent = new ImageUrlShareContent(wxapi, imageUrl);
        List shares = new ArrayList();
        shares.add(imageContent);
        shares.add(imageContent);
        DialogUtils.createShareDialog(context, shares, null, "paper_image", this.paperUuid).show();
    }

    protected void initViews() {
        this.imageView = (PinchImageView) findViewById(R.id.image);
        this.loadingBar = (ProgressBar) findViewById(R.id.loading);
        // The menu dialog is built once, when the views are set up.
        this.menuDialog = DialogUtils.createMenuDialog(this, new String[] { "分享好图", "保存图片到本地" }, new OnClickListener[] {
                shareListener, saveListener });
    }

    protected void bindListeners() {
        // Both the tap and the long press are set on the image view itself.
        this.imageView.setOnClickListener(new ImageCloseClickListener(this));
        this.imageView.setOnLongClickListener(new ImageLongClickListener(this));
    }

    protected void loadImage() {
        Intent intent = getIntent();
        // Both extras are read without checks; a missing paper_uuid leaves paperUuid null, and
        // that null goes to the share dialog.
        this.imageUrl = intent.getStringExtra("url");
        this.paperUuid = intent.getStringExtra("paper_uuid");
        ImageLoaderUtil.displayWithListener(imageUrl, imageView, 0, new ImageLoadListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_paper_image_pager);
        this.context = this;

        initViews();
        bindListeners();
        loadImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same page name is used in onResume, so StatService can pair the start and end.
        StatService.onPageEnd(this, "大图预览页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "大图预览页");
    }
}
