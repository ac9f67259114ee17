/*
 * Touch handler for tab views that shows the main activity's loading dialog on every touch event.
 * When a lift lands on the tab that is already selected, it reselects that tab and closes the
 * dialog itself.
 */
package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener
    implements View.OnTouchListener
{

    TabTouchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        activity.loadingDialog.show();
        activity.loadingDialog.setCanceledOnTouchOutside(true);
        // Any event other than a lift on the current tab returns false, leaving it to the view's
        // own handling.
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            String currentTabTag = activity.getTabHost().getCurrentTabTag();
            String tag = (String)view.getTag();
            // The view's tag must be a String. Tags are compared ignoring case, so tab1 matches
            // TAB1.
            if(currentTabTag.equalsIgnoreCase(tag))
            {
                activity.getTabHost().setCurrentTabByTag(tag);
                if(activity.getTabHost().getCurrentTabTag().equalsIgnoreCase(currentTabTag))
                    activity.loadingDialog.dismiss();
                return true;
            }
        }
        return false;
    }

    final MainActivity activity;
}
