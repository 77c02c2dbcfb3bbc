/*
 * Hears which row of an EnhancedListView was long-pressed, by position.
 */
package com.qihoo.haosou.view;

public interface ItemLongClickListener {
    ListActionMenu onItemLongClick(EnhancedListView listView, int position);
}
