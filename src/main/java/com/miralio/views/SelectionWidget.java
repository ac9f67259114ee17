/*
 * Spinner row offering the given items. The selected item's text is the value sent, and setValue
 * selects the item matching a localized name.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Row of a form that picks one of its items; the value names the item chosen by default.
 */
public class SelectionWidget extends FormWidget {

    private Spinner spinner;
    private String[] items;

    public SelectionWidget(Context context, String title, String[] items, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, String mandatory, List<NameValuePair> postParams, JSONObject jItem, List<NameValuePair> formValues, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        this.items = items;
        spinner = new Spinner(context);
        // The adapter shows the same array that setValue searches, so positions in both agree.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        layout.addView(spinner);
        addTo(postParams, mandatory, formValues);
    }

    @Override
    public void setValue(String value) {
        // A name not among the items gives indexOf -1, which Math.max turns into 0, the first
        // item. With items {A, B}, B selects 1 and C selects 0.
        spinner.setSelection(Math.max(0, Arrays.asList(items).indexOf(localized(value))));
    }

    @Override
    public String getValue() {
        // The selected item is null when nothing can be selected, as with an empty items array.
        return (String) spinner.getSelectedItem();
    }
}
