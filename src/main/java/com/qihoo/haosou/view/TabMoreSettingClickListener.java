/*
 * Click handler for the popup's setting entry. It posts an OpenSettingEvent, records a usage count
 * for the entry, and closes the popup if it is still showing.
 */
package com.qihoo.haosou.view;

import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.model.OpenSettingEvent;

class TabMoreSettingClickListener implements View.OnClickListener {
	
	final TabMorePopupWindow popup;

	TabMoreSettingClickListener(TabMorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
	    QEventBus.getEventBus().post(new OpenSettingEvent());
        UrlCount.functionCount(UrlCount.FunctionCount.TabMoreSetting);
		// The showing check keeps dismiss from running on a popup that is already closed.
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
