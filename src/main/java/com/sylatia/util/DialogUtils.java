/*
 * Builds the app's dialogs in code from plain views, with no layout files. Every dialog with
 * buttons goes through createButtonDialog, which stacks an optional top view above one button per
 * label and wraps each listener so that the dialog is dismissed before the listener runs. The
 * public builders only choose that top view, the labels and the listeners. The share dialog ties
 * each button to one entry of the content list and one WeChat scene, and the comment dialogs tie
 * their single button to a RemoteActionManager.
 */
package com.sylatia.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.activity.remote.RemoteActionManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;

/**
 * The app's dialogs, built in code. Every button first closes its dialog, then runs its listener
 * with the button as the view.
 */
public class DialogUtils {

	public static Dialog createLoadingDialog(Context context) {
		// A touch outside does not close it, but setCancelable keeps its default, so the back key
		// still can.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * onLogin runs on "微信登录"; "取消" only closes the dialog.
	 */
	public static Dialog createLoginDialog(Context context, View.OnClickListener onLogin) {
		return createButtonDialog(context, createText(context, "登录后才能使用该功能"),
				new String[] { "微信登录", "取消" }, new View.OnClickListener[] { onLogin, null });
	}

	/**
	 * Labels and listeners are paired by index.
	 */
	public static Dialog createMenuDialog(Context context, String[] labels, View.OnClickListener[] listeners) {
		// Passing null as the top view gives a dialog of buttons only. createButtonDialog reads
		// listeners[i] for each label, so listeners needs at least as many entries as labels, and
		// any extra entries are ignored.
		return createButtonDialog(context, null, labels, listeners);
	}

	/**
	 * A null cancel listener only closes the dialog.
	 */
	public static Dialog createConfirmDialog(Context context, View.OnClickListener ok,
			View.OnClickListener cancel, String message) {
		return createButtonDialog(context, createText(context, message), new String[] { "确定", "取消" },
				new View.OnClickListener[] { ok, cancel });
	}

	/**
	 * Entry 0 of contents is shared to the WeChat session, entry 1 to the timeline. The choice is
	 * logged as statEvent + "_session" or "_timeline" with statLabel. A null title shows no title.
	 */
	public static Dialog createShareDialog(final Context context, final List contents, String title,
			final String statEvent, final String statLabel) {
		// scenes, events and the button labels are parallel arrays. With statEvent "share",
		// tapping the second button shares contents.get(1) to the timeline scene and logs
		// "share_timeline".
		final int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		final String[] events = { statEvent + "_session", statEvent + "_timeline" };
		View.OnClickListener[] listeners = new View.OnClickListener[scenes.length];
		for (int i = 0; i < scenes.length; i++) {
			// The index is copied into a final local because the anonymous listener may only
			// capture final values, so it cannot use i directly.
			final int index = i;
			listeners[i] = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is raw, so each entry is cast to ShareContent only when its button
					// is clicked, and it must hold at least two such entries by then. The entry's
					// own share field does the sending, with that button's scene.
					ShareContent content = (ShareContent) contents.get(index);
					content.share.share(content, scenes[index]);
					// The event is logged after the share call returns, and only if it returns
					// without throwing.
					StatService.onEvent(context, events[index], statLabel);
				}
			};
		}
		return createButtonDialog(context, title == null ? null : createText(context, title),
				new String[] { "微信好友", "微信朋友圈" }, listeners);
	}

	/**
	 * The text entered is published through manager.publishComment(content, replyToId); a null
	 * replyToId makes a top-level comment. The box is emptied after sending,
	 * so a dialog that is shown again starts empty.
	 */
	public static Dialog createCommentDialog(Context context, final RemoteActionManager manager, String hint,
			String text, final String replyToId) {
		// The EditText is both the dialog's top view and the source of the published text. It
		// starts filled with text and is at least three lines tall.
		final EditText input = new EditText(context);
		input.setHint(hint);
		input.setText(text);
		input.setMinLines(3);
		View.OnClickListener submit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This runs after the wrapper in createButtonDialog has already dismissed the
				// dialog, and the text is sent as it stands, empty text included.
				manager.publishComment(input.getText().toString(), replyToId);
				input.setText("");
			}
		};
		return createButtonDialog(context, input, new String[] { "发表" }, new View.OnClickListener[] { submit });
	}

	/**
	 * The same dialog as createCommentDialog; replyToId is the id of the comment answered.
	 */
	public static Dialog createReplyDialog(Context context, RemoteActionManager manager, String hint,
			String text, String replyToId) {
		return createCommentDialog(context, manager, hint, text, replyToId);
	}

	private static TextView createText(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		return textView;
	}

	/**
	 * The top view (may be null) above one button per label; a null listener only closes the dialog.
	 */
	private static Dialog createButtonDialog(Context context, View top, String[] labels,
			View.OnClickListener[] listeners) {
		final Dialog dialog = new Dialog(context);
		// FEATURE_NO_TITLE has to be requested before setContentView, which is why setContentView
		// comes last in this method.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (top != null) {
			layout.addView(top);
		}
		for (int i = 0; i < labels.length; i++) {
			// Copying the listener into a final local gives each button's wrapper its own
			// listener, and that listener may be null.
			final View.OnClickListener listener = listeners[i];
			Button button = new Button(context);
			button.setText(labels[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
			layout.addView(button);
		}
		dialog.setContentView(layout);
		return dialog;
	}
}
