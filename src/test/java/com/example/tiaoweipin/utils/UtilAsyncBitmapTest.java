/*
 * Loads pictures from the stub server through the app-wide UtilAsyncBitmap. It checks the
 * placeholder and the downscaled download. It checks that a failed download leaves no file in
 * TiaoWeiPin_cache on external storage. It checks that a saved index lets a fresh instance show
 * cached pictures at once.
 */
package com.example.tiaoweipin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import com.example.tiaoweipin.R;
import com.example.tiaoweipin.Shop;
import com.example.tiaoweipin.app.MyApplication;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures through the app's UtilAsyncBitmap and its SD-card cache, from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UtilAsyncBitmapTest {

	private String picurl;

	@Before
	public void setUp() throws Exception {
		picurl = Shop.start() + "pic/";
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Width of the picture the view shows; the default picture is 48 wide. */
	private static int shownWidth(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private static ImageView get(UtilAsyncBitmap bitmaps, String url) {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		bitmaps.get(url, view, R.drawable.iic_launcher);
		return view;
	}

	@Test
	public void showsTheDefaultThenTheDownloadScaledToTheScreen() {
		ImageView view = get(MyApplication.UtilAsyncBitmap, picurl + "tejia_ac.png");
		// The placeholder is shown synchronously, before the download finishes.
		assertEquals(48, shownWidth(view));
		Shop.waitFor(() -> shownWidth(view) != 48);
		// 1080 wide on a 320 wide screen: halved until below it
		assertEquals(270, shownWidth(view));
	}

	@Test
	public void failedDownloadKeepsTheDefaultAndNoFile() throws Exception {
		ImageView view = get(MyApplication.UtilAsyncBitmap, picurl + "missing.png");
		// Waits up to 5 seconds (500 steps of 10 ms) for the download thread to post something,
		// then runs what was posted.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(48, shownWidth(view));
		File folder = new File(Environment.getExternalStorageDirectory(), "TiaoWeiPin_cache");
		for (String name : folder.list()) {
			assertTrue(name, !name.contains("missing"));
		}
	}

	@Test
	public void savedIndexFindsPicturesAfterRestartAndClearEmptiesIt() {
		ImageView view = get(MyApplication.UtilAsyncBitmap, picurl + "cu.png");
		// cu.png is 300 wide once it has been downloaded.
		Shop.waitFor(() -> shownWidth(view) == 300);
		MyApplication.UtilAsyncBitmap.saveDataToDb(RuntimeEnvironment.getApplication());

		// A fresh instance acts as a restart; it knows only what init reads back from the saved
		// index.
		UtilAsyncBitmap restarted = new UtilAsyncBitmap();
		restarted.init(RuntimeEnvironment.getApplication());
		// from the disk at once, with no download
		assertEquals(300, shownWidth(get(restarted, picurl + "cu.png")));
		// After clear the index is empty, so the picture is not found on disk and the placeholder
		// is shown.
		restarted.clear();
		assertEquals(48, shownWidth(get(restarted, picurl + "cu.png")));
	}
}
