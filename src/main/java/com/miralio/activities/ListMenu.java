package com.miralio.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list menu (a main JSON type other than 0, 1 and 2): one row per item the user's role may see;
 * a tap opens the item's screen. Like the grid it shows the push or intro message it is started
 * with, offers the refresh when an update is available and registers the device for push.
 */
public class ListMenu extends AveActivity {

	public static String registrationId;
	// Sent in the OS version and device model places of the session start
	public static String osVersion;
	public static String deviceModel;
	GoogleCloudMessaging gcm;
	public JsonCacheLoader jsonParser = new JsonCacheLoader();
	JSONObject introMessageJson;
	// The items the user's role may see, in the order of the rows
	JSONArray items = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_menu);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.list_menu_layout);
		ArrayList<String> titles = new ArrayList<String>();
		JSONArray all = new JSONArray();
		try {
			JSONObject response = new JSONObject(getIntent().getStringExtra("localObj"));
			setRelativeBackground(this, layout, response);
			all = response.getJSONArray("navigationItems");
			for (int i = 0; i < all.length(); i++) {
				JSONObject item = all.getJSONObject(i);
				// No roles, or an empty list: everyone sees the item
				JSONArray roles = item.optJSONArray("roles");
				boolean visible = roles == null || roles.length() == 0;
				for (int j = 0; roles != null && j < roles.length(); j++) {
					visible |= roles.getString(j).equals(MiraLioApplication.getUserRole());
				}
				if (visible) {
					items.put(item);
					titles.add(getLocalizedTitle(this, item.getString("title")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListView list = (ListView) findViewById(R.id.list_menu);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_menu_row, titles));
		list.setOnItemClickListener(new ListMenuItemClickListener(this));
		// Empty because of the cms, or because of the user's role
		if (all.length() == 0) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(R.string.empty_content_warning).setCancelable(false)
					.setNeutralButton(R.string.OK, new ListMenuBackClickListener(this))
					.setIcon(R.drawable.icon).show();
		} else if (items.length() == 0) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(R.string.empty_role_message).setCancelable(false)
					.setNeutralButton(R.string.OK, new BackPressClickListener(this))
					.setIcon(R.drawable.icon).show();
		}
		// Content update available: offer refresh
		if (MiraLioApplication.updateAvailable) {
			if (!MiraLioApplication.getRefreshIntroStatus()) {
				RefreshIntroDialog refreshIntroDialog = new RefreshIntroDialog(this, layout);
				refreshIntroDialog.setContentView(R.layout.refresh_intro);
				refreshIntroDialog.show();
			} else {
				setRelativeLayoutRefreshButton(this, layout, getIntent(), this);
			}
		}
		if (getIntent().getBooleanExtra("pushNotified", false)) {
			String pushScreenID = getIntent().getStringExtra("pushScreenID");
			AlertDialog.Builder push = new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(getIntent().getStringExtra("pushMessage")).setIcon(R.drawable.icon);
			// With a valid target screen, offer to open it
			if (!"-1".equals(pushScreenID) && !"null".equals(pushScreenID)) {
				push.setPositiveButton(R.string.show_details, new RetryClickListener(this))
						.setNegativeButton(R.string.cancel, new ListMenuDismissListener(this));
			} else {
				push.setPositiveButton(R.string.OK, new ListMenuEmptyListener(this));
			}
			push.show();
		} else if (getIntent().getBooleanExtra("introMsg", false)) {
			try {
				introMessageJson = new JSONObject(application.getIntroMessage());
				AlertDialog.Builder intro = new AlertDialog.Builder(this).setTitle(R.string.app_name)
						.setMessage(getLocalizedTitle(this, introMessageJson.getString("introMessage")))
						.setIcon(R.drawable.icon);
				// With a target screen, offer to open it
				if (!introMessageJson.getString("introMessageScreenID").equals("null")) {
					intro.setPositiveButton(R.string.show_details, new IntroRetryClickListener(this))
							.setNegativeButton(android.R.string.no, new ListMenuIgnoreListener(this));
				} else {
					intro.setPositiveButton(android.R.string.ok, new ListMenuEmptyListener(this));
				}
				intro.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Register for push once per app version; the session start follows the registration
		osVersion = application.getOsVersion();
		deviceModel = application.getDeviceModel();
		if (application.getRegistrationId(this).length() == 0 && !getString(R.string.project_id).equals("xxx")) {
			new GcmRegisterTask(this).execute();
		}
	}
}
