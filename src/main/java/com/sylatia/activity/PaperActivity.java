/*
 * Shows one paper's detail screen. It reads a Paper from the launching intent and fills the
 * titles, periodical, topics, keywords, summary image, authors, praise, comment and collection
 * views from it, then starts a detail network task whose callback is given this activity. onCreate
 * runs initViews, which binds every view, wires click and long-click handlers, registers the login
 * receiver and ends with loadData; loadData must set paper before refreshViews and the onCreate
 * statistics event read it. Taps on praise, collection, download, help and the comment list pass
 * through checkLogin first. Comment changes reported through RemoteActionListener edit paper's
 * comment list in place and redraw it.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;
import com.sylatia.model.TagType;
import com.sylatia.util.AppStore;
import com.sylatia.util.DeviceUtil;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.util.WeChatShare;
import com.sylatia.util.WebpageShareContent;
import com.sylatia.AppConfig;
import com.sylatia.PageUrls;
import com.sylatia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PaperActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, RemoteActionListener{
	
	private ImageView imgBack, imgRight;
	private CircularImage imgPeriodicalLogo;
	private TextView txtTitle, txtPeriodicalName, txtTime, txtImpactFactor, txtOriginalTitle, txtSummary, txtKeywords;
	private ImageView imgSummary;
	private TextView txtEnglishTitle, txtDoi, txtAbstract, txtAllAuthors, txtFirstAuthors, txtCorrespondenceAuthors;
	private TextView txtExpendLink;
	private LinearLayout llayExpendMore, llayAbstract, llayAllAuthors, llayFirstAuthors, llayCorrespondenceAuthors;
	private Button btnForDownload;
	private LinearLayout llayPaperPraise;
	private ImageView imgPaperPraiseIcon;
	private TextView txtPaperPraiseCount;
	private TextView txtBtnForHelp;
	
	private ImageView iconComment;
	private TextView txtPaperCommentCount;
	
	private ImageView iconCollection;
	
	private LinearLayout llayEditComment;
	private TextView txtBtnMoreComment;
	private ListView listSomeComments;
	
	/**
	 * Holds the text picked by the last long-press; it is set just before copyDialog is shown, and
	 * the dialog's copy listener is built with this activity.
	 */
	ClipData clipData;
	private Dialog commentDialog , copyDialog;
	
	/**
	 * Stays null until loadData reads the "paper" extra, so every method that reads it must run
	 * after initViews has reached loadData.
	 */
	Paper paper;
	Context context;
	
	/**
	 * Created on the first refreshComments call and reused on every later one.
	 */
	private CommentAdapter adapter = null;
	/**
	 * Built in loadData for this paper's code and handed to both the comment dialog and the
	 * comment adapter, so actions from either report back to this activity.
	 */
	private RemoteActionManager listener = null;
	
	/**
	 * Registered in initViews through registerLoginReceiver and unregistered in onDestroy, so the
	 * two calls must stay paired.
	 */
	private BroadcastReceiver receiver = new RefreshReceiver(PaperActivity.this);
	
	// Appends each topic as a clickable " #topic# " span after the summary text
	private void showTopics(List<Tag> topics){
		// One entry per topic: starts and ends hold each topic's character range in the final
		// summary text.
		int[] starts = new int[topics.size()];
		int[] ends = new int[topics.size()];
		int start = 0, end = 0;
		// contents starts as the summary, and topic text is appended to it.
		String contents = paper.getSummary();
		
		int index = 0;
		
		// Topics are appended only when the summary has text. When it is empty, no topic text is
		// added and every offset stays 0.
		if(!TextUtils.isEmpty(contents)){
			// Topic offsets begin right after the summary text; a summary "abc" gives a first
			// start of 3.
			start = contents.length();
			
			for(Tag topic:topics){
				
				String kc = " #" + topic.getValue() + "# ";
				
				starts[index] = start;
				
				// Worked example: with start 3 and topic "x", kc is " #x# " (5 chars), so the span
				// covers 3 to 8 and the next topic starts at 9.
				end = start + kc.length();
				ends[index] = end;
				start = end + 1;
				
				// The extra space after kc is why start advances to end + 1 above; "abc" plus "
				// #x# " plus " " is 9 chars, matching the next start, so the two lines must change
				// together.
				contents += (kc + " ");
				
				index++;
			}
		}else{
			contents = "";
		}
		
		SpannableString ss = new SpannableString(contents);
		
		for(index = 0; index < starts.length; index++){
			
			// Each span carries its topic's value and the "specials" kind, so a tap on a topic
			// passes that value to PaperTagSpan.
			ss.setSpan(new PaperTagSpan(PaperActivity.this,"specials",topics.get(index).getValue(),R.color.c_001a9c,false), starts[index], ends[index], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		// Clickable spans need LinkMovementMethod to receive taps; with no topics the plain
		// summary is set instead.
		if(starts.length > 0){
			txtSummary.setText(ss);
			txtSummary.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			txtSummary.setText(contents);
		}
	}
	
	private void showKeywords(List<Tag> tags){
		// Same offset scheme as showTopics, but with no summary prefix and a four-space separator.
		int[] starts = new int[tags.size()];
		int[] ends = new int[tags.size()];
		int index = 0, start = 0, end = 0;
		String keywords = "";
		
		for(Tag tag: tags){
			String keyword = tag.getValue();
			
			starts[index] = start;
			end = start + keyword.length();
			ends[index] = end;
			// end + 4 matches the four spaces appended below; keywords "ab" and "cd" give spans 0
			// to 2 and 6 to 8 in "ab    cd    ".
			start = end + 4;
			
			keywords += (keyword + "    ");
			
			index++;
		}
		
		SpannableString ss = new SpannableString(keywords);
		for(index = 0; index < starts.length; index++){
			
			ss.setSpan(new PaperTagSpan(PaperActivity.this,"keywords",tags.get(index).getValue(),R.color.keywords_color), starts[index], ends[index], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		// With no keyword tags the whole keyword line is hidden rather than left blank.
		if(starts.length > 0){
			txtKeywords.setVisibility(View.VISIBLE);
			txtKeywords.setText(ss);
			txtKeywords.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			txtKeywords.setVisibility(View.GONE);
		}
	}
	
	private void bindClickListeners(){
		// Taps go to onClick and long-presses to onLongClick, both dispatching on view id, so a
		// view added here needs a matching case there.
		imgBack.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		imgPeriodicalLogo.setOnClickListener(this);
		imgSummary.setOnClickListener(this);
		txtExpendLink.setOnClickListener(this);
		btnForDownload.setOnClickListener(this);
		llayPaperPraise.setOnClickListener(this);
		txtBtnForHelp.setOnClickListener(this);
		txtBtnMoreComment.setOnClickListener(this);
		iconComment.setOnClickListener(this);
		iconCollection.setOnClickListener(this);
		llayEditComment.setOnClickListener(this);
		
		txtTitle.setOnLongClickListener(this);
		txtOriginalTitle.setOnLongClickListener(this);
		txtSummary.setOnLongClickListener(this);
		txtEnglishTitle.setOnLongClickListener(this);
		txtDoi.setOnLongClickListener(this);
	}
	
	private void openPeriodical(){
		// Only the first periodical tag is used; with none, tapping the logo opens nothing.
		List<Tag> tags = paper.getTagsOfType(TagType.PERIODICAL);
		
		if(tags.size() > 0){
			
			Intent intent = new Intent();
			Tag periodical = tags.get(0);
			intent.putExtra("tag", periodical);
			intent.setClass(context, TagActivity.class);
			
			startActivity(intent);
		}
    }
	
	private void initViews(){
		TextView txtPageTitle = (TextView)findViewById(R.id.txt_page_title);
		txtPageTitle.setText(R.string.paper);
		
		imgBack = (ImageView)findViewById(R.id.img_back);
		imgRight = (ImageView)findViewById(R.id.img_right);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setImageResource(R.drawable.icon_share2);
		
		txtTitle = (TextView)findViewById(R.id.txt_title);
		
		imgPeriodicalLogo = (CircularImage)findViewById(R.id.img_periodical_logo);
		
		txtPeriodicalName = (TextView)findViewById(R.id.txt_periodical_name);
		txtTime = (TextView)findViewById(R.id.txt_time);
		txtImpactFactor = (TextView)findViewById(R.id.txt_impact_factor);
		
		txtOriginalTitle = (TextView)findViewById(R.id.txt_otitle);
		txtSummary = (TextView)findViewById(R.id.txt_summary);
		txtKeywords = (TextView)findViewById(R.id.txt_keywords);
		imgSummary = (ImageView)findViewById(R.id.img_summary);
		
		txtEnglishTitle = (TextView)findViewById(R.id.txt_entitle);
		txtDoi = (TextView)findViewById(R.id.txt_doi);
		txtAbstract = (TextView)findViewById(R.id.txt_abstract);
		txtAllAuthors = (TextView)findViewById(R.id.txt_all_authors);
		txtFirstAuthors = (TextView)findViewById(R.id.txt_first_authors);
		txtCorrespondenceAuthors = (TextView)findViewById(R.id.txt_correspondence_authos);
		txtExpendLink = (TextView)findViewById(R.id.txt_expend_link);
		llayExpendMore = (LinearLayout)findViewById(R.id.llay_expend_more);
		llayAbstract = (LinearLayout)findViewById(R.id.llay_abstract);
		llayAllAuthors = (LinearLayout)findViewById(R.id.llay_all_authors);
		llayFirstAuthors = (LinearLayout)findViewById(R.id.llay_first_authors);
		llayCorrespondenceAuthors = (LinearLayout)findViewById(R.id.llay_correspondence_authors);
		btnForDownload = (Button)findViewById(R.id.btn_for_download);
		
		llayPaperPraise = (LinearLayout)findViewById(R.id.llay_paper_praise);
		imgPaperPraiseIcon = (ImageView)findViewById(R.id.img_paper_praise_icon);
		txtPaperPraiseCount = (TextView)findViewById(R.id.txt_paper_praise_count);
		txtBtnForHelp = (TextView)findViewById(R.id.txt_btn_for_help);
		
		iconComment = (ImageView)findViewById(R.id.icon_comment);
		txtPaperCommentCount = (TextView)findViewById(R.id.txt_paper_comment_count);
		
		iconCollection = (ImageView)findViewById(R.id.icon_collection);
		
		llayEditComment = (LinearLayout)findViewById(R.id.llay_edit_comment);
		txtBtnMoreComment = (TextView)findViewById(R.id.txt_btn_more_comment);
		listSomeComments = (ListView)findViewById(R.id.list_some_comments);
		// A transparent selector, no divider and no scrollbar keep the embedded comment list from
		// looking like a separate list.
		listSomeComments.setSelector(new ColorDrawable(0));
		listSomeComments.setVerticalScrollBarEnabled(false);
		listSomeComments.setDivider(null);
		
		// loadData runs last because it needs every view field already assigned.
		bindClickListeners();
		registerLoginReceiver();
		loadData();
	}
	
	private void loadData(){
		// The copy dialog does not depend on the paper, so it is built before paper is read.
		initCopyDialog();
		// The launching intent must carry a Paper under "paper"; the following lines call
		// paper.getCode() directly.
		paper = (Paper)getIntent().getSerializableExtra("paper");
		listener = new RemoteActionManager(context, paper.getCode(), this);
		commentDialog = DialogUtils.createCommentDialog(context, listener, null, null, null);
		// The screen is first drawn from the intent's paper, then loadPaperDetail fetches the
		// detail in the background.
		refreshViews();
		loadPaperDetail();
	}
	
	private void initCopyDialog(){
		copyDialog = DialogUtils.createMenuDialog(PaperActivity.this, new String[]{"复制"}, new View.OnClickListener[]{new PaperCopyListener(PaperActivity.this)});
	}
	
	/**
	 * Redraws every paper-driven part of the screen from the current paper field; package-visible
	 * and final, like loadPaperDetail and the two update methods, so other classes in this package
	 * can call it.
	 */
	final void refreshViews(){
		bindPaperData();
		updatePraiseState();
		refreshComments();
		updateCommentCount();
		updateCollectionState();
	}
	
	private void bindPaperData(){
		txtTitle.setText(paper.getDisplayName());
		
		// The original-title line appears only when both the English title and the share title are
		// non-empty, and it shows the English title.
		if(TextUtils.isEmpty(paper.getEnglishTitle()) || TextUtils.isEmpty(paper.getShareTitle())){
			txtOriginalTitle.setVisibility(View.GONE);
		}else{
			txtOriginalTitle.setVisibility(View.VISIBLE);
			txtOriginalTitle.setText("原标题：" + paper.getEnglishTitle());
		}
		 
		// With an empty periodical logo the logo view keeps the layout's image.
		if(!TextUtils.isEmpty(paper.getPeriodicalLogo())){
			ImageLoaderUtil.display(paper.getPeriodicalLogo(), imgPeriodicalLogo, R.drawable.default3);
		}
		
		txtPeriodicalName.setText(paper.getPeriodical());
		txtTime.setText(paper.getTime() + " " + paper.getTypeName());
		txtImpactFactor.setText(paper.getImpactFactor());
		showTopics(paper.getTagsOfType(TagType.TOPIC));
		showKeywords(paper.getTagsOfType(TagType.KEYWORD));
		
		// The image view is hidden when there is no big summary image.
		if(!TextUtils.isEmpty(paper.getSummaryImageBig())){
			// The big summary image loads with default1 as placeholder and a listener built with
			// this activity.
			ImageLoaderUtil.displayWithListener(paper.getSummaryImageBig(), imgSummary, R.drawable.default1, new PaperImageListener(PaperActivity.this));
			imgSummary.setVisibility(View.VISIBLE);
		}else{
			imgSummary.setVisibility(View.GONE);
		}
		
		txtEnglishTitle.setText(paper.getEnglishTitle());
		txtDoi.setText(paper.getDoi());
		txtAbstract.setText(paper.getEnglishSummary());
		txtAllAuthors.setText(paper.getAuthors());
		txtFirstAuthors.setText(paper.getFirstAuthors());
		txtCorrespondenceAuthors.setText(paper.getCorrespondingAuthors());
	}
	
	private void refreshComments(){
		// The adapter is created once. Later calls swap in the current getComments() list and
		// notify.
		if(adapter == null){
			adapter = new CommentAdapter(context, paper.getCode(), paper.getComments());
			adapter.setActionListener(listener);
			listSomeComments.setAdapter(adapter);
		}else{
			adapter.setComments(paper.getComments());
			adapter.notifyDataSetChanged();
		}
		
		// More than five comments switches the button to a "see more" label; onClick uses the same
		// threshold to pick between PaperCommentActivity and the comment dialog, so both must
		// change together.
		if(paper.getCommentCount() > 5){
			txtBtnMoreComment.setText("查看更多评论");
		}else{
			txtBtnMoreComment.setText("我来添加评论");
		}
	}
	
	final void loadPaperDetail() {
		
		// The request is built from the stored client token, the user id kept in AppStore and the
		// paper code.
		String token = AppStore.getClientToken(context);
		String paperUuid = paper.getCode();
		String userId = AppStore.getUserInfo(context, "id");
				
		NetworkTask task = new PaperDetailTask(PaperActivity.this, userId, token, paperUuid);
		task.setCallback(new PaperDetailCallback(PaperActivity.this, task));
		// Runs with no parameters; every input was passed to the task's constructor.
		task.execute(new Void[0]);
	}
	
	private void submitCollection() {
		
		String token = AppStore.getClientToken(context);
		String userId = AppStore.getUserInfo(context, "id");
				
		// Unlike the detail request, the paper code is not passed here; the task gets the activity
		// along with token and user id.
		NetworkTask task = new PaperFavoriteTask(PaperActivity.this, token, userId);
		task.setCallback(new PaperFavoriteCallback(PaperActivity.this, task));
		task.execute(new Void[0]);
	}
	
	final void updateCollectionState(){
		// Sets the icon and sends a broadcast on every call, including the first draw from
		// refreshViews: collected sends NEW_PAPER_COLLECTION, otherwise CANCEL_PAPER_COLLECTION
		// goes out with the paper code under "puuid".
		if(paper.isCollected()){
			iconCollection.setImageResource(R.drawable.icon_collection_sel);
			
			Intent addIntent = new Intent();
			addIntent.setAction("com.sylatia.NEW_PAPER_COLLECTION");
			sendBroadcast(addIntent);
		}else{
			iconCollection.setImageResource(R.drawable.icon_collection);
			
			Intent deletePaperInfoIntent = new Intent();
			deletePaperInfoIntent.setAction("com.sylatia.CANCEL_PAPER_COLLECTION");
			
			Bundle uuIdBundle = new Bundle();
			uuIdBundle.putString("puuid", paper.getCode());
			
			deletePaperInfoIntent.putExtras(uuIdBundle);
			sendBroadcast(deletePaperInfoIntent);
		}
	}
	
	private void submitPraise() {
		
		String token = AppStore.getClientToken(context);
		String userId = AppStore.getUserInfo(context, "id");
				
		// Like submitCollection, the task gets the activity, token and user id but no paper code.
		NetworkTask task = new PaperLoadTask(PaperActivity.this, token, userId);
		task.setCallback(new PaperLoadCallback(PaperActivity.this, task));
		task.execute(new Void[0]);
	}
	
	final void updatePraiseState(){
		// Icon and count are both read from paper, so they change only after paper's praise fields
		// are updated.
		if(paper.isPraised()){
			imgPaperPraiseIcon.setImageResource(R.drawable.icon_like_sel);
		}else{
			imgPaperPraiseIcon.setImageResource(R.drawable.icon_like);
		}
		
		txtPaperPraiseCount.setText(String.valueOf(paper.getPraiseCount()));
	}
	
	private void updateCommentCount(){
		// A zero count hides the badge instead of showing "0".
		if(paper.getCommentCount() > 0){
			txtPaperCommentCount.setVisibility(View.VISIBLE);
			txtPaperCommentCount.setText(String.valueOf(paper.getCommentCount()));
		}else{
			txtPaperCommentCount.setVisibility(View.GONE);
		}
	}
	
	private void registerLoginReceiver(){
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.sylatia.WX_USER_LOGIN");
		
		// Only the WX_USER_LOGIN action reaches RefreshReceiver, which was built with this
		// activity.
		registerReceiver(receiver, loginFilter);
	}

	private boolean checkLogin(){
		// Returns true when logged in; otherwise shows a login dialog whose listener gets this
		// activity and returns false, so callers skip their action.
		boolean result = true;
		
		if(!AppStore.isLoggedIn(PaperActivity.this)){
			result = false;
			
			DialogUtils.createLoginDialog(PaperActivity.this, new PaperBackListener(PaperActivity.this)).show();
		}
		
		return result;
	}

	@Override
	public void onCommentPraised(Category praised) {
		// A null praised comment is ignored.
		if(praised != null){
			
			for(Category comment: paper.getComments()){
				
				// Only the first comment with the same id is updated, then the list is redrawn
				// from paper's own list.
				if( comment.hasSameId(praised) ){
					comment.setPraised(praised.isPraised());
					comment.setPraiseCount(praised.getPraiseCount());
					refreshComments();
					break;
				}
			}
		}
	}

	@Override
	public void onCommentDeleted(String commentId, boolean deleted) {
		if(deleted){
			
			// Removes by index and breaks right after, so the indices shifted by the removal are
			// never walked.
			for(int i=0;i<paper.getComments().size();i++){
				Category comment = paper.getComments().get(i);
				
				if(comment.matchesId(commentId)){
					paper.getComments().remove(i);
					refreshComments();
					break;
				}
			}
		}
	}

	@Override
	public void onCommentPublished(boolean published) {
		// A published comment only shows a toast here; the comment list is not reloaded.
		if(published){
			DeviceUtil.showToast(PaperActivity.this,"发布成功", Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.img_back:
			finish();
			overridePendingTransition(R.anim.right_in , R.anim.right_out);
			break;
		case R.id.img_right:
			
			// The share link joins the read URL base, the paper code and a suffix built for the
			// "read" channel.
			String shareUrl = PageUrls.papersReadUrl + paper.getCode() + DeviceUtil.buildKfSuffix(PaperActivity.this, "read");
			
			WeChatShare api = WeChatShare.getInstance(PaperActivity.this, AppConfig.appId);
			
			WebpageShareContent content = new WebpageShareContent(api, paper.getDisplayName(), paper.getSummary(), shareUrl, R.drawable.icon2);
			
			// A small summary image is set as the image URL only when it is non-empty; otherwise
			// only the drawable passed above is given.
			if( ! TextUtils.isEmpty(paper.getSummaryImageSmall()) ){
				// The small image is used for sharing even though the page shows the big one.
				content.setImageUrl(paper.getSummaryImageSmall());
			}

			List contents = new ArrayList();
			
			contents.add(content);
			contents.add(content);
			
			DialogUtils.createShareDialog(PaperActivity.this, contents, "分享该文章", "paper", paper.getCode()).show();
			
			// Statistics events in this switch are logged whether or not checkLogin passed.
			StatService.onEvent(context, "paper_share", paper.getCode());
			
			break;
		case R.id.icon_collection:
			
			if( checkLogin() ){
				submitCollection();
			}
			
			StatService.onEvent(context, "paper_collections", paper.getCode());
			
			break;
		case R.id.img_periodical_logo:
			openPeriodical();
			StatService.onEvent(context, "paper_periodical", paper.getCode());
			break;
		case R.id.img_summary:
			
			Intent intent = new Intent();
			// The image pager gets the summary image URL from getSummaryImage, not the big version
			// shown on this page.
			intent.putExtra("url", paper.getSummaryImage());
			intent.putExtra("paper_uuid", paper.getCode());
			intent.setClass(PaperActivity.this, PaperImagePagerActivity.class);
			startActivity(intent);
			
			StatService.onEvent(context, "paper_image", paper.getCode());
			
			break;
		case R.id.txt_expend_link:
			// Expanding hides the link and shows the abstract and the three author blocks; no case
			// here collapses them again.
			llayExpendMore.setVisibility(View.GONE);
			llayAbstract.setVisibility(View.VISIBLE);
			llayAllAuthors.setVisibility(View.VISIBLE);
			llayFirstAuthors.setVisibility(View.VISIBLE);
			llayCorrespondenceAuthors.setVisibility(View.VISIBLE);
			
			StatService.onEvent(context, "paper_expend", paper.getCode());
			
			break;
		case R.id.btn_for_download:
			
			if( checkLogin() ){
				Intent downloadIntent = new Intent();
				downloadIntent.putExtra("paper", paper);
				downloadIntent.setClass(PaperActivity.this, PaperDownloadActivity.class);
				startActivity(downloadIntent);
			}
			
			StatService.onEvent(context, "paper_download", paper.getCode());
			
			break;
		case R.id.llay_paper_praise:
			
			if( checkLogin() ){
				submitPraise();
			}
			
			StatService.onEvent(context, "paper_praise", paper.getCode());
			
			break;
		case R.id.txt_btn_for_help:
			
			if( checkLogin() ){
				Intent helpIntent = new Intent();
				helpIntent.putExtra("paper", paper);
				helpIntent.setClass(PaperActivity.this, PaperHelpActivity.class);
				startActivity(helpIntent);
			}
			
			StatService.onEvent(context, "paper_for_help", paper.getCode());
			
			break;
		case R.id.txt_btn_more_comment:
			
			// Same threshold as refreshComments: above five, logged-in users open the full comment
			// list; otherwise the comment dialog opens without a login check.
			if( paper.getCommentCount() > 5 ){
				
				if( checkLogin() ){
					Intent commentIntent = new Intent();
					commentIntent.putExtra("paper_uuid", paper.getCode());
					commentIntent.setClass(PaperActivity.this, PaperCommentActivity.class);
					startActivity(commentIntent);
				}
				
				StatService.onEvent(context, "paper_more_comment", paper.getCode());
				
			}else{
				commentDialog.show();
				StatService.onEvent(context, "paper_add_comment", paper.getCode());
			}
			
			break;
		case R.id.llay_edit_comment:
			
			// The comment dialog opens here without checkLogin.
			commentDialog.show();
			StatService.onEvent(context, "paper_edit_comment", paper.getCode());
			
			break;
		case R.id.icon_comment:
			
			if( checkLogin() ){
				Intent commentIntent = new Intent();
				commentIntent.putExtra("paper_uuid", paper.getCode());
				commentIntent.setClass(PaperActivity.this, PaperCommentActivity.class);
				startActivity(commentIntent);	
			}
			
			StatService.onEvent(context, "paper_comments", paper.getCode());
			
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.activity_paper);
		
		initViews();
		
		// paper is already set here because initViews ended with loadData.
		StatService.onEvent(context, "paper_view", paper.getCode());
	}
	
	@Override
    protected void onPause() {
      super.onPause();
      // The page name must match the one in onResume so start and end pair up in the statistics.
      StatService.onPageEnd(this, "文章详情页");
    }

    @Override
    protected void onResume() {
      super.onResume();
      StatService.onPageStart(this, "文章详情页");
    }
	
	@Override
	protected void onDestroy() {
		// Undoes registerLoginReceiver from initViews.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View view) {
		// result stays false for the five copyable views and becomes true only for any other id.
		boolean result = false;
		
		switch(view.getId()){
		case R.id.txt_title:
			// The title copies the display name, while both the original-title and English-title
			// views copy the English title.
			clipData = ClipData.newPlainText("", paper.getDisplayName());
			copyDialog.show();
			break;
		case R.id.txt_otitle:
			clipData = ClipData.newPlainText("", paper.getEnglishTitle());
			copyDialog.show();
			break;
		case R.id.txt_summary:
			clipData = ClipData.newPlainText("", paper.getSummary());
			copyDialog.show();
			break;
		case R.id.txt_entitle:
			clipData = ClipData.newPlainText("", paper.getEnglishTitle());
			copyDialog.show();
			break;
		case R.id.txt_doi:
			clipData = ClipData.newPlainText("", paper.getDoi());
			copyDialog.show();
			break;
		default:
			result = true;
			break;
		}
		
		return result;
	}

	@Override
	public boolean isReady() {
		
		// Answers with checkLogin, so a user who is not logged in gets the login dialog and false.
		return checkLogin();
	}
}
