/*
 * Requests the list of person tags once at start and shows them in a grid, padded to a multiple of
 * three. onCreate runs initViews, bindListeners and loadPersons. The request carries a loading
 * dialog and a PersonLoadCallback, and setPersons and refreshAdapter are package-visible for
 * feeding a result into the grid. Taps on tags for which hasNoId is true are ignored; the others
 * open TagActivity.
 */
package com.sylatia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.adapter.TagPersonAdapter;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Tag;
import com.sylatia.api.ApiService;
import com.sylatia.util.AppStore;
import com.sylatia.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 人物
 */
public class PersonActivity extends Activity implements OnClickListener, OnItemClickListener {

    private Context context;

    private ImageView backButton;
    private GridView personGrid;
    private TagPersonAdapter adapter = null;
    /**
     * setPersons replaces this list rather than adding to it, and its size decides whether the
     * loading dialog shows.
     */
    private List persons = new ArrayList();

    private void initViews() {
        // 页头
        ((TextView) findViewById(R.id.txt_page_title)).setText(R.string.person);
        this.backButton = (ImageView) findViewById(R.id.img_back);
        // 人物列表
        this.personGrid = (GridView) findViewById(R.id.grid_persons);
    }

    /**
     * Pads the list with empty Tag objects up to the next multiple of three. Example: 7 items give
     * 7 % 3 = 1, so j takes the values 1 and 2 and two tags are added, ending at 9; 6 items get
     * none. The given list itself is changed and kept. A null list leaves persons as it was.
     */
    final void setPersons(List list) {
        if (list != null) {
            if (list.size() % 3 != 0) {
                for (int j = list.size() % 3; j < 3; j++) {
                    list.add(new Tag());
                }
            }
            this.persons = list;
        }
    }

    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.personGrid.setOnItemClickListener(this);
    }

    private void loadPersons() {
        requestPersons();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new PersonHandler(this);

    /**
     * The first call wraps persons in a TagPersonAdapter. Later calls pass the current list to
     * updateItems, which matters because setPersons swaps in a new list object.
     */
    final void refreshAdapter() {
        if (this.adapter == null) {
            this.adapter = new TagPersonAdapter(context, persons);
            this.personGrid.setAdapter(this.adapter);
        } else {
            this.adapter.updateItems(persons);
        }
    }

    private void requestPersons() {
        // The dialog is created on every call and handed to the callback, but shown only while no
        // persons have loaded yet.
        Dialog dialog = DialogUtils.createLoadingDialog(context);
        if (this.persons.size() <= 0) {
            dialog.show();
        }
        String token = AppStore.getClientToken(context);
        // ApiService.getPerson builds the task from the client token, and the callback gets both
        // the task and the dialog.
        NetworkTask task = ApiService.getPerson(context, token);
        task.setCallback(new PersonLoadCallback(this, task, dialog));
        task.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_person);
        initViews();
        bindListeners();
        loadPersons();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Reads the item from the adapter, so it matches what the grid shows. Items with no id
        // open nothing and log no event.
        Tag item = (Tag) this.adapter.getItem(position);
        if (!item.hasNoId()) {
            Intent intent = new Intent();
            intent.putExtra("tag", item);
            intent.setClass(this, TagActivity.class);
            startActivity(intent);
            StatService.onEvent(context, "person_item", item.getCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "人物页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "人物页");
    }
}
