/*
 * Robolectric tests for ViewActivity, the screen that shows one game's cheats in a WebView. Each
 * test reaches the screen the way a user does: openRow launches the list, taps a row and starts
 * the viewer with the intent that tap produced, so the row index arrives through the real extra.
 * The FindWebView shadow is registered in @Config and replaces WebView's find methods with a
 * recorder, so the search bar's calls can be checked in order. The banner, share, link, About and
 * exit checks reuse the helpers from CallOfDutyCheatsTest.
 */
package com.garrirex.CallOfDutyCheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewActivityTest.FindWebView.class)
public class ViewActivityTest {

	/** Records the find calls that Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class FindWebView extends ShadowWebView {
		/**
		 * One entry is appended per findAll or findNext call, in call order, so a test can compare
		 * the whole sequence at once.
		 */
		final List<String> calls = new ArrayList<>();

		@Implementation
		public void findAll(String find) {
			calls.add("findAll " + find);
		}

		@Implementation
		public void findNext(boolean forward) {
			calls.add("findNext " + forward);
		}
	}

	/** Launches the app, taps the row and starts the viewer with the intent that the tap sent. */
	private static Activity openRow(int row) throws Exception {
		Activity list = CallOfDutyCheatsTest.launch();
		shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The viewer is built from the captured intent, not a hand-made one, so a change to the
		// extra's name or type on either screen breaks these tests.
		return Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
	}

	private static String page(Activity viewer) {
		// The shadow keeps the last loadDataWithBaseURL call, and its data field is the HTML
		// string that was passed.
		return shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsTheTappedGamesCheatsInThePage() throws Exception {
		String first = page(openRow(0));
		String blackOps = page(openRow(7));
		// Row 0 checks the page frame and its heading; row 7 shows that a different index loads
		// different content.
		assertTrue(first.startsWith("<html>") && first.endsWith("</body></html>"));
		assertTrue(first.contains("<h2>Call of Duty</h2>") && first.contains("give all"));
		assertTrue(blackOps.contains("<h2>Call of Duty: Black Ops</h2>") && blackOps.contains("3ARC UNLOCK"));
	}

	@Test
	public void findInPageSearchesEachEditAndGoesToNext() throws Exception {
		Activity viewer = openRow(6);
		View line = viewer.findViewById(R.id.searchline);
		// The search line starts hidden, and the top search button reveals it.
		assertEquals(View.GONE, line.getVisibility());
		viewer.findViewById(R.id.topSearchBtn).performClick();
		assertEquals(View.VISIBLE, line.getVisibility());

		EditText field = viewer.findViewById(R.id.searchEditTextx);
		field.setText("am");
		// setText and then append produce two edits, "am" and then "ammo", and each edit is
		// expected to trigger findAll with the whole field text; the Next button then calls
		// findNext(true) to search forward.
		field.append("mo");
		viewer.findViewById(R.id.bottomSearchNextBtn).performClick();
		FindWebView web = (FindWebView) shadowOf((WebView) viewer.findViewById(R.id.webview));
		assertEquals(Arrays.asList("findAll am", "findAll ammo", "findNext true"), web.calls);

		viewer.findViewById(R.id.bottomSearchCloseBtn).performClick();
		// The close button hides the search line again.
		assertEquals(View.GONE, line.getVisibility());
	}

	@Test
	public void backButtonFinishes() throws Exception {
		Activity viewer = openRow(1);
		viewer.findViewById(R.id.topBackBtn).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void bannerLoadsOnlineAndIsGoneOffline() throws Exception {
		assertTrue(CallOfDutyCheatsTest.bannerLoaded(openRow(2)));
		CallOfDutyCheatsTest.goOffline();
		// The same row is opened twice: once with the default network, then after goOffline, when
		// only the hidden container is checked.
		assertEquals(View.GONE, openRow(2).findViewById(R.id.adware).getVisibility());
	}

	@Test
	public void optionsMenuSharesViewsAboutAndExits() throws Exception {
		Activity viewer = openRow(4);
		// All menu actions run on one viewer, and each helper pops the intent it expects, so
		// clicks and checks must stay in this order.
		shadowOf(viewer).clickMenuItem(R.id.menu_share);
		CallOfDutyCheatsTest.assertShareChooser(viewer);
		shadowOf(viewer).clickMenuItem(R.id.menu_moreapps);
		CallOfDutyCheatsTest.assertViews(viewer, R.string.menu_moreapps_url);
		CallOfDutyCheatsTest.assertAboutDialog(viewer);
		shadowOf(viewer).clickMenuItem(R.id.menu_exit);
		assertTrue(viewer.isFinishing());
	}
}
