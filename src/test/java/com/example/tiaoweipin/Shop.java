/*
 * Test support shared by the Robolectric tests. It starts the stub shop server once per JVM on a
 * free port and points the app at it through the tiaoweipin.url property. It lets tests wait for
 * asynchronous results by draining the main looper until a condition holds. toastWithoutServer
 * briefly points the app at a closed port to provoke network errors.
 */
package com.example.tiaoweipin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.example.tiaoweipin.mystatic.HttpStatic;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowToast;
import shopserver.ShopServer;

/** Test helper: the stub shop server in-process, and waits for answers that come back from it. */
public class Shop {

	private static String url;

	/** Starts the server once, on a free port, before HttpStatic reads the address. */
	public static synchronized String start() throws Exception {
		// Repeated setUp calls reuse one server, and synchronized guards against concurrent
		// callers.
		if (url == null) {
			url = "http://127.0.0.1:" + ShopServer.start(0).getAddress().getPort() + "/";
			// This must run before HttpStatic is first loaded, because its url field reads the
			// property only at that moment.
			System.setProperty("tiaoweipin.url", url);
		}
		return url;
	}

	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		// Idles the main looper before every check so that callbacks posted by ZsyHttp threads
		// run. The test fails after 10 seconds.
		for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks the view and returns the text of the toast that follows. */
	public static String toast(View view) {
		return toastAfter(view::performClick);
	}

	public static String toastAfter(Runnable action) {
		int before = ShadowToast.shownToastCount();
		action.run();
		// Compares against the count from before the action, so an earlier toast with the same
		// text is not taken for the new one.
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The toast that follows the action, with the app pointed at a closed port. */
	public static String toastWithoutServer(Runnable action) {
		String url = HttpStatic.url;
		// picurl keeps the old address, so pictures still load while requests fail.
		HttpStatic.url = "http://127.0.0.1:1/";
		try {
			return toastAfter(action);
		} finally {
			// Restored in finally, so a timeout does not leave later tests pointed at the closed
			// port.
			HttpStatic.url = url;
		}
	}
}
