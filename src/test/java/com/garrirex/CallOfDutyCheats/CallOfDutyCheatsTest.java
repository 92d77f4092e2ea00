/*
 * Robolectric tests that drive the app's launcher activity the way a user would. Each test starts
 * it through launch(), then taps a list row, a toolbar button or a menu item and checks the intent
 * that is started, the dialog that opens or whether the activity finishes. Started intents are
 * read one at a time from the activity's shadow queue, so each check consumes the intent it reads,
 * and the order of clicks and checks matters. The static helpers are package-visible so that
 * ViewActivityTest can reuse them for the viewer screen.
 */
package com.garrirex.CallOfDutyCheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CallOfDutyCheatsTest {

	/** Starts the app as Android does: the MAIN/LAUNCHER activity that the manifest declares. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent is resolved from the manifest's MAIN/LAUNCHER filter, so the test
		// follows whichever class is declared there instead of naming it.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> start =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the lifecycle through resume and makes the activity visible, so views and
		// the options menu exist before a test touches them; the same launch intent is passed so
		// the activity sees what a real launch would deliver.
		return Robolectric.buildActivity(start, intent).setup().get();
	}

	static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the active network affects every activity launched later in the same test, so
		// an offline launch has to come after any online one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** True when the banner's container shows and its AdView was handed a request. */
	static boolean bannerLoaded(Activity a) throws Exception {
		// AdView keeps its request in a private field with no getter, so reflection reads it; a
		// non-null value means loadAd was called.
		Field request = AdView.class.getDeclaredField("request");
		request.setAccessible(true);
		// Both conditions must hold: the container adware is visible and the inner adView was
		// handed a request.
		return a.findViewById(R.id.adware).getVisibility() == View.VISIBLE
				&& request.get(a.findViewById(R.id.adView)) != null;
	}

	/** The next activity started is ACTION_VIEW of the link in string resource urlId. */
	static void assertViews(Activity a, int urlId) {
		// getNextStartedActivity pops the oldest unread intent; if nothing was started it returns
		// null and getAction throws, which also fails the test.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(a.getString(urlId), intent.getDataString());
	}

	static void assertShareChooser(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(a.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real share intent in EXTRA_INTENT, and the subject and text are
		// read from that inner intent, not from the chooser.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(a.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(a.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** About shows layout about in a dialog titled "About": RATE views menu_rate_url, OK closes it. */
	static void assertAboutDialog(Activity a) {
		shadowOf(a).clickMenuItem(R.id.menu_about);
		AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(about).getTitle().toString());
		// toast_layout is a view inside layout about, so finding it shows that this layout is the
		// dialog's content.
		assertNotNull(about.findViewById(R.id.toast_layout));
		// The positive button is RATE; idling the main looper lets the queued click handling and
		// dismissal run before the started intent is read.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertViews(a, R.string.menu_rate_url);
		// The dialog is opened a second time because the first click closed it; the negative OK
		// button must close it and start nothing, which the null from the intent queue confirms.
		shadowOf(a).clickMenuItem(R.id.menu_about);
		about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	private static String row(ListView list, int position) {
		// Each row is built straight from the adapter with no convertView, so the check does not
		// depend on the ListView having laid out its children.
		View row = list.getAdapter().getView(position, null, list);
		ImageView icon = row.findViewById(R.id.item_icon);
		// A row is reduced to "title | platform | drawable id": row 0 gives "Call of Duty | PC | "
		// followed by the number of R.drawable.n1, so one comparison checks the text and the icon
		// together.
		return ((TextView) row.findViewById(R.id.item_title)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.item_platform)).getText() + " | "
				+ shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsNineGamesWithIconTitleAndPlatform() throws Exception {
		ListView list = launch().findViewById(R.id.list);
		// Positions 0, 7 and 8 sample the first, the second-to-last and the last of the nine
		// entries.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("Call of Duty | PC | " + R.drawable.n1, row(list, 0));
		assertEquals("Call of Duty: Black Ops | PC/PS3/Xbox 360 | " + R.drawable.n8, row(list, 7));
		assertEquals("Call of Duty: Black Ops Zombies | IP | " + R.drawable.n9, row(list, 8));
	}

	@Test
	public void tappingARowOpensTheViewerWithItsIndex() throws Exception {
		Activity a = launch();
		shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(3);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
		// The index travels as the string extra defStrID, so "3" is expected, not the int 3.
		assertEquals("3", intent.getStringExtra("defStrID"));
	}

	@Test
	public void filterKeepsMatchingTitlesAndTapOpensThatGame() throws Exception {
		Activity a = launch();
		ListView list = a.findViewById(R.id.list);
		list.setFilterText("black");
		// Filtering publishes its result on the main looper, so the looper is idled before the
		// filtered count is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Lowercase "black" matches both Black Ops titles, so matching ignores case here.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Call of Duty: Black Ops | PC/PS3/Xbox 360 | " + R.drawable.n8, row(list, 0));
		assertEquals("Call of Duty: Black Ops Zombies | IP | " + R.drawable.n9, row(list, 1));
		shadowOf(list).performItemClick(0);
		// The first filtered row was at position 7 in the full list, and the extra carries 7, so
		// the viewer receives the original index rather than the filtered position.
		assertEquals("7", shadowOf(a).getNextStartedActivity().getStringExtra("defStrID"));
	}

	@Test
	public void bannerLoadsOnlineAndIsGoneOffline() throws Exception {
		assertTrue(bannerLoaded(launch()));
		goOffline();
		// After goOffline a fresh launch must remove the container from layout entirely: GONE, not
		// INVISIBLE.
		assertEquals(View.GONE, launch().findViewById(R.id.adware).getVisibility());
	}

	@Test
	public void shareButtonOpensChooser() throws Exception {
		Activity a = launch();
		a.findViewById(R.id.topShareBtn).performClick();
		assertShareChooser(a);
	}

	@Test
	public void rateButtonViewsRateUrl() throws Exception {
		Activity a = launch();
		a.findViewById(R.id.topRateBtn).performClick();
		assertViews(a, R.string.menu_rate_url);
	}

	@Test
	public void optionsMenuShowsFourItems() throws Exception {
		Activity a = launch();
		RoboMenu menu = new RoboMenu(a);
		// onCreateOptionsMenu is called directly on a RoboMenu so the inflated items can be
		// counted and looked up by id.
		a.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		assertEquals("Share", menu.findItem(R.id.menu_share).getTitle().toString());
		assertEquals("More apps", menu.findItem(R.id.menu_moreapps).getTitle().toString());
		assertEquals("About", menu.findItem(R.id.menu_about).getTitle().toString());
		assertEquals("Exit", menu.findItem(R.id.menu_exit).getTitle().toString());
	}

	@Test
	public void menuShareOpensChooser() throws Exception {
		Activity a = launch();
		shadowOf(a).clickMenuItem(R.id.menu_share);
		assertShareChooser(a);
	}

	@Test
	public void menuMoreAppsViewsMoreAppsUrl() throws Exception {
		Activity a = launch();
		shadowOf(a).clickMenuItem(R.id.menu_moreapps);
		assertViews(a, R.string.menu_moreapps_url);
	}

	@Test
	public void menuAboutShowsDialog() throws Exception {
		assertAboutDialog(launch());
	}

	@Test
	public void menuExitFinishes() throws Exception {
		Activity a = launch();
		shadowOf(a).clickMenuItem(R.id.menu_exit);
		// isFinishing becomes true once finish() has been called, which is what Exit is expected
		// to do.
		assertTrue(a.isFinishing());
	}
}
