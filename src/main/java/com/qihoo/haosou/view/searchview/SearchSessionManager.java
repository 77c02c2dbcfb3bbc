package com.qihoo.haosou.view.searchview;

import android.content.Context;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.InstanceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs and the current one. Every change of the current tab is posted as an InstanceEvent
 * (its instance is null when no tab is left).
 */
public class SearchSessionManager {
    private static SearchSessionManager instance;
    private final List<WebviewInstance> instances = new ArrayList<WebviewInstance>();
    private int current = -1;

    public static synchronized SearchSessionManager getInstance() {
        if (instance == null) {
            instance = new SearchSessionManager();
        }
        return instance;
    }

    public WebviewInstance getCurrentWebview() {
        return current >= 0 && current < instances.size() ? instances.get(current) : null;
    }

    public List<WebviewInstance> getWebviewInstances() {
        return instances;
    }

    public List<WebviewInstance> getSessions() {
        return instances;
    }

    public WebviewInstance getWebviewInstance(int position) {
        return instances.get(position);
    }

    public WebviewInstance getWebviewInstance(String uuid) {
        for (WebviewInstance item : instances) {
            if (item.getUuid().equals(uuid)) {
                return item;
            }
        }
        return null;
    }

    /**
     * newTab opens a new tab, currTab loads in the current tab (its history kept), replace puts a
     * fresh tab in the current one's place. Without a current tab every mode opens a new one.
     */
    public void open(Context context, SearchRequest request) {
        WebviewInstance target = getCurrentWebview();
        if (target == null || request.mode == SearchMode.newTab) {
            target = createWebviewInstance(context);
        } else if (request.mode == SearchMode.replace) {
            target.destroy();
            target = new WebviewInstance(context);
            instances.set(current, target);
            notifyCurrent();
        }
        target.load(request);
    }

    public WebviewInstance createWebviewInstance(Context context) {
        WebviewInstance created = new WebviewInstance(context);
        instances.add(created);
        current = instances.size() - 1;
        notifyCurrent();
        return created;
    }

    public void setCurrentWebview(int position) {
        if (position >= 0 && position < instances.size()) {
            current = position;
            notifyCurrent();
        }
    }

    /**
     * The tab before the closed one becomes current when the current tab is closed.
     */
    public void closeWebviewInstance(int position) {
        if (position < 0 || position >= instances.size()) {
            return;
        }
        WebviewInstance shown = getCurrentWebview();
        instances.remove(position).destroy();
        if (position < current) {
            current--;
        } else if (position == current) {
            current = Math.max(current - 1, instances.isEmpty() ? -1 : 0);
        }
        if (getCurrentWebview() != shown) {
            notifyCurrent();
        }
    }

    public void closeAllWebviewInstances() {
        for (WebviewInstance item : instances) {
            item.destroy();
        }
        instances.clear();
        current = -1;
        notifyCurrent();
    }

    private void notifyCurrent() {
        QEventBus.getEventBus().post(new InstanceEvent(getCurrentWebview()));
    }
}
