/*
 * Builds a form screen from the screen JSON in the jObj extra: action bar title, background, an
 * optional main image, optional text, and form widgets that Forms makes from the tableItems array.
 * The online and offline paths differ. Only the online path adds the refresh button or display
 * stats and the tracker view, reserves room for a banner ad, and hides the image when none is
 * named; the image margins also differ. The parsed JSON goes into the static formJson, and
 * onResume adds a banner ad once the layout has been found.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.layouts.Forms;
import com.miralio.mobi157776301872.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class aveFormView extends AveActivity
{

    public aveFormView()
    {
        networkHelper = new NetworkHelper(this);
        formData = new JsonCacheLoader();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        setContentView(R.layout.form);
        ScrollView scrollview = (ScrollView)findViewById(R.id.form_scroll_text);
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared first so that, when an exception stops setup before the layout lookup, onResume
        // adds no banner ad.
        layout = null;
        app = (MiraLioApplication)getApplication();
        if(networkHelper.isConnected())
        {
            try
            {
                // Static, so the JSON of the form opened last replaces whatever any other instance
                // stored.
                formJson = new JSONObject(getIntent().getStringExtra("jObj"));
                if(getActionBar() != null)
                {
                    getActionBar().setDisplayShowHomeEnabled(false);
                    getActionBar().setTitle(getLocalizedTitle(this, formJson.getString("title")));
                    getActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));
                    centerActionBarTitle(this);
                }
                layout = (RelativeLayout)findViewById(R.id.form_layout);
                if(MiraLioApplication.showRefreshButton)
                    setRelativeLayoutRefreshButton(context, layout, getIntent(), this);
                else
                {
                    ScreenDisplayStats(this);
                    // The view name joins the class name and the localized title; a title of
                    // Contact gives aveFormView - Contact.
                    if(app.getTracker() != null)
                        app.getTracker().sendView((new StringBuilder()).append(getClass().getSimpleName()).append(" - ").append(getLocalizedTitle(this, formJson.getString("title"))).toString());
                }
                // No separate connection check is made here, since this branch already runs only
                // when the network helper reports a connection.
                if(MiraLioApplication.getIsBannerAdEnabled())
                {
                    RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)scrollview.getLayoutParams();
                    layoutparams.setMargins(0, 0, 0, getHeightForDevice(50));
                    scrollview.setLayoutParams(layoutparams);
                }
                setRelativeBackground(this, layout, formJson);
                ImageView imageview = (ImageView)findViewById(R.id.form_img);
                // org.json's getString turns a JSON null into the text null, so this test catches
                // both a JSON null and the literal string. A missing key throws, which ends the
                // rest of the setup.
                if(!formJson.getString("mainImageName").equals("null"))
                {
                    RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(imageview.getLayoutParams());
                    // The image's left and right padding become its side margins, and the top
                    // margin is zero. The offline path uses scaled values of 10, 5 and 10 instead.
                    imageparams.setMargins(imageview.getPaddingLeft(), 0, imageview.getPaddingRight(), 0);
                    imageview.setLayoutParams(imageparams);
                    setMainImage(this, imageview, formJson);
                    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageview.setVisibility(View.VISIBLE);
                } else
                {
                    // Invisible, not gone, so the hidden image still keeps its space in the layout.
                    imageview.setVisibility(View.INVISIBLE);
                }
                TextView textview = (TextView)findViewById(R.id.form_text);
                // getString throws if contentText is missing, so a form without that key also gets
                // no widgets, because they are built after this point.
                if(!formJson.getString("contentText").isEmpty())
                {
                    setMainTextView(this, textview, formJson);
                    textview.setVisibility(View.VISIBLE);
                } else
                {
                    textview.setVisibility(View.INVISIBLE);
                }
                JSONArray tableitems = formJson.getJSONArray("tableItems");
                // An empty tableItems array adds nothing to form_widget.
                if(tableitems.length() > 0)
                    ((LinearLayout)findViewById(R.id.form_widget)).addView((new Forms(this, this)).generateForm(tableitems, formJson));
            }
            catch(Exception exception)
            {
                // String.valueOf turns a null message into the text null, since Log.d does not
                // accept a null message. The rest of the setup is skipped.
                Log.d("aveFormView", String.valueOf(exception.getLocalizedMessage()));
            }
        } else
        {
            try
            {
                formJson = new JSONObject(getIntent().getStringExtra("jObj"));
                if(getActionBar() != null)
                {
                    getActionBar().setDisplayShowHomeEnabled(false);
                    getActionBar().setTitle(getLocalizedTitle(this, formJson.getString("title")));
                    getActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));
                    centerActionBarTitle(this);
                }
                layout = (RelativeLayout)findViewById(R.id.form_layout);
                setRelativeBackground(this, layout, formJson);
                // There is no else here: when no image is named, the image keeps the visibility
                // set in the layout file.
                if(!formJson.getString("mainImageName").equals("null"))
                {
                    ImageView imageview = (ImageView)findViewById(R.id.form_img);
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(imageview.getLayoutParams());
                    // getHeightForDevice scales 10, 5 and 10 for the left, top and right margins;
                    // the bottom margin stays zero.
                    layoutparams.setMargins(getHeightForDevice(10), getHeightForDevice(5), getHeightForDevice(10), 0);
                    imageview.setLayoutParams(layoutparams);
                    setMainImage(this, imageview, formJson);
                    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageview.setVisibility(View.VISIBLE);
                }
                TextView textview = (TextView)findViewById(R.id.form_text);
                if(!formJson.getString("contentText").isEmpty())
                {
                    setMainTextView(this, textview, formJson);
                    textview.setVisibility(View.VISIBLE);
                } else
                {
                    textview.setVisibility(View.INVISIBLE);
                }
                JSONArray tableitems = formJson.getJSONArray("tableItems");
                if(tableitems.length() > 0)
                    ((LinearLayout)findViewById(R.id.form_widget)).addView((new Forms(this, this)).generateForm(tableitems, formJson));
            }
            catch(Exception exception)
            {
                Log.d("aveFormView", String.valueOf(exception.getLocalizedMessage()));
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // layout stays null when setup failed before the lookup, and in that case no banner ad is
        // added.
        if(layout != null)
            addBannerAd(context, layout);
    }

    public static JSONObject formJson = null;
    private MiraLioApplication app;
    private RelativeLayout layout;
    private NetworkHelper networkHelper;
    public ProgressDialog progressDialog;
    public JsonCacheLoader formData;

}
