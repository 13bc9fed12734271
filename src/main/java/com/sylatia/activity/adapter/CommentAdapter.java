/*
 * Lists the comments on one paper as Category objects, each with avatar, name, praise count, time,
 * body and the quoted parent comment. Bodies pass through bindContent, which turns embedded
 * xlpaper and xltag markup into clickable LinkSpan links. Row controls use small listener classes
 * that read this adapter's package-private fields: praise, delete and reply go to the
 * RemoteActionManager set by setActionListener, and a long press stores the body text in clipData
 * before showing copyDialog. The current user gets a delete control on their own comments and a
 * reply control on everyone else's.
 */
package com.sylatia.activity.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.activity.remote.RemoteActionManager;
import com.sylatia.model.Category;
import com.sylatia.util.AppStore;
import com.sylatia.util.DateFormatter;
import com.sylatia.util.DialogUtils;
import com.sylatia.util.ImageLoaderUtil;
import com.sylatia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends BaseAdapter {

	/**
	 * Used by the listeners as the label, or the label prefix, of the events they log.
	 */
	String paperId;
	/**
	 * Stays null until setActionListener is called; until then the praise and delete listeners do
	 * nothing on click.
	 */
	RemoteActionManager actionListener = null;
	protected Context context;
	private List comments;
	/**
	 * replyDialog and replyTo are kept by ReplyClickListener, which builds a new dialog only when
	 * a different comment is chosen.
	 */
	Dialog replyDialog = null;
	String replyTo = null; // 要回复的comment id

	/**
	 * Built once in the constructor and shared by every row; clipData holds the text of the last
	 * long-pressed body for CopyClickListener.
	 */
	Dialog copyDialog;
	ClipData clipData;

	public CommentAdapter(Context context, String paperId, List comments) {
		super();
		this.context = context;
		this.paperId = paperId;
		this.comments = comments;
		// Runs after context is set, because the dialog is built from it.
		initCopyDialog();
	}

	private void initCopyDialog() {
		String[] buttonNames = { "复制" };
		View.OnClickListener[] buttonListeners = { new CopyClickListener(this) };
		copyDialog = DialogUtils.createMenuDialog(context, buttonNames,
				buttonListeners);
	}

	/**
	 * Replaces each <xlpaper>id</xlpaper> or <xltag>id</xltag> element with a fixed label, records
	 * the label's start and end offsets in the rebuilt string, then covers each label with a
	 * LinkSpan for its type and id. For example, with text ab<xlpaper>X1</xlpaper>c, "ab" is
	 * copied, start is 2, the paper label is added, and end is 2 plus the label length. Ids may
	 * hold only ASCII letters and digits; any other element stays as raw text.
	 */
	private void bindContent(TextView txtView, String text) {
		
		Pattern p = Pattern
				.compile("<(xlpaper|xltag)>([a-zA-Z0-9]+)</(xlpaper|xltag)>");
		Matcher m = p.matcher(text);

		List starts = new ArrayList();
		List ends = new ArrayList();

		List types = new ArrayList();
		List values = new ArrayList();

		int strIndex = 0;
		String rebuilt = "";
		// find(strIndex) resets the matcher and searches on from the end of the previous match, so
		// each element is consumed once.
		while (m.find(strIndex)) {
			String startElem = m.group(1);
			String elemValue = m.group(2);
			int start = m.start();
			int end = m.end();
			// Offsets come from rebuilt, not from text, because each label differs in length from
			// the element it replaces.
			rebuilt += text.substring(strIndex, start);
			starts.add(rebuilt.length());
			if (startElem.equals("xlpaper")) {
				rebuilt += " 查看文章 ";
			} else {
				rebuilt += " 查看专题 ";
			}
			ends.add(rebuilt.length());
			strIndex = end;

			types.add(startElem);
			values.add(elemValue);
		}
		// Appends the text after the last match, or the whole text when nothing matched.
		rebuilt += text.substring(strIndex);

		SpannableString sp = new SpannableString(rebuilt);

		for (int i = 0; i < starts.size(); i++) {
			sp.setSpan(new LinkSpan(this, (String) types.get(i),
					(String) values.get(i), R.color.c_1a98fc, false),
					(Integer) starts.get(i), (Integer) ends.get(i),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		txtView.setText(sp);

		// Without LinkMovementMethod, taps would not reach the LinkSpan click handlers.
		txtView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setActionListener(RemoteActionManager actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Only replaces the reference; getCount calls size on it, so it must not be null.
	 */
	public void setComments(List comments) {
		this.comments = comments;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			CommentViewHolder holder = new CommentViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_paper_comment_item, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txt_user_name);
			holder.avatarView = (CircularImage) convertView
					.findViewById(R.id.img_user_avatar);
			holder.praiseCountView = (TextView) convertView
					.findViewById(R.id.txt_praise_count);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.txt_for_del);
			holder.replyView = (TextView) convertView
					.findViewById(R.id.txt_for_reply);
			holder.replyContentView = (TextView) convertView
					.findViewById(R.id.txt_reply_content);
			convertView.setTag(holder);
		}

		CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
		// Every element must be a Category.
		Category comment = (Category) getItem(position);
		final String commentId = comment.getId();
		final String userName = comment.getUserName();
		ImageLoaderUtil.display(comment.getAvatar(),
				holder.avatarView, R.drawable.default3);
		holder.nameView.setText(comment.getUserName());
		// The plain icon by default, the selected icon when the current user has already praised
		// the comment.
		int imgId = R.drawable.icon_praise;
		if (comment.isPraised()) {
			imgId = R.drawable.icon_praise_sel;
		}
		// A count of zero or below shows no number, only the icon.
		if (comment.getPraiseCount() > 0) {
			holder.praiseCountView.setText(String.valueOf((comment.getPraiseCount())));
		} else {
			holder.praiseCountView.setText("");
		}
		Drawable drawable = context.getResources().getDrawable(imgId);
		// setCompoundDrawables draws nothing for a drawable without bounds, so they are set from
		// its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		holder.praiseCountView
				.setCompoundDrawables(drawable, null, null, null);
		// A new listener is attached on every bind so that a recycled row acts on the comment it
		// now shows.
		holder.praiseCountView
				.setOnClickListener(new PraiseClickListener(this, commentId));
		bindContent(holder.contentView, comment.getContent());

		holder.contentView
				.setOnLongClickListener(new CommentLongClickListener(this));

		holder.timeView.setText(DateFormatter.formatRelativeDate(comment
				.getTime()));

		// An empty stored user id always takes the reply branch, since no comment can match it.
		String userID = AppStore.getUserInfo(context, "id");
		if (!TextUtils.isEmpty(userID) && userID.equals(comment.getUserId())) {
			holder.replyView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView
					.setOnClickListener(new DeleteClickListener(this, commentId));
		} else {
			holder.deleteView.setVisibility(View.GONE);
			holder.replyView.setVisibility(View.VISIBLE);
			holder.replyView.setOnClickListener(new ReplyClickListener(this,
					userName, commentId));
		}

		// A reply shows its parent as name, full-width colon, content, also passed through
		// bindContent so the parent's links work.
		if (comment.getParent() != null) {
			holder.replyContentView.setVisibility(View.VISIBLE);
			Category replied = comment.getParent();
			String content = replied.getUserName() + "：" + replied.getContent();
			bindContent(holder.replyContentView, content);
		} else {
			holder.replyContentView.setVisibility(View.GONE);
		}

		return convertView;
	}

}
