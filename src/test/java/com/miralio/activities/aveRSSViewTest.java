/*
 * Robolectric tests for the RSS list and its item screen, with the feed and images served by
 * StubServer. rows() idles the main looper and collects the laid-out rows between the pull header
 * and the load-more footer. Tests replace the feed with StubServer.put to show a picture that is
 * not an image, items added for a pull to refresh, and paging with load more. The last test opens
 * a row and shares from the item screen.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-mdpi")
public class aveRSSViewTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		// The feed and thumbnail tasks run as they start; their results wait on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The rows the list shows, laid out: each row's title, and whether its thumbnail shows. */
	private static List<View> rows(aveRSSView screen) {
		// Idling 100 ms of clock time runs results that are posted with a delay as well as those
		// posted at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = screen.listView;
		List<View> rows = new ArrayList<>();
		// The header (pull to refresh) and the footer (load more) are left out.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.rss_list_title)).getText().toString();
	}

	@Test
	public void theFeedFillsTheRowsWithTitlesAndThumbnails() throws Exception {
		aveRSSView screen = SampleScreens.start(aveRSSView.class, "200").get();
		List<View> rows = rows(screen);
		// The first page of the feed holds five items.
		assertEquals(5, rows.size());
		assertEquals("Spring menu is out", title(rows.get(0)));
		ImageView thumbnail = rows.get(0).findViewById(R.id.rss_list_image);
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
		assertEquals("Longer opening hours", title(rows.get(1)));
		// An item without a picture hides its thumbnail entirely.
		assertEquals(View.GONE, rows.get(1).findViewById(R.id.rss_list_image).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureThatIsNotAnImageLeavesTheThumbnailEmptyAndStopsItsSpinner() throws Exception {
		String feed = new String(Files.readAllBytes(Paths.get("stubs/content/rss/news.xml")), "UTF-8");
		// The first picture URL in the feed file is replaced by an HTML page, so its download is
		// not an image.
		StubServer.put("rss/news.xml", feed.replaceFirst("Images/news.png", "Media/watch.html"));
		View row = rows(SampleScreens.start(aveRSSView.class, "200").get()).get(0);
		// The row's spinner is hidden even though the download failed.
		assertEquals(View.GONE, row.findViewById(R.id.list_progress).getVisibility());
		assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.rss_list_image)).getDrawable()).getBitmap());
	}

	@Test
	public void pullingDownPutsNewItemsOnTopWithoutDuplicates() throws Exception {
		aveRSSView screen = SampleScreens.start(aveRSSView.class, "200").get();
		String feed = new String(Files.readAllBytes(Paths.get("stubs/content/rss/news.xml")), "UTF-8");
		// One new item goes before the first existing item, with a link of the same form.
		StubServer.put("rss/news.xml", feed.replaceFirst("<item>",
				"<item><title>Fresh bread daily</title><link>http://www.app.example/news/9</link></item><item>"));
		ListView list = screen.listView;
		// Dragging down from y 20 to 700 pulls the header and starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 700, 0));
		List<View> rows = rows(screen);
		// The pull adds only the one new item on top; the five already shown are not repeated.
		assertEquals(6, rows.size());
		assertEquals("Fresh bread daily", title(rows.get(0)));
		assertEquals("Spring menu is out", title(rows.get(1)));
		// Once the refresh ends, the header folds back to height 0.
		assertEquals(0, list.getChildAt(0).getHeight());
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilTheFeedEnds() throws Exception {
		aveRSSView screen = SampleScreens.start(aveRSSView.class, "200").get();
		// The load-more footer is the list's last child.
		View loadMore = screen.listView.getChildAt(screen.listView.getChildCount() - 1);
		assertEquals("Load more", ((TextView) loadMore.findViewById(R.id.load_more_text)).getText().toString());
		loadMore.performClick();
		List<View> rows = rows(screen);
		// The second page adds three items, for eight in all.
		assertEquals(8, rows.size());
		assertEquals("New shop in the old town", title(rows.get(5)));
		// Page 3 is past the feed's end: nothing is added and the spinner stops
		loadMore.performClick();
		assertEquals(8, rows(screen).size());
		// The footer's spinner stops, so a further tap can try again.
		assertEquals(View.GONE, loadMore.findViewById(R.id.load_more_progress).getVisibility());
	}

	@Test
	public void loadMoreAfterAPullAsksForThePageAfterTheFreshOne() throws Exception {
		aveRSSView screen = SampleScreens.start(aveRSSView.class, "200").get();
		View loadMore = screen.listView.getChildAt(screen.listView.getChildCount() - 1);
		loadMore.performClick();
		assertEquals(8, rows(screen).size());
		// Six new items, so the first of the feed's pages no longer holds them all
		String feed = new String(Files.readAllBytes(Paths.get("stubs/content/rss/news.xml")), "UTF-8");
		String fresh = "";
		for (int i = 1; i <= 6; i++) {
			fresh += "<item><title>Fresh " + i + "</title><link>http://www.app.example/news/fresh" + i + "</link></item>";
		}
		StubServer.put("rss/news.xml", feed.replaceFirst("<item>", fresh + "<item>"));
		ListView list = screen.listView;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 700, 0));
		rows(screen);
		// With five items a page, the pull brings Fresh 1 to 5 on top: 8 + 5 = 13.
		assertEquals(13, screen.items.size());
		loadMore.performClick();
		rows(screen);
		// The next page now starts with Fresh 6, followed by four items already shown, so only
		// Fresh 6 is added, at index 13.
		assertEquals(14, screen.items.size());
		assertEquals("Fresh 6", screen.items.get(13).title);
	}

	@Test
	public void aRowOpensItsItemWhichSharesWithAToast() throws Exception {
		aveRSSView list = SampleScreens.start(aveRSSView.class, "200").get();
		View row = rows(list).get(0);
		// Clicking the row at its list position opens aveRSSContentView with that item.
		list.listView.performItemClick(row, list.listView.getPositionForView(row), 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		aveRSSContentView screen = Robolectric.buildActivity(aveRSSContentView.class, opened).setup().get();
		String page = shadowOf((WebView) screen.findViewById(R.id.rss_webview)).getLastLoadDataWithBaseURL().data;
		// The content page is built as HTML from the item: bold title, then the date, then the
		// description with its markup kept.
		assertTrue(page.contains("<B>Spring menu is out</B>"));
		assertTrue(page.contains("Tue, 01 Dec 2026 09:00:00 +0000"));
		assertTrue(page.contains("Our <b>spring menu</b> brings six new dishes."));
		LinearLayout shareBar = screen.findViewById(R.id.linearbar);
		// The share bar's second child reports success with a toast.
		shareBar.getChildAt(1).performClick();
		assertEquals("Shared", ShadowToast.getTextOfLatestToast());
		// With shareSucceeds false, the first child reports failure.
		screen.socialAuth.shareSucceeds = false;
		shareBar.getChildAt(0).performClick();
		assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
	}
}
