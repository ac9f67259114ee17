/*
 * Robolectric tests for the photo gallery. The sample screen "300" shows four thumbnails, and
 * tapping one opens ImagePagerActivity at that photo, where a swipe turns the page and a double
 * tap zooms. shown() polls an image view until the loader has put a photo there, so the colour
 * checks do not depend on timing, and a photo that fails to load leaves the grey placeholder.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class avePhotoGalleryViewTest {

	/**
	 * The placeholder's colour; shown() keeps waiting while it sees it.
	 */
	private static final int GREY = Color.rgb(128, 128, 128);

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	// Colour in the middle of what an image view shows, once the loader has put a photo there
	private static int shown(ImageView view) throws Exception {
		int colour = 0;
		// This waits up to 200 rounds of 20 ms, about 4 s, while the colour is 0 (nothing drawn
		// yet) or grey. The sleep lets loading go on, and idling delivers its result. After the
		// last round the last colour is returned, which may still be 0 or grey.
		for (int i = 0; i < 200 && (colour == 0 || colour == GREY); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			if (view.getDrawable() instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
				colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			}
		}
		return colour;
	}

	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// MSCALE_X is the horizontal scale, which is equal to the vertical one for an evenly
		// fitted or zoomed photo.
		return values[Matrix.MSCALE_X];
	}

	private static void touch(ViewGroup view, long t, int action, int x) {
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 200, 0));
	}

	@Test
	public void thumbnailsOpenThePagerWhereSwipesMoveAndADoubleTapZooms() throws Exception {
		avePhotoGalleryView screen = SampleScreens.start(avePhotoGalleryView.class, "300").get();
		GridView grid = screen.findViewById(R.id.gallery_grid_view);
		// The sample's four photos are plain colours, in this order.
		int[] photos = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
		assertEquals(photos.length, grid.getAdapter().getCount());
		for (int i = 0; i < photos.length; i++) {
			assertEquals(photos[i], shown((ImageView) grid.getChildAt(i)));
		}

		// Clicking position 1 opens the pager at the second photo.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		ViewPager pager = Robolectric.buildActivity(ImagePagerActivity.class, opened).setup().get().findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		long t = SystemClock.uptimeMillis();
		touch(pager, t, MotionEvent.ACTION_DOWN, 280);
		// The drag goes from x 280 to 40 in 20 px steps 10 ms apart, which is enough distance and
		// speed to turn one page: from 1 to 2.
		for (int x = 260; x >= 40; x -= 20) {
			touch(pager, t += 10, MotionEvent.ACTION_MOVE, x);
		}
		touch(pager, t += 10, MotionEvent.ACTION_UP, 40);
		assertEquals(2, pager.getCurrentItem());

		ImageView third = null;
		// The pager keeps neighbouring pages as children in no fixed order, so the third photo is
		// found by its blue colour.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = pager.getChildAt(i).findViewById(R.id.image);
			if (shown(page) == Color.BLUE) {
				third = page;
			}
		}
		float fitted = scale(third);
		int[] taps = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
		for (int action : taps) {
			// Two down/up pairs 60 ms apart in event time make a double tap, which doubles the
			// fitted scale.
			third.dispatchTouchEvent(MotionEvent.obtain(t, t += 60, action, 160, 200, 0));
		}
		assertEquals(2 * fitted, scale(third), 0.01f);
	}

	@Test
	public void aPhotoThatCannotBeLoadedShowsTheNoImagePlaceholder() throws Exception {
		// Only the second photo's file name changes, to one the server cannot supply.
		Intent intent = new Intent().putExtra("jObj", SampleScreens.json("300").replace("photo2.png", "missing.png")).putExtra("screenId", 300);
		GridView grid = Robolectric.buildActivity(avePhotoGalleryView.class, intent).setup().get().findViewById(R.id.gallery_grid_view);
		assertEquals(Color.RED, shown((ImageView) grid.getChildAt(0)));
		assertEquals(Color.BLUE, shown((ImageView) grid.getChildAt(2)));
		Bitmap placeholder = ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap();
		// The failed cell's drawable is the grey placeholder, read at its corner.
		assertEquals(GREY, placeholder.getPixel(0, 0));
	}
}
