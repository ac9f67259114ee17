/*
 * Handles the Close button of the connection-error dialog built by ScreenLoadErrorRunnable.
 * onClick does nothing, so a press only dismisses the dialog, as AlertDialog buttons do by
 * default.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class ErrorDialogClickListener
    implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    ErrorDialogClickListener(ScreenLoadErrorRunnable errorRunnable)
    {
        runnable = errorRunnable;
    }

    final ScreenLoadErrorRunnable runnable;
}
