/*
 * Click handler for the popup's exit entry; it posts an ExitEvent on the app event bus and does
 * not dismiss the popup itself.
 */
package com.qihoo.haosou.view;

import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.ExitEvent;

class TabMoreExitClickListener implements View.OnClickListener {
	
	final TabMorePopupWindow popup;

	TabMoreExitClickListener(TabMorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		//退出
		QEventBus.getEventBus().post(new ExitEvent());
	}
}
