/*
 * Orders form widgets by ascending getPriority(): for priorities 3 and 5 it returns -1, so 3 sorts
 * first, and equal priorities compare as 0.
 */
package com.miralio.layouts;

import com.miralio.widget.FormWidget;

import java.util.Comparator;

final class PriorityComparator implements Comparator<FormWidget> {
    final Forms forms;

    PriorityComparator(Forms forms) {
        this.forms = forms;
    }

    @Override
    public final int compare(FormWidget o1, FormWidget o2) {
        if (o1.getPriority() > o2.getPriority())
            return 1;
        if (o1.getPriority() == o2.getPriority())
            return 0;
        return -1;
    }
}
