/*
 * Shows the coverItems array from the screen JSON in the jObj extra as a cover flow, with a
 * background taken from the same JSON. Taps on items go to CoverItemClickListener. The adapter and
 * the click listener both receive this activity.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.NetworkHelper;
import com.miralio.layouts.CoverFlow;
import com.miralio.mobi157776301872.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class aveCoverView extends AveActivity
{

    public aveCoverView()
    {
        // Created at construction, so it exists before onCreate runs.
        networkHelper = new NetworkHelper(this);
    }

    public String titles[];
    public Drawable images[];
    public String subtitles[];
    public ProgressDialog progressDialog;
    MiraLioApplication app;
    public JSONArray coverItems;
    public int itemIndexes[];
    NetworkHelper networkHelper;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.coverflow);
        app = (MiraLioApplication)getApplication();
        CoverFlow coverflow = (CoverFlow)findViewById(R.id.coverflow);
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        try
        {
            screenJson = new JSONObject(getIntent().getStringExtra("jObj"));
            setRelativeBackground(this, (RelativeLayout)findViewById(R.id.coverLayout), screenJson);
            // Assigned before setAdapter, so coverItems is always set whenever an adapter is
            // attached.
            coverItems = screenJson.getJSONArray("coverItems");
            coverflow.setAdapter(new CoverFlowAdapter(this, this));
            coverflow.setSpacing(-15);
        }
        catch(JSONException jsonexception)
        {
            // On bad JSON no adapter is set, but the steps below still run on the empty cover
            // flow, including attaching the click listener.
            jsonexception.printStackTrace();
        }
        coverflow.recycleAllViews();
        coverflow.dispatchUnpress();
        coverflow.setOnItemClickListener(new CoverItemClickListener(this));
    }
}
