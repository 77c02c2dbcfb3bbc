/*
 * Empty event; WebviewTabsFragment posts it when no tabs remain open.
 */
package com.qihoo.haosou.model;

public class GoHomeEvent {
}
