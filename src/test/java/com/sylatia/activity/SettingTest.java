/*
 * Tests the settings tab for a logged-in user. Logout clears the stored user and sends a logout
 * broadcast. The email editor refuses a malformed address and sends a valid one to the server. The
 * about page loads the server's about URL. A newer server version brings a dialog whose button
 * downloads the package and offers it for install, and version parts are compared as numbers.
 * openSettings and clickDialogButton are static and shared with other tests.
 */
package com.sylatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.api.ApiService;
import com.sylatia.model.Category;
import com.sylatia.util.AppStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/** The settings tab: logout (15), email (17), about page (18) and the new version (19). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Alice logged in, the main tabs open on settings. */
	static MainTabActivity openSettings(Context ctx) {
		// The token and user are written before the launch, so the tab shows u1001 from creation.
		AppStore.saveClientToken(ctx, "t15");
		AppStore.saveUserInfo(ctx, "u1001", "Alice", "", "alice@example.com");
		MainTabActivity main = AppDriver.launch(new Intent(ctx, MainTabActivity.class));
		main.findViewById(R.id.tab_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Clicks the index-th button of the app's last button dialog. */
	static void clickDialogButton(int index) {
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		// The buttons are the layout's last two children: index 0 is the second-to-last child and
		// index 1 the last. The layout must therefore have at least two children.
		layout.getChildAt(layout.getChildCount() - 2 + index).performClick();
	}

	@Test
	public void logoutClearsTheUser() {
		MainTabActivity main = openSettings(ctx);
		TextView name = (TextView) main.findViewById(R.id.txt_user_name);
		assertEquals("Alice", name.getText().toString());
		assertEquals("alice@example.com", ((TextView) main.findViewById(R.id.txt_my_email)).getText().toString());
		main.findViewById(R.id.btn_quit).performClick();
		// Button 0 confirms the logout.
		clickDialogButton(0);
		assertFalse(AppStore.isLoggedIn(ctx));
		assertEquals("点击登录", name.getText().toString());
		// After logout the quit button is hidden with GONE, not just made invisible.
		assertEquals(View.GONE, main.findViewById(R.id.btn_quit).getVisibility());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.sylatia.WX_USER_LOGOUT", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void newEmailReachesTheServerAndABadOneIsRefused() {
		MainTabActivity main = openSettings(ctx);
		main.findViewById(R.id.llay_my_email).performClick();
		// The request intent is kept so it can be passed back with the result through
		// receiveResult below.
		Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
		EmailInputActivity input = AppDriver.next();
		EditText field = (EditText) input.findViewById(R.id.edit_input);
		assertEquals("alice@example.com", field.getText().toString());
		field.setText("alice@");
		input.findViewById(R.id.btn_finish).performClick();
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());

		// The surrounding spaces are trimmed: the address that is shown and sent has none.
		field.setText(" alice@new.example.org ");
		input.findViewById(R.id.btn_finish).performClick();
		assertTrue(input.isFinishing());
		shadowOf(main).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertEquals("alice@new.example.org", ((TextView) main.findViewById(R.id.txt_my_email)).getText().toString());
		// The server change is checked through the user's comments, whose email field carries the
		// address. The first comment by u1001 decides the result, and the test keeps polling until
		// it matches.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				List comments = ApiService.getComments("t15", "u1001", "pap0001", 1, 10);
				for (Object c : comments) {
					if (((Category) c).getUserId().equals("u1001")) {
						return ((Category) c).getEmail().equals("alice@new.example.org");
					}
				}
				return false;
			}
		});
	}

	@Test
	public void aboutPageLoadsTheServersAboutUrl() {
		MainTabActivity main = openSettings(ctx);
		main.findViewById(R.id.llay_about).performClick();
		AboutActivity about = AppDriver.next();
		WebView web = (WebView) about.findViewById(R.id.wb_about);
		// The expected URL is built from the rule's base address, so the page must follow
		// whichever server the app uses.
		assertEquals(server.getBase() + "/about", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void newVersionAtStartShowsTheDialogAndItsButtonDownloadsThePackage() throws Exception {
		// Giving the server a new version of 1.1 makes the start-up show the update dialog.
		server.getServer().setGlobal("android_new_version", "1.1");
		AppDriver.launch(new Intent(ctx, WelcomeActivity.class));
		AppDriver.next();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Android starts the service the manifest registers for the intent.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service class is looked up through the manifest, then built and started with
		// Robolectric, because a started service is only recorded, not run.
		String name = ctx.getPackageManager().resolveService(start, 0).serviceInfo.name;
		Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), start).create()
				.startCommand(0, 1);
		final Intent[] install = new Intent[1];
		// The download runs asynchronously, so the test waits for the view intent that offers the
		// package for install.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
			}
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(Uri.parse(install[0].getDataString()).getPath());
		// The downloaded file must be as long as the package resource the server serves.
		assertEquals(SettingTest.class.getResourceAsStream("/server/static/app/latest.apk").available(), apk.length());
	}

	@Test
	public void versionPartsCompareAsNumbers() throws Exception {
		// The installed version is set to 1.9 and the server's to 1.10. Compared as strings, 1.10
		// would count as older; compared part by part as numbers, 10 > 9, so the dialog must show.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "1.9";
		server.getServer().setGlobal("android_new_version", "1.10");
		AppDriver.launch(new Intent(ctx, WelcomeActivity.class));
		AppDriver.next();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
