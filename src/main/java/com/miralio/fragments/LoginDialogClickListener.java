/*
 * Close-button handler for UserLoginFragment's dialog builder; its click does nothing beyond the
 * dialog's own dismissal.
 */
package com.miralio.fragments;

import android.content.DialogInterface;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
   final UserLoginFragment fragment;

   LoginDialogClickListener(UserLoginFragment f) {
      fragment = f;
   }
  public void onClick(DialogInterface d, int w) {
   }
}
