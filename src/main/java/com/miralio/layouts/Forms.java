/*
 * Builds a scrollable form view from a JSON array of item descriptions and an options object, and
 * posts the entered data to a fixed URL. generateForm stores the items and options in static
 * fields and reads styling from the options into static fields. It then creates one widget per
 * item through getWidget, where the item's type string picks the widget class, and adds a Send
 * widget when submitAvailable is "YES". The widgets are sorted by priority and their views stacked
 * in a vertical layout inside a ScrollView. Most widgets receive the shared postParams and
 * formValues lists, which sendForm later reads. All this state is static, so building another form
 * replaces the previous form's lists and lookups.
 */
package com.miralio.layouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.miralio.activities.AveActivity;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.views.CheckWidget;
import com.miralio.views.DateWidget;
import com.miralio.views.LabelWidget;
import com.miralio.views.RatingWidget;
import com.miralio.views.SelectionWidget;
import com.miralio.views.SendWidget;
import com.miralio.views.TextAreaWidget;
import com.miralio.views.TimeWidget;
import com.miralio.views.ValueWidget;
import com.miralio.widget.FormWidget;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forms extends LinearLayout {

    /**
     * Styling fields set by generateForm and passed by getWidget into each widget; being static,
     * they are shared by every Forms instance.
     */
    public static Drawable cellBackground;
    public static Typeface typeface;
    public static int textColor;
    public static int fontSize;
    public static int rowHeight;
    /**
     * Handed to most widget constructors; sendForm posts this list as the request body.
     */
    public static List<NameValuePair> postParams;
    /**
     * sendForm treats any entry whose value is blank after trimming as unfilled and then does not
     * post.
     */
    public static List<NameValuePair> formValues;
    /**
     * Set by the constructor. clearFormData casts it to Activity, so it must be one.
     */
    public static Context context;
    /**
     * JSON key names and type tags that getWidget matches; typeKey and formTypeKey are both
     * "type".
     */
    public static String typeKey = "type";
    public static String booleanType = "boolean";
    public static String integerType = "integer";
    public static String stringType = "string";
    public static String priorityKey = "priority";
    public static String togglesKey = "toggles";
    public static String defaultKey = "default";
    public static String modifiersKey = "modifiers";
    public static String optionsKey = "options";
    public static String metaKey = "meta";
    public static String hintKey = "hint";
    public static String submitAvailableKey = "submitAvailable";
    public static String formTypeKey = "type";
    public static String valueKey = "value";
    public static String mandatoryKey = "mandatory";
    public static String itemsKey = "items";
    public static String titleKey = "title";
    public static String ratingLevelKey = "ratingLevel";
    public static String alignKey = "align";
    public static String accountScreenIdKey = "accountScreenID";
    public static String lineCountKey = "lineCount";
    public static String textAreaType = "textArea";
    public static String checkType = "check";
    public static String selectionType = "selection";
    public static String starRatingType = "starRating";
    public static String labelType = "label";
    public static String emailType = "email";
    public static String phoneType = "phone";
    public static String mapType = "map";
    public static String dateType = "date";
    public static String timeType = "time";
    /**
     * Overwritten for each item in generateForm, so it holds the last item's mandatory value.
     */
    public static String mandatoryValue;
    public static String submitAvailableValue;
    /**
     * Widgets in display order after sorting; FormValueRestorer matches their priorities to item
     * indexes.
     */
    protected static ArrayList<FormWidget> widgets;
    /**
     * One params object shared by rootLayout and contentLayout.
     */
    public static final LinearLayout.LayoutParams fillWidthParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    /**
     * Kept so that FormValueRestorer can reapply each item's "value".
     */
    static JSONArray formItems;
    private static JSONObject formOptions;
    private static String formPostUrl = "https://forms.example/FormPost/aveFormViewPost";
    public static String cellBackgroundName;
    public JsonCacheLoader imageHelper = new JsonCacheLoader();
    public FileDownloader fileDownloader = new FileDownloader();
    public AveActivity activity;
    public ScreenHelper screenHelper;
    protected LinearLayout rootLayout;
    protected LinearLayout contentLayout;
    protected ScrollView scrollView;
    /**
     * Maps an item title to its widget; a duplicate title keeps the later widget.
     */
    protected Map<String, FormWidget> widgetMap;

    /**
     * Storing the context statically means the newest Forms instance's context is used by all
     * static methods.
     */
    public Forms(Context context, AveActivity activity) {
        super(context);
        Forms.context = context;
        this.activity = activity;
        screenHelper = new ScreenHelper(this.activity);
    }

    /**
     * Rather than emptying the widgets, this runs FormValueRestorer on the UI thread, which sets
     * each widget back to the "value" of its item.
     */
    public static void clearFormData() {
        ((Activity) context).runOnUiThread(new FormValueRestorer());
    }

    /**
     * Returns 0 without a network connection, 2 when a formValues entry is blank, 3 on any
     * exception, and 1 once the response body has been read. The request runs on the calling
     * thread.
     */
    public static int sendForm() {
        int result = 0;
        if (new NetworkHelper(context).isConnected()) {

            // Stays true when formValues is empty, so a form with no such entries is posted.
            boolean fillNonFilled = true;
            if (formValues.size() > 0) {
                String[] nonFilledArray = new String[formValues.size()];
                int nonFilledCount = 0;
                for (int i = 0; i < formValues.size(); i++) {
                    // Example: a value of "  " trims to "" and counts as unfilled.
                    if (formValues.get(i).getValue().trim().equals("")) {
                        nonFilledArray[nonFilledCount] = formValues.get(i).getName();
                        nonFilledCount++;
                        fillNonFilled = false;
                    }
                }
            }

            if (fillNonFilled) {
                HttpClient hc = new DefaultHttpClient();
                HttpPost post = new HttpPost(formPostUrl);
                try {

                    // postParams are sent as URL-encoded form data in UTF-8.
                    post.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));
                    HttpResponse resp = hc.execute(post);

                    InputStream is = resp.getEntity().getContent();

                    // The whole body is read before closing; the status code is not checked, so
                    // any readable response counts as success.
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        is.close();
                        // After a successful send, the widgets are set back to their item values.
                        clearFormData();
                        result = 1;
                    } catch (Exception e) {
                        result = 3;
                    }

                } catch (Exception e) {
                    result = 3;
                } finally {
                    // Closes the connection, also when the response was not read to the end
                    hc.getConnectionManager().shutdown();
                }

            } else {
                result = 2;
            }
        }
        return result;
    }

    /**
     * Each item needs mandatory, title and value keys, and options needs the table styling keys. A
     * JSONException while reading options stops before any widget is made. One inside the item
     * loop skips the remaining items, but sorting and layout still run with the widgets made so
     * far.
     */
    public View generateForm(JSONArray items, JSONObject options) {
        formItems = items;
        formOptions = options;

        widgets = new ArrayList<FormWidget>();
        widgetMap = new HashMap<String, FormWidget>();
        postParams = new ArrayList<NameValuePair>(items.length());
        formValues = new ArrayList<NameValuePair>(items.length());
        try {
            // The numbers are stored as strings; a NumberFormatException is not a JSONException
            // and is not caught here.
            fontSize = Integer.parseInt(options.getString("tableFontSize"));
            rowHeight = activity.getHeightForDevice(Integer.parseInt(options.getString("tableRowHeight")));
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + options.getString("tableFontName") + ".ttf");
            cellBackground = imageHelper.getImg(options, "tableCellBackground");
            // Must be set before getWidget, which builds a file path from it.
            cellBackgroundName = options.getJSONObject("tableCellBackground").getString("name");
            textColor = screenHelper.setColorUnselected(options.getJSONObject("tableTextColor"));

            submitAvailableValue = options.getString(submitAvailableKey);

            for (int i = 0; i < items.length(); i++) {
                JSONObject jItem = items.getJSONObject(i);
                mandatoryValue = jItem.getString(mandatoryKey);
                String key = jItem.getString(titleKey);
                // A null result, from an unknown type or a missing key, skips the item without
                // using its index. For items 0 and 2 the priorities are then 0 and 2, which
                // FormValueRestorer relies on.
                FormWidget widget = getWidget(key, jItem);
                if (widget != null) {
                    String value = jItem.getString(valueKey);
                    // The priority equals the item index, which ties each widget back to its entry
                    // in formItems.
                    widget.setPriority(i);
                    widget.setValue(value);
                    widgets.add(widget);
                    widgetMap.put(key, widget);
                }
            }

            // Exact, case-sensitive match. The Send widget gets priority items.length() so that it
            // sorts after every item, and its empty JSONObject selects the Send branch in
            // getWidget.
            if (submitAvailableValue.equals("YES")) {
                String key = "Send";
                FormWidget widget = getWidget(key, new JSONObject());
                if (widget != null) {
                    widget.setPriority(items.length());
                    widget.setValue(null);
                    widgets.add(widget);
                    widgetMap.put(key, widget);
                }
            }

        } catch (JSONException e) {
            Log.i("MakeMachine", String.valueOf(e.getMessage()));
        }

        // Priorities already rise in insertion order and Collections.sort is stable, so the order
        // is kept.
        Collections.sort(widgets, new PriorityComparator(this));

        LinearLayout.LayoutParams widgetLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        widgetLayoutParams.setMargins(0, 0, 0, 0);

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(fillWidthParams);

        scrollView = new ScrollView(context);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(fillWidthParams);

        // Views are stacked top to bottom in priority order.
        for (int i = 0; i < widgets.size(); i++) {
            FormWidget widget = widgets.get(i);
            View view = widget.getView();
            contentLayout.addView(view);
        }

        // The content sits inside scrollView inside rootLayout; a ScrollView takes a single direct
        // child.
        scrollView.addView(contentLayout);
        rootLayout.addView(scrollView);

        return rootLayout;
    }

    /**
     * Chooses the widget class from the item's type and localizes its title through the activity.
     * It returns null for an unknown type or on a JSONException.
     */
    protected FormWidget getWidget(String key, JSONObject jItem) {
        FormWidget result = null;
        try {
            String type;
            String mandatory = null;
            String urlBackground = context.getFilesDir().getPath().toString() + "/" + cellBackgroundName + ".png";
            // An empty item stands for the submit button
            if (jItem.length() == 0) {
                type = "Send";
            } else {
                // A non-empty item lacking type or mandatory throws, and getWidget returns null.
                type = jItem.getString(formTypeKey);
                mandatory = jItem.getString(mandatoryKey);
            }

            if (type.equals(textAreaType)) {
                result = new TextAreaWidget(context, activity.getLocalizedTitle(context, key), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, mandatory, postParams, jItem, formValues, activity);
            } else if (type.equals(checkType)) {
                result = new CheckWidget(context, activity.getLocalizedTitle(context, key), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, postParams, jItem, activity);
            } else if (type.equals(selectionType)) {
                // The items string is localized first, then split at commas: "Red,Green" gives
                // ["Red", "Green"], with spaces kept.
                String items = jItem.getString("items");
                items = activity.getLocalizedTitle(context, items);
                String[] itemArray = items.split(",");
                result = new SelectionWidget(context, activity.getLocalizedTitle(context, key), itemArray, Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, mandatory, postParams, jItem, formValues, activity);
            } else if (type.equals(starRatingType)) {
                // A non-numeric ratingLevel throws a NumberFormatException, which this catch does
                // not handle.
                int ratingLevel = Integer.parseInt(jItem.getString("ratingLevel"));
                result = new RatingWidget(context, activity.getLocalizedTitle(context, key), ratingLevel, Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, mandatory, postParams, jItem, formValues, activity);
            } else if (type.equals(labelType) || type.equals("-1")) {
                String value = jItem.getString("value");
                result = new LabelWidget(context, activity.getLocalizedTitle(context, key), activity.getLocalizedTitle(context, value), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, activity);
            } else if (type.equals(dateType)) {
                result = new DateWidget(context, activity.getLocalizedTitle(context, key), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, mandatory, postParams, jItem, formValues, activity);
            } else if (type.equals(timeType)) {
                result = new TimeWidget(context, activity.getLocalizedTitle(context, key), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, mandatory, postParams, jItem, formValues, activity);
            } else if (type.equals(phoneType)) {

                String value = jItem.getString("value");
                // Phone and email pass 0 for the account screen id; only map reads its own from
                // the item.
                result = new ValueWidget(context, activity.getLocalizedTitle(context, key), type, activity.getLocalizedTitle(context, value), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, 0, activity);

            } else if (type.equals(emailType)) {
                String value = jItem.getString("value");
                result = new ValueWidget(context, activity.getLocalizedTitle(context, key), type, activity.getLocalizedTitle(context, value), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, 0, activity);
            } else if (type.equals(mapType)) {
                String value = jItem.getString("value");
                int accountScreenID = Integer.parseInt(jItem.getString("accountScreenID"));
                result = new ValueWidget(context, activity.getLocalizedTitle(context, key), type, activity.getLocalizedTitle(context, value), Forms.cellBackground, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, accountScreenID, activity);
            } else if (type.equals("Send")) {
                // The Send widget gets an empty title and a null background.
                result = new SendWidget(context, "", null, Forms.typeface, Forms.textColor, Forms.fontSize, Forms.rowHeight, activity);
            }
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }
}
