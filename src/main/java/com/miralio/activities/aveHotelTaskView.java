/*
 * Placeholder hotel task screen that shows the under-construction layout. On resume it marks its
 * tab active only when the application's inner step is 0, and a back press resets the inner step
 * to -1 before leaving.
 */
package com.miralio.activities;

import android.os.Bundle;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

public class aveHotelTaskView extends AveActivity
{

    public aveHotelTaskView()
    {
    }

    @Override
    public void onBackPressed()
    {
        app.setInnerStep(-1);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.under_construction);
        app = (MiraLioApplication)getApplication();
    }

    @Override
    public void onResume()
    {
        // Any step other than 0, including -1, marks the tab inactive.
        if(MiraLioApplication.getInnerStep() == 0)
            app.setTabActive(this, true);
        else
            app.setTabActive(this, false);
        super.onResume();
    }

    private MiraLioApplication app;
}
