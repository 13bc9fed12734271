/*
 * Checks PaperImagePagerActivity and ImagePagerActivity against images from the server's static
 * folder, compared with ShareTest.served. The big image must show the served picture, and its
 * long-press dialog must save a copy to the public Pictures folder. The pager must open at the
 * intent's index and keep the page shown across recreation. loaded waits for the image loader to
 * hide the loading bar.
 */
package com.sylatia.activity;

import static com.sylatia.activity.ShareTest.assertClose;
import static com.sylatia.activity.ShareTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.AppDriver;
import com.sylatia.R;
import com.sylatia.ServerRule;
import com.sylatia.activity.bigpic.ImagePagerActivity;
import com.sylatia.view.HackyViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Job 31 (the paper's big image: view and save) and the image pager, against the server's images. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void bigImageShowsAndSavesServerImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperImagePagerActivity.class);
		// The activity takes the image's address and its paper's uuid as extras.
		intent.putExtra("url", server.getBase() + "/static/img/paper1.png");
		intent.putExtra("paper_uuid", "pap0001");
		Activity activity = AppDriver.launch(intent);
		ImageView image = (ImageView) activity.findViewById(R.id.image);
		// sameAs compares the shown bitmap with ShareTest.served for the same file, pixel for
		// pixel.
		assertTrue(loaded(activity.findViewById(R.id.loading), image).sameAs(served("paper1.png")));

		image.performLongClick();
		// The long press opens a dialog; ShareTest.click picks its item by the shown text.
		ShareTest.click(ShadowDialog.getLatestDialog(), "保存图片到本地");
		// The save has ended when its success toast appears.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "保存成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Exactly one file must be in the app's folder under the public Pictures directory.
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"sylatia").listFiles();
		assertEquals(1, files.length);
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		Bitmap expected = served("paper1.png");
		// The saved file is checked by size and by its centre pixel through ShareTest.assertClose,
		// not pixel for pixel.
		assertEquals(expected.getWidth(), saved.getWidth());
		assertEquals(expected.getHeight(), saved.getHeight());
		assertClose(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
				saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	private Intent pagerAtIndexOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		// Two images, opened at index 1, with a default drawable as the placeholder extra.
		intent.putExtra("image_urls", new ArrayList<String>(Arrays.asList(server.getBase() + "/static/img/paper1.png",
				server.getBase() + "/static/img/paper2.png")));
		intent.putExtra("image_index", 1);
		intent.putExtra("default", R.drawable.default1);
		return intent;
	}

	@Test
	public void pagerOpenedAtIndexOneShowsSecondImage() {
		FragmentActivity activity = AppDriver.launch(pagerAtIndexOne());
		HackyViewPager pager = (HackyViewPager) activity.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// instantiateItem answers the fragment the pager already holds for that position, so its
		// view can be read.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		assertTrue(loaded(page.getView().findViewById(R.id.loading), (ImageView) page.getView().findViewById(R.id.image))
				.sameAs(served("paper2.png")));
	}

	@Test
	public void pagerKeepsTheShownPageWhenRecreated() {
		// Built through a controller so the same activity can be recreated.
		ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, pagerAtIndexOne()).setup();
		((HackyViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(0);
		// After moving to page 0, recreation must keep page 0 and not return to the intent's index
		// 1.
		controller.recreate();
		assertEquals(0, ((HackyViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
	}

	/** Waits until the image loader's listener hides the loading bar, and returns the bitmap shown. */
	private static Bitmap loaded(final View loading, ImageView view) {
		// The loading bar is hidden by the image loader's listener, so a hidden bar means the
		// image has been set.
		AppDriver.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return loading.getVisibility() == View.GONE;
			}
		});
		// The loaded image must be a BitmapDrawable for the cast.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
