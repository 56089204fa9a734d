/*
 * Dismisses a dialog when the back key goes down, and returns false so the key event stays
 * unconsumed and still reaches other handling.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
      dialogInterface.dismiss();
    return false;
  }
}
