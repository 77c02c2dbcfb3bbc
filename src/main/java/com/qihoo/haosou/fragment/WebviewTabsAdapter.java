/*
 * Feeds the tab-switcher list from the session manager's webview instances, reading the count and
 * items live on every call. getView inflates a row or reuses one, keeping a ViewHolder in the
 * row's tag. It then sets the title, paints a shared placeholder background and asks ImageLoader
 * for the tab's snapshot by uuid. ThumbnailLoadCallback applies that snapshot only if the row
 * still shows the same tab.
 */
package com.qihoo.haosou.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.haosou.image.ImageLoader;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.WebviewInstance;

import java.lang.ref.SoftReference;

class WebviewTabsAdapter extends BaseAdapter {
    final WebviewTabsFragment fragment;
    private LayoutInflater inflater;

    WebviewTabsAdapter(WebviewTabsFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Tags the thumbnail with the instance's uuid before the load starts, so a callback that
     * arrives after the row was reused for another tab finds a different tag and drops the image.
     * A new snapshot is requested for tabs that have none, and for the current webview even when
     * it already has one.
     */
    private void bindThumbnail(View view, WebviewInstance instance) {
        if (view != null && view.getTag() != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.thumbnail.setTag(instance.getUuid());
            WebviewInstance current = SearchSessionManager.getInstance().getCurrentWebview();
            if (!instance.hasSnapshot() || instance == current) {
                instance.setNeedSnapshot(true);
            }
            ImageLoader.getInstance().load(instance.getUuid(), new ThumbnailLoadCallback(this, holder));
        }
    }

    private void loadBackground(View view) {
        if (view != null && view.getTag() != null) {
            // Build the shared placeholder once and keep it softly referenced
            if (WebviewTabsFragment.defaultThumbnail == null || WebviewTabsFragment.defaultThumbnail.get() == null) {
                // Any exception while building the placeholder is swallowed. The check below then
                // finds no drawable and leaves the background unset.
                try {
                    Drawable drawable = view.getResources().getDrawable(R.drawable.default_download);
                    int width = WebviewTabsFragment.getThumbnailWidth(view.getContext());
                    int height = WebviewTabsFragment.getThumbnailHeight(view.getContext());
                    // The bitmap has the fragment's thumbnail size, and RGB_565 takes two bytes
                    // per pixel; for example, 200 by 300 needs 120,000 bytes.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(canvas);
                    WebviewTabsFragment.defaultThumbnail = new SoftReference<Drawable>(new BitmapDrawable(bitmap));
                } catch (Exception e) {
                }
            }
            if (WebviewTabsFragment.defaultThumbnail != null && WebviewTabsFragment.defaultThumbnail.get() != null) {
                ((ViewHolder) view.getTag()).thumbnail.setBackgroundDrawable(WebviewTabsFragment.defaultThumbnail.get());
            }
        }
    }

    @Override
    public int getCount() {
        // The adapter keeps no copy of the tabs, so the list only reflects added or removed tabs
        // once it is notified and asks again.
        return SearchSessionManager.getInstance().getWebviewInstances().size();
    }

    public WebviewInstance getInstance(int position) {
        return SearchSessionManager.getInstance().getWebviewInstance(position);
    }

    @Override
    public Object getItem(int position) {
        return getInstance(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids shift whenever an earlier tab is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.tab_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.txt_title);
            holder.thumbnail = (ImageView) view.findViewById(R.id.img_pic);
            holder.closeButton = (ImageView) view.findViewById(R.id.img_close);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WebviewInstance instance = getInstance(position);
        holder.position = position;
        String title = instance.getTitle();
        // An empty title or about:blank falls back to a fixed placeholder string.
        if (!TextUtils.isEmpty(title) && !"about:blank".equals(title)) {
            holder.title.setText(title);
        } else {
            holder.title.setText("无标题");
        }
        // The placeholder goes on before the load starts, so the row shows it until
        // ThumbnailLoadCallback clears the background when a bitmap arrives.
        loadBackground(view);
        bindThumbnail(view, instance);
        // A new listener is created on each bind, so the close button always carries this row's
        // current position, not one from an earlier binding.
        holder.closeButton.setOnClickListener(new WebviewTabsCloseClickListener(this, position));
        return view;
    }
}
