/*
 * Key listener that consumes the back key on both press and release, so back cannot close the
 * dialog; other keys get default handling.
 */
package com.ld.sdk.charge.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
   final ChargeDialog dialog;
   BackKeyListener(ChargeDialog dialog) {
      this.dialog = dialog;
   }

   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return keyCode == KeyEvent.KEYCODE_BACK;
   }
}
