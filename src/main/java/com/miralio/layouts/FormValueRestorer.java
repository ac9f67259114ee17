package com.miralio.layouts;

import com.miralio.widget.FormWidget;

import org.json.JSONException;
import org.json.JSONObject;

final class FormValueRestorer implements Runnable {
    @Override
    public final void run() {
        // The widget of formItems index i has priority i; an item that produced no widget has none.
        for (int i = 0; i < Forms.formItems.length(); i++) {
            try {
                JSONObject jItem = Forms.formItems.getJSONObject(i);
                jItem.getString(Forms.formTypeKey);
                String value = jItem.getString(Forms.valueKey);
                for (FormWidget widget : Forms.widgets) {
                    if (widget.getPriority() == i)
                        widget.setValue(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
