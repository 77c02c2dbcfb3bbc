/*
 * Empty event; WebviewTabsFragment posts it when the container holds no BrowserFragment.
 */
package com.qihoo.haosou.model;

public class ShowBrowserFragmentEvent {
}
