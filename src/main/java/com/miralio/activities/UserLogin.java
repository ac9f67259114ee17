package com.miralio.activities;

import android.os.Bundle;

import com.miralio.fragments.UserLoginFragment;
import com.miralio.mobi157776301872.R;

/**
 * Sign-in screen. It hosts UserLoginFragment, which shows the sign-in page and, after a login, the
 * requested screen's fragment in the same frame. A protected screen comes with the extras
 * screenType, screenId and jObj; a login at app start comes with localObj and names no screen type.
 */
public class UserLogin extends AveActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_frame);
		Bundle args = getIntent().getExtras();
		// The fragment needs a screen type; with none it keeps the empty content.
		if (args.getString("screenType") == null) {
			args.putString("screenType", "");
		}
		UserLoginFragment fragment = new UserLoginFragment();
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
	}
}
