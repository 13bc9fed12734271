/*
 * Makes part of a comment's text clickable. A click opens PaperActivity with a Paper carrying only
 * the code value when type is xlpaper, or TagActivity with a Tag carrying that code for any other
 * type. updateDrawState paints the span with the given color resource and underline choice.
 */
package com.sylatia.activity.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sylatia.activity.PaperActivity;
import com.sylatia.activity.TagActivity;
import com.sylatia.model.Paper;
import com.sylatia.model.Tag;

class LinkSpan extends ClickableSpan {
    private String type;
    private String value;
    final CommentAdapter adapter;
    /**
     * Must name a real color resource, because updateDrawState resolves it on every draw.
     */
    private int colorRes = 0;
    private boolean underline = true;


    public LinkSpan(CommentAdapter adapter, String type, String value, int colorRes, boolean underline)
    {
        super();
        this.adapter = adapter;
        this.type = type;
        this.value = value;
        this.colorRes = colorRes;
        this.underline = underline;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        // Any type other than xlpaper, including xltag, takes the tag branch.
        if(type.equals("xlpaper"))
        {
            Paper paper = new Paper();
            paper.setCode(value);
            intent.putExtra("paper", paper);
            intent.setClass(adapter.context, PaperActivity.class);
            adapter.context.startActivity(intent);
        } else
        {
            Tag tag = new Tag();
            tag.setCode(value);
            intent.putExtra("tag", tag);
            intent.setClass(adapter.context, TagActivity.class);
            adapter.context.startActivity(intent);
        }
    }

    public void updateDrawState(TextPaint paint)
    {
        super.updateDrawState(paint);
        paint.setColor(adapter.context.getResources().getColor(colorRes));
        paint.setUnderlineText(underline);
    }
}
