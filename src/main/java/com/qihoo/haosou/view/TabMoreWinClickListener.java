/*
 * Click handler for the multi-window entry. It posts a MultiWinEvent, records a usage count for
 * the entry, and closes the popup if it is still showing.
 */
package com.qihoo.haosou.view;

import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.model.MultiWinEvent;

class TabMoreWinClickListener  implements View.OnClickListener {
	

	final TabMorePopupWindow popup;

	TabMoreWinClickListener(TabMorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {

	    QEventBus.getEventBus().post(new MultiWinEvent());
	    UrlCount.functionCount(UrlCount.FunctionCount.TabMoreWin);
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
