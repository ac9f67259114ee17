/*
 * Tests the form screen built from sample screen 301: its rows of labels and widgets, sending
 * through the stub server, the offline toast and the contact rows. rows reaches the list of form
 * rows through three nested layouts, and title and input read child 0 and child 1 of a row. send
 * taps the button in the last row and polls until a new toast appears, which is how a test learns
 * the outcome. StubServer.records then shows what was posted to POST.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class aveFormViewTest {

	/**
	 * Path under which the stub server records each form submission; an empty list of records
	 * means nothing was sent.
	 */
	private static final String POST = "/FormPost/aveFormViewPost";
	private aveFormView screen;
	private ViewGroup rows;

	@Before
	public void openTheForm() throws Exception {
		StubServer.start();
		StubServer.reset();
		screen = SampleScreens.start(aveFormView.class, "301").get();
		// form_widget > Forms' layout > its scroll view > the rows
		rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.form_widget)).getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	private String title(int row) {
		return ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(0)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private <T> T input(int row) {
		// The cast is unchecked: the caller's type argument must match the widget in that row, or
		// a ClassCastException surfaces where the result is used.
		return (T) ((ViewGroup) rows.getChildAt(row)).getChildAt(1);
	}

	// Taps Send and waits for the toast that tells how sending went
	private String send() throws Exception {
		// The count is taken before the tap, so only a toast newer than this one ends the wait.
		int toasts = ShadowToast.shownToastCount();
		((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0).performClick();
		// Up to 250 rounds of 20 ms, about five seconds of real time, idling the main looper each
		// round so results posted from other threads get run. If no new toast comes, the text of
		// the previously latest toast is returned.
		for (int i = 0; i < 250 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theWidgetsFollowTheJsonWithTheirLabelsDefaultsAndChoices() {
		String[] titles = {"Opening hours", "Your name", "Message", "Send me news", "Topic", "Rate us", "Visit date", "Visit time", "Call us", "Mail us", "Visit us"};
		// Eleven titled rows plus the row holding the Send button.
		assertEquals(titles.length + 1, rows.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], title(i));
		}
		assertEquals("Mon-Fri 9:00-18:00", this.<TextView>input(0).getText().toString());
		assertEquals("", this.<TextView>input(1).getText().toString());
		assertEquals("Hello", this.<TextView>input(2).getText().toString());
		assertTrue(this.<CheckBox>input(3).isChecked());
		Spinner topic = input(4);
		assertEquals("Support", topic.getSelectedItem());
		assertEquals(3, topic.getCount());
		assertEquals("Other", topic.getItemAtPosition(2));
		assertEquals(5, this.<RatingBar>input(5).getNumStars());
		assertEquals(3f, this.<RatingBar>input(5).getRating(), 0f);
		assertEquals("+902121234567", ((TextView) this.<AdapterView<?>>input(8).getChildAt(0)).getText().toString());
		assertEquals("info@app.example", ((TextView) this.<AdapterView<?>>input(9).getChildAt(0)).getText().toString());
		assertEquals("Head office", this.<TextView>input(10).getText().toString());
		assertEquals("Send", ((TextView) ((ViewGroup) rows.getChildAt(11)).getChildAt(0)).getText().toString());
	}

	@Test
	public void sendPostsEveryValueOnceTheMandatoryNameIsGivenThenTheFormIsReset() throws Exception {
		// With the mandatory name empty, the send stops before any request, so no record exists.
		assertEquals("Please fill in the required fields", send());
		assertTrue(StubServer.records(POST).isEmpty());

		this.<TextView>input(1).setText("Ada");
		// The checkbox starts checked, so this click unchecks it and the post carries false.
		this.<CheckBox>input(3).performClick();
		this.<Spinner>input(4).setSelection(2);
		this.<RatingBar>input(5).setRating(5);
		this.<TextView>input(6).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 11 appears as 12 in the posted date.
		date.updateDate(2026, 11, 24);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper deliver the dialog's result before the field is read or the next
		// dialog opens.
		ShadowLooper.idleMainLooper();
		this.<TextView>input(7).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(14, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Your form has been sent. Thank you!", send());

		List<Map<String, String>> posts = StubServer.records(POST);
		assertEquals(1, posts.size());
		// Only input rows are posted, in row order, after the _host entry; the opening-hours label
		// and the three contact rows are left out.
		assertEquals("{_host=forms.example, Your name=Ada, Message=Hello, Send me news=false, Topic=Other, Rate us=5, Visit date=2026-12-24, Visit time=14:30}", posts.get(0).toString());
		// After a successful send every field returns to its JSON default: name blank, box
		// checked, Support selected, date empty.
		assertEquals("", this.<TextView>input(1).getText().toString());
		assertTrue(this.<CheckBox>input(3).isChecked());
		assertEquals("Support", this.<Spinner>input(4).getSelectedItem());
		assertEquals("", this.<TextView>input(6).getText().toString());
	}

	@Test
	public void offlineSendGivesTheConnectionToast() throws Exception {
		this.<TextView>input(1).setText("Ada");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Dropping the active network makes the screen refuse to send, even with the name filled
		// in.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals("Please check your internet connection", send());
		assertTrue(StubServer.records(POST).isEmpty());
	}

	@Test
	public void thePhoneMailAndPlaceRowsOpenTheDialerTheMailComposerAndTheMap() {
		AdapterView<?> phone = input(8);
		// Each contact row is an AdapterView whose first item holds the value; clicking that item
		// starts the matching intent.
		phone.performItemClick(phone.getChildAt(0), 0, 0);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+902121234567", dial.getDataString());
		AdapterView<?> mail = input(9);
		mail.performItemClick(mail.getChildAt(0), 0, 0);
		Intent compose = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, compose.getAction());
		assertEquals("mailto:info@app.example", compose.getDataString());
		// The place row starts the map screen with screen id 102.
		this.<TextView>input(10).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(aveMapView.class.getName(), map.getComponent().getClassName());
		assertEquals(102, map.getIntExtra("screenId", 0));
	}

	@Test
	public void aLabelWithoutItsTextIsLeftOutAndAfterSendingEachFieldGetsItsOwnValueBack() throws Exception {
		JSONObject form = new JSONObject(SampleScreens.json("301"));
		// Removing the value of item 0, the opening-hours label, makes the screen leave that row
		// out, so every later row shifts up by one.
		form.getJSONArray("tableItems").getJSONObject(0).remove("value");
		screen = Robolectric.buildActivity(aveFormView.class, new Intent().putExtra("jObj", form.toString()).putExtra("screenId", 301)).setup().get();
		rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.form_widget)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertEquals("Your name", title(0));
		this.<TextView>input(0).setText("Ada");
		assertEquals("Your form has been sent. Thank you!", send());
		// The name is blank and Message holds Hello again, so defaults are restored per field
		// rather than by the old row positions.
		assertEquals("", this.<TextView>input(0).getText().toString());
		assertEquals("Hello", this.<TextView>input(1).getText().toString());
	}
}
