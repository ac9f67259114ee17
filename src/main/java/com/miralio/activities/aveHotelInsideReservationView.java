/*
 * Placeholder hotel reservation screen that shows the under-construction layout and keeps the
 * application object cast to MiraLioApplication.
 */
package com.miralio.activities;

import android.os.Bundle;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

public class aveHotelInsideReservationView extends AveActivity
{

    public aveHotelInsideReservationView()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.under_construction);
        app = (MiraLioApplication)getApplication();
    }

    private MiraLioApplication app;
}
