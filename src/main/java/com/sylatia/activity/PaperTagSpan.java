package com.sylatia.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.model.Tag;

/**
 * Clickable tag text in a paper view. Its colour comes from a resource id, and underlining
 * defaults to true.
 */
class PaperTagSpan extends ClickableSpan {

	final PaperActivity activity;
	private String tagName;
	private String tagKey;
	private int colorRes = 0;
	private boolean underlined = true;

	public PaperTagSpan(PaperActivity activity, String tagName, String tagKey, int colorRes) {
		this(activity, tagName, tagKey, colorRes, true);
	}

	public PaperTagSpan(PaperActivity activity, String tagName, String tagKey, int colorRes, boolean underlined) {
		this.activity = activity;
		this.tagName = tagName;
		this.tagKey = tagKey;
		this.colorRes = colorRes;
		this.underlined = underlined;
	}

	@Override
	public void onClick(View widget) {
		// Looks the tag up by tagKey. tagName only names the statistics event. An unknown key does
		// nothing.
		Tag tag = activity.paper.findTagByName(tagKey);
		if (tag != null) {
			Intent intent = new Intent();
			intent.putExtra("tag", tag);
			intent.setClass(activity.context, TagActivity.class);
			activity.startActivity(intent);
			StatService.onEvent(activity.context, "paper_tag_" + tagName, activity.paper.getCode() + "_" + tag.getCode());
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// colorRes must be a colour resource id. It is resolved again on every redraw.
		ds.setColor(activity.getResources().getColor(colorRes));
		ds.setUnderlineText(underlined);
	}
}
