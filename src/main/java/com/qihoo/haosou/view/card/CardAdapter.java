/*
 * Lists App entries: setApps stores the list and refreshes, getView inflates card_app_item only
 * when no view is recycled, keeps the holder in the row's tag, binds the app, then starts its icon
 * through one shared Volley ImageLoader. The icon view's own tag holds its pending image request.
 */
package com.qihoo.haosou.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.qihoo.haosou.bean.App;
import com.qihoo.haosou.subscribe.vertical.music.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One AppCardViewHolder per row view; each bind also loads the app's icon.
 */
class CardAdapter extends BaseAdapter {
    /**
     * Static so every adapter shares it; created on first use by getImageLoader.
     */
    private static ImageLoader imageLoader = null;
    private final Context context;
    /**
     * Empty at first, so getCount is 0 before setApps; setApps keeps the caller's list itself.
     */
    private List<App> apps = new ArrayList<App>();

    CardAdapter(Context context) {
        this.context = context;
    }

    /**
     * One request queue and image cache for the whole app.
     */
    private static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            // The application context keeps the queue from holding an activity; the cache holds
            // 4194304 bytes of bitmaps.
            imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()),
                    new BitmapLruCache(4 * 1024 * 1024));
        }
        return imageLoader;
    }

    void setApps(List<App> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids are not stable across setApps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppCardViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_app_item, parent, false);
            holder = new AppCardViewHolder(context);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppCardViewHolder) convertView.getTag();
        }
        App app = apps.get(position);
        holder.bindView(position, convertView, parent, app);
        loadIcon(holder.iconView, app.icon_url);
        return convertView;
    }

    /**
     * A reused row first drops the request of its previous icon, so a late answer can't replace
     * this one.
     */
    private void loadIcon(ImageView iconView, String url) {
        Object previous = iconView.getTag();
        if (previous instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) previous).cancelRequest();
        }
        if (TextUtils.isEmpty(url)) {
            // Cleared so the next reuse of this row has no request to cancel.
            iconView.setTag(null);
            iconView.setImageResource(R.drawable.default_download);
            return;
        }
        RemoteImageListener listener = new RemoteImageListener(iconView, context, ImageView.ScaleType.FIT_CENTER, true);
        // The container is kept in the tag for the cancel above on the next bind.
        iconView.setTag(getImageLoader(context).get(url, listener));
    }
}
