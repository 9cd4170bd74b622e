/*
 * Runs the app under Robolectric and checks the sign screen as a user reaches it. The open helper
 * goes through the launcher grid and builds ShowMessages_finaly from the intent the tap started.
 * Assertions then read the screen's views and the KhmerHoroscope preferences, where the day's
 * message is kept per sign. They also check the options-menu intents, the clipboard and toasts.
 * Icons are compared by the resource id Robolectric recorded when the drawable was made. The
 * message is identified by matching its text against the adapter's mStringIds.
 */
package ganga.kaveri.khmjat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

	/**
	 * The rate action must open exactly this listing, and share-app text must end with it.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=ganga.kaveri.khmjat";
	/**
	 * Must equal the screen's date text and the stored dates character for character, so the
	 * pattern and the default locale both matter.
	 */
	private final String today = new SimpleDateFormat("EEE, MMM d, yyyy").format(new Date());
	/**
	 * Robolectric gives each test a fresh application, so these preferences start empty in every
	 * test.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("KhmerHoroscope", Context.MODE_PRIVATE);

	// Opens sign k as the app does: the launcher's grid, then a tap on cell k.
	private ShowMessages_finaly open(int k) {
		GridView grid = (GridView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.grid);
		// The tap goes through the grid's own listener, so MainActivity builds the intent exactly
		// as in the app.
		grid.performItemClick(grid.getChildAt(k), k, k);
		// Takes the oldest started intent not yet read, or null when none was started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(k, next.getIntExtra("id", -1));
		// setup runs onCreate through onResume, so views and menus exist before any assertion.
		return Robolectric.buildActivity(ShowMessages_finaly.class, next).setup().get();
	}

	private static String text(ShowMessages_finaly a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(View v) {
		ImageView image = (ImageView) v;
		// Drawables from one resource are separate objects, so the resource id they were created
		// from is compared instead.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	// The index of the message shown, or -1 when it is none of the messages.
	private static int shown(ShowMessages_finaly a) {
		// A throwaway adapter gives the message order: index i is horo i.
		int[] ids = new ImageAdapter(a).mStringIds;
		for (int i = 0; i < ids.length; i++) {
			if (a.getString(ids[i]).equals(text(a, R.id.TextViewSh))) return i;
		}
		return -1;
	}

	private static Intent pick(ShowMessages_finaly a, int id) {
		// Fails unless the menu handles the id. Returns whatever the action started, or null if it
		// started nothing.
		assertTrue(shadowOf(a).getOptionsMenu().performIdentifierAction(id, 0));
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent chosen(Intent chooser) {
		// Share actions must go through a chooser; the real intent is its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void launcherGridOpensEachSign() {
		GridView grid = (GridView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.grid);
		assertEquals(12, grid.getAdapter().getCount());
		String[] names = new String[12];
		// Each pass opens a new launcher and a new sign screen, so cell k must lead to sign k's
		// name and icon; index 1 below is the cell's top drawable.
		for (int k = 0; k < 12; k++) {
			TextView cell = (TextView) grid.getAdapter().getView(k, null, grid);
			names[k] = cell.getText().toString();
			ShowMessages_finaly a = open(k);
			assertEquals(cell.getText() + "   (" + today + ")", text(a, R.id.date));
			assertEquals(icon(a.findViewById(R.id.icon_scr_top)),
					shadowOf(cell.getCompoundDrawables()[1]).getCreatedFromResId());
		}
		// Spot checks that the names follow the same order as the icons.
		assertEquals("Simha", names[4]);
		assertEquals("Meena", names[11]);
	}

	@Test
	public void signScreenShowsTodaysMessage() {
		ShowMessages_finaly a = open(4);
		assertEquals("Simha   (" + today + ")", text(a, R.id.date));
		assertEquals(R.drawable.simha, icon(a.findViewById(R.id.icon_scr_top)));
		assertEquals(R.drawable.simha, icon(a.findViewById(R.id.icon_scr)));
		// With (?s), each .* may cross lines, so only the three labels, their leading spaces and
		// their order are enforced.
		assertTrue(text(a, R.id.kaala).matches("(?s) Rahu Kalam: .*\n Guli Kalam: .*\n Yamaganda Kalam: .*"));
		assertTrue(shown(a) >= 0);
		TextView sh = (TextView) a.findViewById(R.id.TextViewSh);
		assertEquals(Typeface.BOLD, sh.getTypeface().getStyle());
		assertEquals("fonts/f.ttf", shadowOf(sh.getTypeface()).getFontDescription().getFamilyName());
		assertTrue(sh.getMovementMethod() instanceof ScrollingMovementMethod);
		// The share-only layout stays hidden on a normal open.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.dummy_layout_for_share).getVisibility());
		// The banner stand-in shows its placeholder once loadAd has run.
		assertEquals("Ad", text(a, R.id.adView_main));
	}

	@Test
	public void messageStaysAllDayAndMovesOnANewDay() {
		// The first open of a day stores today's date under 4_date and the chosen index under
		// 4_horoscope; the keys are prefixed with the sign position.
		int first = shown(open(4));
		assertEquals(today, prefs.getString("4_date", null));
		assertEquals(first, prefs.getInt("4_horoscope", -1));
		// A second open on the same day must show the stored message again.
		assertEquals(first, shown(open(4)));

		// From the last message, any step wraps; a step may be 0, so a few new days must move it.
		boolean moved = false;
		for (int day = 0; day < 20 && !moved; day++) {
			// Each pass fakes an old day on message 11. Opening must then store today's date and
			// the index now shown.
			prefs.edit().putString("4_date", "Mon, Jan 1, 2001").putInt("4_horoscope", 11).commit();
			int now = shown(open(4));
			assertEquals(today, prefs.getString("4_date", null));
			assertEquals(now, prefs.getInt("4_horoscope", -1));
			moved = now != 11;
		}
		assertTrue(moved);
		// Opening sign 4 must not write keys for sign 5.
		assertNull(prefs.getString("5_date", null));
	}

	@Test
	public void shareText() {
		ShowMessages_finaly a = open(4);
		Intent send = chosen(pick(a, R.id.submenu1));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(today + " : " + text(a, R.id.TextViewSh), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareAsImage() throws Exception {
		ShowMessages_finaly a = open(4);
		Intent send = chosen(pick(a, R.id.submenu2));
		// The image share leaves this file at the root of external storage; its first two bytes
		// must be the JPEG start-of-image marker.
		File jpeg = new File(Environment.getExternalStorageDirectory(), "ImageAfterAddingText.jpg");
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		assertEquals(0xFF, bytes[0] & 0xFF);
		assertEquals(0xD8, bytes[1] & 0xFF);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(jpeg), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The hidden text view holds the share text, "today : message", and its layout is hidden
		// again after drawing.
		assertEquals(today + " : " + text(a, R.id.TextViewSh), text(a, R.id.share_dummy_text));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.dummy_layout_for_share).getVisibility());
	}

	@Test
	public void shareApp() {
		Intent send = chosen(pick(open(4), R.id.submenu3));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
	}

	@Test
	public void sms() {
		ShowMessages_finaly a = open(4);
		Intent sms = pick(a, R.id.sms_menu);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// No number follows smsto:, so the user picks the recipient.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(text(a, R.id.TextViewSh), sms.getStringExtra("sms_body"));
	}

	@Test
	public void copy() {
		ShowMessages_finaly a = open(4);
		pick(a, R.id.copy_menu);
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(today + " : " + text(a, R.id.TextViewSh), clipboard.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void rateOpensStoreOrToastsWhenNothingCan() {
		ShowMessages_finaly a = open(4);
		Intent view = pick(a, R.id.rate_menu);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(STORE, view.getDataString());

		// From here, startActivity fails when nothing resolves, so rate must fall back to its
		// toast and record no started intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(pick(a, R.id.rate_menu));
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upArrowClosesScreen() {
		ShowMessages_finaly a = open(4);
		// The action bar's up item must finish the screen.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
	}
}
