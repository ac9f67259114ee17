package com.miralio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A marquee TextView that keeps scrolling without focus, for the title of the playing track.
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// A marquee runs only in a focused view, so this one always counts as focused
	@Override
	public boolean isFocused() {
		return true;
	}
}
