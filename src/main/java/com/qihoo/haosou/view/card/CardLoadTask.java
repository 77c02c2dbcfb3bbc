package com.qihoo.haosou.view.card;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qihoo.haosou.bean.App;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Fetches the card server's JSON array of apps and hands the list to the view; null (nothing
 * shown) when the server can't be reached or answers something else.
 */
final class CardLoadTask extends AsyncTask<String, Void, List<App>> {
    final CardRefreshView view;

    CardLoadTask(CardRefreshView view) {
        this.view = view;
    }

    @Override
    protected List<App> doInBackground(String... urls) {
        String json = HttpUtil.get(urls[0]);
        if (json == null) {
            return null;
        }
        try {
            App[] apps = new Gson().fromJson(json, App[].class);
            return apps == null ? null : Arrays.asList(apps);
        } catch (JsonParseException e) {
            Logger.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<App> apps) {
        if (apps != null) {
            view.showApps(apps);
        }
    }
}
