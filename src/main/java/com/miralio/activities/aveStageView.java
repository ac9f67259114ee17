/*
 * Shows a full-screen login screen without a title bar, where the user enters an app code.
 * onCreate wires the social-link buttons and the login button to listener classes, hands a
 * StageTextWatcher to the code field's touch listener, and presses login itself when the intent
 * carries "localObj". onCreateDialog supplies the download progress dialog for id 0.
 */
package com.miralio.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

public class aveStageView extends AveActivity {

	MiraLioApplication app;
	private RelativeLayout stageLoginLayout;
	private ImageButton facebookButton;
	private ImageButton twitterButton;
	private ImageButton webpageButton;
	Button loginButton;
	EditText appCodeField;
	ProgressDialog progressDialog;
	public ProgressDialog dialog;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The permit-all policy lets this thread run disk and network work without StrictMode
		// flagging it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// requestWindowFeature must run before setContentView, or Android raises an error.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.stage);
		facebookButton = (ImageButton) findViewById(R.id.login_facebook);
		twitterButton = (ImageButton) findViewById(R.id.login_twitter);
		webpageButton = (ImageButton) findViewById(R.id.login_webpage);
		facebookButton.setOnClickListener(new FacebookClickListener(
				aveStageView.this));
		twitterButton.setOnClickListener(new TwitterClickListener(
				aveStageView.this));
		webpageButton
				.setOnClickListener(new WebpageClickListener(aveStageView.this));
		app = (MiraLioApplication) getApplication();

		stageLoginLayout = (RelativeLayout) findViewById(R.id.stage_login_layout);
		appCodeField = (EditText) findViewById(R.id.app_code);
		progressDialog = new ProgressDialog(this);
		// A single space from getAppCode means no stored code, so the field keeps its layout text.
		if (!MiraLioApplication.getAppCode().equals(" ")) {
			appCodeField.setText(MiraLioApplication.getAppCode());
		}

		loginButton = (Button) findViewById(R.id.login_button);
		StageTextWatcher textWatcher = new StageTextWatcher(aveStageView.this, this);
		appCodeField.setOnTouchListener(new AppCodeTouchListener(this, textWatcher));
		loginButton.setOnClickListener(new LoginClickListener(
				aveStageView.this));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("localObj")) {
				// Launched with "localObj", the screen logs in at once through the same
				// LoginClickListener as a tap would.
				loginButton.performClick();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 0 is a horizontal 0 to 100 download bar that can't be cancelled; it is shown here
		// before being returned. Any other id gives no dialog.
		case 0:
			progressDialog
					.setMessage(activity.getResources().getString(
							R.string.app_download));
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
			return progressDialog;
		default:
			return null;
		}
	}
}
