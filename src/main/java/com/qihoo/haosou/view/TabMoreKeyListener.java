/*
 * Key handler on the popup's content view that closes the popup when the menu key is released.
 */
package com.qihoo.haosou.view;

import android.view.KeyEvent;
import android.view.View;

class TabMoreKeyListener implements View.OnKeyListener {
	final TabMorePopupWindow popup;

	TabMoreKeyListener(TabMorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP){
				popup.dismiss();
            }
		}
		// Returns false in every case, so the key event is never consumed and later handlers still
		// receive it.
		return false;
	}
}
