/*
 * A ListView that hands row long presses to an ItemLongClickListener and row removal to an
 * OnDismissCallback, both set by the owner.
 */
package com.qihoo.haosou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class EnhancedListView extends ListView implements AdapterView.OnItemLongClickListener {

    public interface OnDismissCallback {
        void onDismiss(EnhancedListView listView, int position);
    }

    private ItemLongClickListener itemLongClickListener;
    private OnDismissCallback dismissCallback;

    public EnhancedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own long clicks so they reach itemLongClickListener.
        setOnItemLongClickListener(this);
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setDismissCallback(OnDismissCallback callback) {
        this.dismissCallback = callback;
    }

    // Removes the row at position through the dismiss callback
    public void dismissItem(int position) {
        // Positions outside the adapter are ignored: with three rows, 3 or -1 do nothing; without
        // a callback nothing happens.
        if (dismissCallback != null && position >= 0 && position < getCount()) {
            dismissCallback.onDismiss(this, position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemLongClickListener == null) {
            return false;
        }
        itemLongClickListener.onItemLongClick(this, position);
        // True consumes the long press; without a listener, false leaves it unhandled.
        return true;
    }
}
