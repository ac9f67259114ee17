/*
 * A list row laid out relatively that, once inflated from XML, finds its text and progress bar
 * children by id; the (Context, AttributeSet) constructor is the one XML inflation calls.
 */
package com.miralio.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;

public class LoadMoreListItem extends RelativeLayout {
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;


    public LoadMoreListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        loadMoreText = (TextView) findViewById(R.id.load_more_text);
        loadMoreProgress = (ProgressBar) findViewById(R.id.load_more_progress);
    }
}
