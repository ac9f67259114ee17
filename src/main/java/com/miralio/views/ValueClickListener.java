package com.miralio.views;

import android.view.View;
import android.widget.AdapterView;

final class ValueClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
    final ValueWidget widget;

    ValueClickListener(ValueWidget widget) {
        this.widget = widget;
    }

    // The phone or mail row of the list
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        widget.open();
    }

    // The place's text
    @Override
    public final void onClick(View view) {
        widget.open();
    }
}
