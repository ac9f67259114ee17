/*
 * Display row for a phone number, mail address or map place, chosen by type. The constructor
 * builds a one-row list or a text view. setValue stores the localized value and shows it. open,
 * called by ValueClickListener on a tap, starts the dialer, the mail composer or the map screen
 * loaded from the local JSON cache.
 */
package com.miralio.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.activities.aveMapView;
import com.miralio.adapters.MailFormAdapter;
import com.miralio.adapters.PhoneFormAdapter;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.widget.FormWidget;

import org.json.JSONObject;

/**
 * Row of a form that shows a phone number, a mail address or a place. Tapping it dials the number,
 * opens the mail composer, or opens the map screen accountScreenID.
 */
public class ValueWidget extends FormWidget {

    private String type;
    private String value;
    private int accountScreenID;
    private ListView list;
    private TextView valueView;

    public ValueWidget(Context context, String title, String type, String value, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, int accountScreenID, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        this.type = type;
        this.accountScreenID = accountScreenID;
        // Phone and mail show their one-row adapter, the place a text
        if (type.equals("map")) {
            valueView = styled(new TextView(context));
            valueView.setOnClickListener(new ValueClickListener(this));
            layout.addView(valueView);
        } else {
            list = new ListView(context);
            list.setOnItemClickListener(new ValueClickListener(this));
            layout.addView(list);
        }
        // Runs only after the list or text view exists, because setValue writes into one of them.
        setValue(value);
    }

    @Override
    public void setValue(String value) {
        // Stored localized, so open dials or mails the localized text.
        this.value = localized(value);
        if (type.equals("phone"))
            list.setAdapter(new PhoneFormAdapter(context, this.value, typeface, textColor, fontSize));
        else if (type.equals("email"))
            list.setAdapter(new MailFormAdapter(context, this.value, typeface, textColor, fontSize));
        else
            valueView.setText(this.value);
    }

    @Override
    public String getValue() {
        return value;
    }

    void open() {
        if (type.equals("phone")) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
        } else if (type.equals("email")) {
            // SENDTO with a mailto: URI is answered only by apps that handle that scheme, so the
            // mail composer opens with this address.
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value)));
        } else {
            // Loads the place screen's JSON through JsonCacheLoader by its ID, passing whether the
            // network is up. A null result starts nothing.
            JSONObject screen = new JsonCacheLoader().getJSONFromLocalByID(context, String.valueOf(accountScreenID), true, activity.networkHelper.isConnected(), false);
            if (screen != null)
                activity.startActivity(new Intent(context, aveMapView.class).putExtra("jObj", screen.toString()).putExtra("screenId", accountScreenID));
        }
    }
}
