/*
 * Handles taps on the child rows of the home list. A paper row or a tag row opens its detail
 * screen and passes the model object as an intent extra. A share row opens a share dialog for the
 * whole daily that contains the row. Every branch records a stats event whose label is the current
 * journal's uuid joined by "_" to the item's code or the daily's uuid.
 */
package com.sylatia.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mobstat.StatService;
import com.sylatia.AppConfig;
import com.sylatia.PageUrls;
import com.sylatia.R;
import com.sylatia.activity.PaperActivity;
import com.sylatia.activity.TagActivity;
import com.sylatia.model.Collection;
import com.sylatia.model.CollectionItem;
import com.sylatia.model.ItemType;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.util.DateFormatter;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.WeChatShare;
import com.sylatia.util.WebpageShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragment so it can reach its adapter, context and current journal at click time.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final HomeFragment home;

    ChildClickListener(HomeFragment fragment) {
        home = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long id) {
        // The group is the daily collection. Only the share branch uses it.
        Collection daily = (Collection) home.adapter.getGroup(groupPos);
        CollectionItem item = (CollectionItem) home.adapter.getChild(groupPos, childPos);

        Paper paper;
        Tag tag;
        Intent intent;

        if (item.getType() == ItemType.PAPER) {
            // The row's value is looked up inside this group's daily to get the full Paper object.
            paper = home.adapter.findPaper(groupPos, item.getValue());
            intent = new Intent();
            intent.putExtra("paper", paper);
            intent.setClass(home.context, PaperActivity.class);
            home.startActivity(intent);
            // The label is the journal uuid plus the paper code, for example "j1_p7".
            StatService.onEvent(home.context, "home_paper", home.currentJournal.getUuid() + "_" + paper.getCode());
        } else if (item.getType() == ItemType.TAG) {
            tag = home.adapter.findTag(groupPos, item.getValue());
            intent = new Intent();
            intent.putExtra("tag", tag);
            intent.setClass(home.context, TagActivity.class);
            home.startActivity(intent);
            StatService.onEvent(home.context, "home_tag", home.currentJournal.getUuid() + "_" + tag.getCode());
        } else if (item.getType() == ItemType.SHARE) {
            // The link is the daily page base URL, then the daily's uuid, then the suffix that
            // DeviceUtil builds for "show".
            String url = PageUrls.dailyShowUrl + daily.getUuid() + DeviceUtil.buildKfSuffix(home.context, "show");

            WeChatShare weChatShare = WeChatShare.getInstance(home.getActivity(), AppConfig.appId);
            WebpageShareContent wxContent = new WebpageShareContent(weChatShare, daily.getShareTitle(), daily.getShareDescription(), url, R.drawable.icon2);

            // The journal image is set only when it is non-empty. Otherwise the content keeps just
            // the drawable resource given to its constructor.
            if (!TextUtils.isEmpty(home.currentJournal.getImage())) {
                wxContent.setImageUrl(home.currentJournal.getImage());
            }

            List list = new ArrayList();

            list.add(wxContent);
            list.add(wxContent);
            // The time is read as yyyy-MM-dd and shown in MM月dd日 form.
            String title = "分享" + DateFormatter.convertDate("MM月dd日", "yyyy-MM-dd", daily.getTime()) + "内容";

            // The dialog gets the same journal_daily label that the following stats event records.
            DialogUtils.createShareDialog(home.getActivity(), list, title, "home", home.currentJournal.getUuid() + "_" + daily.getUuid()).show();
            StatService.onEvent(home.context, "home_share", home.currentJournal.getUuid() + "_" + daily.getUuid());
        }

        // Returning false tells ExpandableListView that the click was not consumed.
        return false;
    }
}
