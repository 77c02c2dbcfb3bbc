package com.qihoo.haosou._public.funccount;

/**
 * Marks the classes that keep their values in the application's preferences.
 */
public interface PreferenceKeys {
}
