package com.miralio.layouts;

import com.miralio.widget.FormWidget;

import org.json.JSONException;
import org.json.JSONObject;

final class FormValueRestorer implements Runnable {
    @Override
    public final void run() {
        // Assumes widgets.get(i) belongs to formItems index i. That holds only when every item
        // produced a widget.
        for (int i = 0; i < Forms.formItems.length(); i++) {
            try {
                JSONObject jItem = Forms.formItems.getJSONObject(i);
                jItem.getString(Forms.formTypeKey);
                String value = jItem.getString(Forms.valueKey);
                FormWidget widget = Forms.widgets.get(i);
                widget.setValue(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
