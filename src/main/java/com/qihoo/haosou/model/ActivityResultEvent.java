/*
 * Holds an activity result code and its returned Intent as public fields.
 */
package com.qihoo.haosou.model;

import android.content.Intent;

public class ActivityResultEvent {

    public int resultCode;

    public Intent data;

    public ActivityResultEvent(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

}
