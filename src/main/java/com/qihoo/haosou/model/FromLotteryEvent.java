/*
 * Carries one boolean flag, enabled, which its constructor sets.
 */
package com.qihoo.haosou.model;

public class FromLotteryEvent {
    public boolean enabled;

    public FromLotteryEvent(boolean enabled) {

        this.enabled = enabled;
    }
}
