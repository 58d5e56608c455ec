/*
 * Launches ZhuCeActivity under Robolectric with the stub server on port 8080 and prints every
 * visible text in its window. When the tejia_id system property is set, it also opens
 * TeJiaActivity for that id, waits for the first grid or a toast, and prints that screen. print
 * walks the view tree depth first.
 */
package com.example.tiaoweipin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.example.tiaoweipin.ui.TeJiaActivity;
import com.example.tiaoweipin.ui.ZhuCeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import shopserver.ShopServer;

/**
 * The start: runs the launcher activity under Robolectric (the Android host here), with the stub
 * server on this machine at HttpStatic's address, and prints what its screen shows. With
 * -Dtejia_id=ID it also opens the specials screen for that id and prints it once it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Port 8080 matches HttpStatic's default address, which is used when tiaoweipin.url is
		// unset.
		ShopServer.start(8080);
		ZhuCeActivity zhuce = Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
		print(zhuce.getWindow().getDecorView());
		String tejia_id = System.getProperty("tejia_id");
		if (tejia_id != null) {
			Intent intent = new Intent(zhuce, TeJiaActivity.class).putExtra("tejia_id", tejia_id);
			TeJiaActivity tejia = Robolectric.buildActivity(TeJiaActivity.class, intent).setup().get();
			AdapterView<?> grid = tejia.findViewById(R.id.gridview1);
			// The wait ends on either an adapter for the first grid or any toast, so both success
			// and failure get printed.
			Shop.waitFor(() -> grid.getAdapter() != null || ShadowToast.shownToastCount() > 0);
			// One more simulated second lets later posted work arrive before printing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("----" + (ShadowToast.shownToastCount() > 0 ? " Toast: " + ShadowToast.getTextOfLatestToast() : ""));
			print(tejia.getWindow().getDecorView());
		}
	}

	/** Prints the visible texts, the hints of empty fields in [], and each item of a grid. */
	private static void print(View view) {
		// Skips invisible and gone views along with all of their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView is tested first, so EditText and Button, both TextViews, end up in this branch.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Other text views print their text even when it is empty. An empty EditText prints
			// its hint in brackets, so a field hinted Name prints [Name].
			System.out.println(text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : "[" + text.getHint() + "]");
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Builds each cell fresh from the adapter instead of reading on-screen children, so
			// cells outside the screen are printed too.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
