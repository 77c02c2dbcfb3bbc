/*
 * Carries two flags, isMapPage and fromHome, both set at construction.
 */
package com.qihoo.haosou._public.events;

public class MapPageEvent {
    public boolean isMapPage;
    public boolean fromHome;

    public MapPageEvent(boolean isMapPage, boolean fromHome) {
        this.isMapPage = isMapPage;
        this.fromHome = fromHome;
    }
}
