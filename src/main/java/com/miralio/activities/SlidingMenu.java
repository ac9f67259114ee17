package com.miralio.activities;

import com.miralio.helpers.JsonCacheLoader;

import org.json.JSONObject;

// Placeholder until the drawer menu lands: only the members the intro message open
// (IntroMessageTask, with IntroConnectionErrorRunnable shared by the list menu) reads.
public class SlidingMenu extends AveActivity {
	JSONObject introMessage;
	JsonCacheLoader jsonLoader;
}
