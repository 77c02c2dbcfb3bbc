package com.qihoo.haosou.bean;

import android.content.Context;
import android.widget.ImageView;

import com.qihoo.haosou.view.RatingBarDrawable;

/**
 * One app of the card server's list, filled by Gson from the server's JSON field names.
 */
public class App {
    public String name;
    /**
     * The package name.
     */
    public String apkid;
    public String down_url;
    public String icon_url;
    public int is_authority;
    public String single_word;
    public String download_times;
    public String category;
    public long size;
    /**
     * 0..10, two levels per star.
     */
    public float rating;

    /**
     * Shows the stars of a rating; a negative rating shows empty stars.
     */
    public void setRatingImageEx(ImageView imageView, int rating, Context context) {
        imageView.setImageDrawable(new RatingBarDrawable(context, Math.max(0, rating)));
    }
}
