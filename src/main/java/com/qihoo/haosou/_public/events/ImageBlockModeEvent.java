/*
 * Carries one flag, the new image block state, set at construction.
 */
package com.qihoo.haosou._public.events;

public class ImageBlockModeEvent {
    public boolean enabled;

    public ImageBlockModeEvent(boolean enabled) {

        this.enabled = enabled;
    }
}
