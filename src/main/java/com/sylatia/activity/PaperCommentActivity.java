/*
 * Lists one paper's comments page by page. The paper code comes from the "paper_uuid" extra, a
 * background task fetches comments and its callback is given this activity, and appendComments,
 * onLoadFinished and refreshList update the shared list and footer. Pull-to-refresh is off, so new
 * pages come only from load-more, and publishing a comment resets to page 1 and reloads.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.adapter.CommentAdapter;
import com.sylatia.activity.remote.RemoteActionListener;
import com.sylatia.activity.remote.RemoteActionManager;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Category;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.view.OnPullDownListener;
import com.sylatia.view.ScrollRefreshAndMoreListView;

import java.util.ArrayList;
import java.util.List;

public class PaperCommentActivity extends Activity implements View.OnClickListener, RemoteActionListener, OnPullDownListener{
	
	private ImageView imgBack;
	private ScrollRefreshAndMoreListView pullListView;
	private ListView listView;
	private TextView txtEditComment;
	private Context context;
	private Dialog commentDialog;
	String paperUuid;
	private CommentAdapter adapter = null;
	private RemoteActionManager listener = null;
	/**
	 * The adapter holds this same list object, so edits here show after notifyDataSetChanged.
	 */
	private List<Category> comments = new ArrayList<Category>();
	/**
	 * page is the next page to request, starting at 1; 20 items count as a full page.
	 */
	int page = 1, pageSize = 20;
	
	final void appendComments(List<Category> incoming){
		if(incoming != null){
			
			// Page 1 replaces the list, so a reload after publishing does not duplicate comments;
			// a null incoming list leaves it untouched.
			if(page == 1){
				comments.clear();
			}
			
			comments.addAll(incoming);
		}
	}
	
	final void onLoadFinished(List<Category> incoming){
		
		// A full page means more may exist: 20 items on page 1 move page to 2, while 7 items show
		// the no-more footer; an empty first load disables load-more instead.
		if( incoming != null && incoming.size() >= pageSize ){
			pullListView.finishLoadMore();
			page++;
		}else{
			
			if(comments.size() > 0){
				pullListView.showNoMore();
			}else{
				pullListView.setEnableMore(false);
			}
		}
	}
	
	private void initViews(){
		TextView txtPageTitle = (TextView)findViewById(R.id.txt_page_title);
		txtPageTitle.setText(R.string.comment);
		
		imgBack = (ImageView)findViewById(R.id.img_back);
		txtEditComment = (TextView)findViewById(R.id.txt_edit_comment);
		pullListView = (ScrollRefreshAndMoreListView)findViewById(R.id.pview_paper_comments);
		listView = pullListView.getListView();
		listView.setDivider(null);
		// Refresh is off, which is why onRefresh below can stay empty.
		pullListView.setEnableRefresh(false);
	}
	
	private void bindListeners(){
		imgBack.setOnClickListener(this);
		pullListView.setOnPullDownListener(this);
		txtEditComment.setOnClickListener(this);
	}
	
	private void initData() {
		paperUuid = getIntent().getStringExtra("paper_uuid");
		listener = new RemoteActionManager(context, paperUuid, this);
		commentDialog = DialogUtils.createCommentDialog(context, listener, null, null, null);
		refreshList();
		loadComments();
	}
	
	private void loadComments(){
		String token = AppStore.getClientToken(context);
		String userId = AppStore.getUserInfo(context, "id");
		
		// The task gets the activity with token and user id.
		NetworkTask task = new PaperCommentTask(PaperCommentActivity.this, token, userId);
		task.setCallback(new PaperCommentCallback(PaperCommentActivity.this, task));
		task.execute(new Void[0]);
	}
	
	final void refreshList(){
		// On the first call the adapter is built over comments; later calls only notify, since the
		// list object never changes.
		if(adapter == null){
			adapter = new CommentAdapter(context, paperUuid, comments);
			adapter.setActionListener(listener);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCommentPublished(boolean published) {
		if(published){
			DeviceUtil.showToast(PaperCommentActivity.this,"发布成功", Toast.LENGTH_SHORT);
			// Resetting page to 1 makes appendComments clear the list before the fresh first page
			// is added.
			page = 1;
			loadComments();
		}
	}

	@Override
	public void onCommentPraised(Category praised) {
		if(praised != null){
			
			for(Category comment: comments){
				
				if( comment.hasSameId(praised) ){
					comment.setPraised(praised.isPraised());
					comment.setPraiseCount(praised.getPraiseCount());
					refreshList();
					break;
				}
			}
		}
	}

	@Override
	public void onCommentDeleted(String commentId, boolean deleted) {
		if(deleted){
			
			// Breaks right after removing so the shifted indices are not walked.
			for(int i=0;i<comments.size();i++){
				Category comment = comments.get(i);
				
				if(comment.matchesId(commentId)){
					comments.remove(i);
					refreshList();
					break;
				}
			}
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		loadComments();
		StatService.onEvent(context, "paper_comment_more", paperUuid);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.img_back:
			finish();
			overridePendingTransition(R.anim.right_in , R.anim.right_out);
			break;
		case R.id.txt_edit_comment:
			commentDialog.show();
			StatService.onEvent(context, "paper_comment_edit", paperUuid);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.activity_paper_comment);
		
		initViews();
		bindListeners();
		initData();
	}
	
    @Override
    protected void onPause() {
      super.onPause();
      StatService.onPageEnd(this, "评论列表页");
    }

    @Override
    protected void onResume() {
      super.onResume();
      StatService.onPageStart(this, "评论列表页");
    }
}
