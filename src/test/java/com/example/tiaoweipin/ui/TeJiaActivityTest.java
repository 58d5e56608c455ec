/*
 * Opens TeJiaActivity with a tejia_id extra against the stub server. It checks the loaded specials
 * (title, both grids, prices and pictures arriving through UtilAsyncBitmap), then the error
 * toasts, the back and cart buttons, and result handling. Id 1 has data on the server, and id 99
 * gives the list-failure path.
 */
package com.example.tiaoweipin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.tiaoweipin.Dto.TeJiaDTO;
import com.example.tiaoweipin.R;
import com.example.tiaoweipin.Shop;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The specials screen as the app starts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TeJiaActivityTest {

	@Before
	public void setUp() throws Exception {
		Shop.start();
	}

	private static TeJiaActivity open(String tejia_id) {
		// Any context will do for the intent; only its target class and the tejia_id extra matter.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeJiaActivity.class).putExtra("tejia_id", tejia_id);
		return Robolectric.buildActivity(TeJiaActivity.class, intent).setup().get();
	}

	private static boolean showsPicture(ImageView view, String name) {
		// Robolectric bitmaps record the file path they were decoded from, which identifies the
		// picture. The cast fails while a drawable other than a bitmap is shown.
		String path = shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath();
		return path != null && path.endsWith(name);
	}

	@Test
	public void loadsBannersAndBothGrids() {
		TeJiaActivity tejia = open("1");
		// Waits for the second grid and then lets a simulated second pass, so the other requests
		// have answered as well.
		Shop.waitFor(() -> tejia.gridView2.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("特价商品", tejia.tv_title.getText().toString());
		assertEquals(View.VISIBLE, tejia.findViewById(R.id.scrollView).getVisibility());
		assertEquals(2, tejia.gridView1.getAdapter().getCount());
		// The first item of the first grid carries one full-reduction offer.
		assertEquals(1, ((TeJiaDTO) tejia.gridView1.getAdapter().getItem(0)).getManjianlist().size());
		// Builds cell 1 of the second grid directly. Its price reads ¥, then the price, /, and the
		// unit, which here are 25.00 and 桶.
		View cell = tejia.gridView2.getAdapter().getView(1, null, tejia.gridView2);
		assertEquals("¥25.00/桶", ((TextView) cell.findViewById(R.id.tv_price)).getText().toString());
		// Pictures arrive after the text, so these checks poll.
		Shop.waitFor(() -> showsPicture(tejia.im_tejia_ac, "tejia_ac.png") && showsPicture(tejia.im_tejia_title, "tejia_title.png")
				&& showsPicture(tejia.im_gl_title, "gl_title.png") && showsPicture((ImageView) cell.findViewById(R.id.im_tejia), "you.png"));
	}

	@Test
	public void unknownIdSaysTheListFailed() {
		TeJiaActivity tejia = open("99");
		// An unknown id still ends with an adapter set, an empty one, after the failure toast.
		Shop.waitFor(() -> tejia.gridView1.getAdapter() != null);
		assertEquals("获取列表失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, tejia.gridView1.getAdapter().getCount());
	}

	@Test
	public void withoutServerTellsToCheckTheNetwork() {
		// open itself sends the requests, so it runs while the app points at the closed port.
		assertEquals("请检测网络设置", Shop.toastWithoutServer(() -> open("1")));
	}

	@Test
	public void backClosesTheScreen() {
		TeJiaActivity tejia = open("1");
		tejia.im_left.performClick();
		assertTrue(tejia.isFinishing());
	}

	@Test
	public void cartSendsHomeActivityAndCloses() {
		TeJiaActivity tejia = open("1");
		tejia.findViewById(R.id.gouwuche_rel).performClick();
		// The cart button broadcasts an intent whose action is HomeActivity and then finishes.
		assertEquals("HomeActivity", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(tejia.isFinishing());
	}

	@Test
	public void resultCode273FromAStartedScreenCloses() {
		TeJiaActivity tejia = open("1");
		Intent intent = new Intent(tejia, TuiHuoActivity.class);
		// The same number serves as request code and result code; only 273 makes the screen
		// finish.
		for (int resultCode : new int[] {Activity.RESULT_OK, 273}) {
			tejia.startActivityForResult(intent, resultCode);
			shadowOf(tejia).receiveResult(shadowOf(tejia).getNextStartedActivity(), resultCode, null);
			assertEquals(resultCode == 273, tejia.isFinishing());
		}
	}
}
