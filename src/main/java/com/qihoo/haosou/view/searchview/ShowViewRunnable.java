package com.qihoo.haosou.view.searchview;

class ShowViewRunnable implements Runnable {
    final SearchBrowserView view;
    final boolean visible;

    ShowViewRunnable(SearchBrowserView searchbrowserview, boolean flag) {
        view = searchbrowserview;
        visible = flag;
    }

    @Override
    public void run() {
        // Only ever shows the view; a false flag leaves the current visibility as it is.
        if (visible) {
            view.contentView.setVisibility(0);
        }
    }
}
