/*
 * Makes a tag in the paper text clickable. A click opens TagActivity for the matching tag of
 * activity.paper and logs an event. Drawing uses the given color resource and an optional
 * underline.
 */
package com.sylatia.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.sylatia.model.Tag;

class PaperTagSpan extends ClickableSpan {

	final PaperActivity activity;
	private String tagKind;
	private String tagValue;
	/**
	 * Color resource id, resolved through the activity's resources on every redraw.
	 */
	private int colorRes = 0;
	private boolean underlined = true;

	/**
	 * Short form that keeps the underline on.
	 */
	public PaperTagSpan(PaperActivity activity, String tagKind, String tagValue, int colorRes) {
		this(activity, tagKind, tagValue, colorRes, true);
	}

	public PaperTagSpan(PaperActivity activity, String tagKind, String tagValue, int colorRes, boolean underlined) {
		this.activity = activity;
		this.tagKind = tagKind;
		this.tagValue = tagValue;
		this.colorRes = colorRes;
		this.underlined = underlined;
	}

	@Override
	public void onClick(View widget) {
		// Looks the tag up by tagValue. tagKind only names the statistics event. An unknown value
		// does nothing.
		Tag tag = activity.paper.findTagByName(tagValue);
		if (tag != null) {
			Intent intent = new Intent();
			intent.putExtra("tag", tag);
			intent.setClass(activity.context, TagActivity.class);
			activity.startActivity(intent);
			// The label joins the paper code and tag code with an underscore, so codes P1 and T9
			// give P1_T9.
			StatService.onEvent(activity.context, "paper_tag_" + tagKind, activity.paper.getCode() + "_" + tag.getCode());
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the default link color and underline first; the two lines after it
		// overwrite both.
		super.updateDrawState(ds);
		ds.setColor(activity.getResources().getColor(colorRes));
		ds.setUnderlineText(underlined);
	}
}
