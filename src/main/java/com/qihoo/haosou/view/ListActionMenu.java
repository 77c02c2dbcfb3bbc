/*
 * An empty interface: the type ItemLongClickListener's callback returns.
 */
package com.qihoo.haosou.view;

public interface ListActionMenu {
}
