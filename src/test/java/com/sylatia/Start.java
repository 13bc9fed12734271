/*
 * Runs the app the way a launcher would. It resolves the MAIN/LAUNCHER activity through the
 * package manager, launches it, and follows each startActivity until MainTabActivity comes up. It
 * then waits for the home list to show issues, and prints the journal title and each issue header.
 */
package com.sylatia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylatia.view.ScrollRefreshAndMoreExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts the app as Android does, with the stand-in server running: the application of the
 * manifest, then its MAIN/LAUNCHER activity, and whatever that activity starts, until the main
 * tabs show the home tab; then prints what the home tab shows. Not a test (surefire's default
 * includes leave it out); run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void start() {
		// Robolectric has created and started the manifest's application (XunluApplication).
		Context app = RuntimeEnvironment.getApplication();
		// Resolving through queryIntentActivities finds the launcher activity from the manifest,
		// not from a class named in code.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match; with no launcher activity declared, get(0) throws.
		ActivityInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		// An explicit class name is needed because AppDriver.launch loads the class from the
		// intent's component.
		main.setClassName(launcher.packageName, launcher.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		System.out.println(app.getClass().getName() + " started; launching " + launcher.name);

		Activity activity = AppDriver.launch(main);
		// Follows the chain of started activities. AppDriver.next fails after 20 seconds if the
		// chain stops before MainTabActivity.
		while (!activity.getClass().getSimpleName().equals("MainTabActivity")) {
			activity = AppDriver.next();
		}
		final Activity tabs = activity;
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				View list = tabs.findViewById(R.id.pview_dailys);
				// Waits until the home list is shown and its adapter holds at least one issue
				// group.
				return list != null && list.isShown() && issues(tabs).getGroupCount() > 0;
			}
		});

		ExpandableListAdapter issues = issues(tabs);
		ViewGroup parent = (ViewGroup) tabs.findViewById(R.id.pview_dailys);
		System.out.println(activity.getClass().getName() + ", home tab: "
				+ ((TextView) tabs.findViewById(R.id.txt_title_journal)).getText());
		for (int i = 0; i < issues.getGroupCount(); i++) {
			// A null convertView makes the adapter inflate a fresh header against the list, so
			// reading it does not disturb the list's own views.
			View header = issues.getGroupView(i, true, null, parent);
			System.out.println("  " + ((TextView) header.findViewById(R.id.txt_title)).getText());
		}
	}

	private static ExpandableListAdapter issues(Activity tabs) {
		ScrollRefreshAndMoreExpandableListView list = (ScrollRefreshAndMoreExpandableListView) tabs.findViewById(R.id.pview_dailys);
		// The refresh wrapper exposes its inner list through getListView; the cast reaches the
		// expandable adapter.
		return ((ExpandableListView) list.getListView()).getExpandableListAdapter();
	}
}
