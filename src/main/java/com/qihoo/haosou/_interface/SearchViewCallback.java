package com.qihoo.haosou._interface;

import com.qihoo.haosou.view.searchview.SearchType;

public interface SearchViewCallback {

    SearchType getSearchBar();

    String getQuery();

    void putSetting(String settings, String query);
}
