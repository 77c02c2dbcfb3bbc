package com.qihoo.haosou;

import android.widget.Toast;

import com.qihoo.haosou.subscribe.vertical.music.R;

class PluginErrorToast implements Runnable {
    final int type;
    final String detail;
    final PluginInstaller outer;

    PluginErrorToast(final PluginInstaller pluginInstaller, final int type, final String detail) {
        this.outer = pluginInstaller;
        this.type = type;
        this.detail = detail;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 1:
                Toast.makeText(this.outer.parent.owner.host.context, this.outer.parent.owner.host.context.getString(R.string.error_plugin_path, this.detail), 0).show();
                return;
            case 2:
                Toast.makeText(this.outer.parent.owner.host.context, this.outer.parent.owner.host.context.getString(R.string.error_plugin_signature, this.detail), 0).show();
                return;
            default:
                Toast.makeText(this.outer.parent.owner.host.context, this.outer.parent.owner.host.context.getString(R.string.error_plugin_default, this.detail), 0).show();
                return;
        }
    }
}
