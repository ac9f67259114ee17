/*
 * Builds a form screen from the "jObj" JSON argument. The steps are the background, an optional
 * main image, optional body text, and widgets generated by Forms.generateForm from "tableItems"
 * into form_widget. Online, it also sets up the refresh button or display stats and the banner
 * margin, and it sizes the image margins from the image's own padding. Offline, it skips those,
 * uses fixed device-scaled image margins, and leaves the image untouched when there is none. Any
 * exception stops the remaining steps: online it is logged, offline it is silently dropped.
 * onResume adds a banner when the root layout was found.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.layouts.Forms;
import com.miralio.mobi157776301872.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class aveFormViewFragment extends Fragment {

    /**
     * Public and static, and reassigned on each onCreateView, so it holds the JSON of the most
     * recently created form.
     */
    public static JSONObject formJson = null;

    public JsonCacheLoader formHelper = new JsonCacheLoader();

    public ProgressDialog progressDialog;

    private MiraLioApplication app;

    private RelativeLayout layout;

    private NetworkHelper networkHelper;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.form, container, false);
        networkHelper = new NetworkHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Indeterminate and not cancellable, so the back key cannot dismiss the spinner.
        progressDialog.setCancelable(false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final Bundle args = getArguments();
        ScrollView sv = (ScrollView) v.findViewById(R.id.form_scroll_text);
        // It starts as null so that onResume adds no banner when the argument parse fails before
        // the layout lookup.
        layout = null;
        app = (MiraLioApplication) getActivity().getApplication();
        if (networkHelper.isConnected()) {
            try {
                formJson = new JSONObject(args.getString("jObj"));
                layout = (RelativeLayout) v.findViewById(R.id.form_layout);
                if (MiraLioApplication.showRefreshButton) {
                    ((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), layout, getActivity().getIntent(), getActivity());
                } else {
                    ((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
                }
                //if internet connection exists, set binding for banner ad.
                if (MiraLioApplication.getIsBannerAdEnabled()) {
                    final RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) sv.getLayoutParams();
                    parms.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
                    sv.setLayoutParams(parms);
                }
                ((AveActivity) getActivity()).setRelativeBackground(getActivity(), layout, formJson);

                final ImageView img = (ImageView) v.findViewById(R.id.form_img);
                // Android's getString turns a JSON null into the text "null", so this test hides
                // the image both for that literal and for a JSON null.
                if (!formJson.getString("mainImageName").equals("null")) {

                    final RelativeLayout.LayoutParams imgParms = new RelativeLayout.LayoutParams(img.getLayoutParams());
                    // Side margins copy the image's own padding, and the top and bottom margins
                    // are zero.
                    imgParms.setMargins(img.getPaddingLeft(), 0, img.getPaddingRight(), 0);
                    img.setLayoutParams(imgParms);
                    ((AveActivity) getActivity()).setMainImage(getActivity(), img, formJson);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so the image still takes up its space in the layout.
                    img.setVisibility(View.INVISIBLE);
                }
                final TextView contentText = (TextView) v.findViewById(R.id.form_text);
                // An empty string hides the text. A missing key throws JSONException, which is
                // caught below and skips the table items too.
                if (!formJson.getString("contentText").isEmpty()) {
                    ((AveActivity) getActivity()).setMainTextView(getActivity(), contentText, formJson);
                    contentText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setVisibility(View.INVISIBLE);
                }

                JSONArray items = formJson
                        .getJSONArray("tableItems");
                // Forms runs only for a non-empty array, and the local LinearLayout shadows the
                // field, so the RelativeLayout kept for onResume is not changed.
                if (items.length() > 0) {
                    LinearLayout layout = (LinearLayout) v.findViewById(R.id.form_widget);
                    View formLayout = new Forms(getActivity(), (AveActivity) getActivity()).generateForm(items, formJson);
                    layout.addView(formLayout);
                }


            } catch (final Exception e) {
                Log.d("aveFormView", String.valueOf(e.getLocalizedMessage()));
            }
        } else {
            // Offline, no refresh button, display stats or banner margin is set up.
            try {
                formJson = new JSONObject(args.getString("jObj"));
                layout = (RelativeLayout) v.findViewById(R.id.form_layout);
                ((AveActivity) getActivity()).setRelativeBackground(getActivity(), layout, formJson);
                if (!formJson.getString("mainImageName").equals("null")) {
                    final ImageView img = (ImageView) v.findViewById(R.id.form_img);
                    final RelativeLayout.LayoutParams imgParms = new RelativeLayout.LayoutParams(img.getLayoutParams());
                    // Fixed margins of 10, 5 and 10 device-scaled units. With no image there is no
                    // else branch, so the image keeps its layout-defined visibility.
                    imgParms.setMargins(((AveActivity) getActivity()).getHeightForDevice(10), ((AveActivity) getActivity()).getHeightForDevice(5), ((AveActivity) getActivity()).getHeightForDevice(10), 0);
                    img.setLayoutParams(imgParms);
                    ((AveActivity) getActivity()).setMainImage(getActivity(), img, formJson);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setVisibility(View.VISIBLE);
                }
                final TextView contentText = (TextView) v.findViewById(R.id.form_text);
                if (!formJson.getString("contentText").isEmpty()) {
                    ((AveActivity) getActivity()).setMainTextView(getActivity(), contentText, formJson);
                    contentText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setVisibility(View.INVISIBLE);
                }

                JSONArray items = formJson
                        .getJSONArray("tableItems");
                if (items.length() > 0) {
                    LinearLayout layout = (LinearLayout) v.findViewById(R.id.form_widget);
                    View formLayout = new Forms(getActivity(), (AveActivity) getActivity()).generateForm(items, formJson);
                    layout.addView(formLayout);
                }
            } catch (final Exception e) {
            }
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-null only once the "jObj" parse succeeded and the form_layout lookup ran.
        if (layout != null) {
            ((AveActivity) getActivity()).addBannerAd(getActivity(), layout);
        }
    }

}
