/*
 * Caches a tab row's views and position so a recycled row can be rebound.
 */
package com.qihoo.haosou.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView closeButton;
    int position;
    TextView title;
    ImageView thumbnail;
}
