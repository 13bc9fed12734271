/*
 * Drives the WeChat login under Robolectric from start to finish. It opens the favourites tab,
 * switches to settings, taps the login prompt and confirms the dialog. It then plays WeChat's side
 * by sending a SendAuth response into the app and waits for WXEntryActivity to finish. Finally it
 * checks the user info stored in AppStore, and checks that both the favourites hint and the
 * settings name view change to match that user.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.util.AppStore;
import com.sylatia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** WeChat login (job 16), from the settings tab's login prompt to the user shown there and in favourites. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Does what WeChat does after the user agrees: opens the app's WXEntryActivity with a SendAuth response. */
	static void weChatAnswers(Context ctx, String code) {
		// The response is built as a successful authorization: ERR_OK, the given code, and the
		// package name as its state.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = code;
		resp.state = ctx.getPackageName();
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = ctx.getPackageName();
		// The bundle holds the serialized response and a token key entry, and send delivers it to
		// the package named in targetPkgName.
		args.content = "weixin://sendresp?appid=";
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.send(ctx, args);
	}

	@Test
	public void weChatCodeLogsTheUserIn() {
		// The client token is stored first, because the app sends it with its server calls during
		// this flow.
		AppStore.saveClientToken(ctx, "t16");
		ListView favourites = CollectionTest.openFavourites(ctx);
		MainTabActivity main = (MainTabActivity) favourites.getContext();
		main.findViewById(R.id.tab_setting).performClick();
		// Idling the main looper runs the work the tab switch posted before the name view is read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView name = (TextView) main.findViewById(R.id.txt_user_name);
		assertEquals("点击登录", name.getText().toString());
		// Tapping the prompt opens a dialog, and button 0 of clickDialogButton confirms it and
		// starts the authorization request.
		name.performClick();
		SettingTest.clickDialogButton(0);

		weChatAnswers(ctx, "code16");
		// AppDriver.next returns the activity that the WeChat reply started. Waiting until it
		// finishes means waiting until it has handled the code.
		final WXEntryActivity entry = AppDriver.next();
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return entry.isFinishing();
			}
		});
		// Only prefixes of the stored name and id are checked, so their remaining characters may
		// differ.
		String nick = AppStore.getUserInfo(ctx, "name");
		assertTrue(nick, nick.startsWith("微信用户"));
		assertTrue(AppStore.getUserInfo(ctx, "id").startsWith("u"));
		// The hint changes to the empty-favourites text only after the list reloads for the new
		// user, which is asynchronous, so the test polls for it.
		final TextView hint = (TextView) CollectionTest.hint(favourites).findViewById(R.id.txt_text3);
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hint.getText().toString().equals("您还没有收藏文章");
			}
		});
		// The name view was read before login and must now show the stored nickname without being
		// looked up again.
		assertEquals(nick, name.getText().toString());
	}
}
