/*
 * Shows a short toast for a plugin error, reaching the application context through the installer's
 * chain of owners down to the AppRef held by the startup handler. The type picks the message
 * resource and the detail text is formatted into it. Toast.makeText needs a thread with a Looper,
 * so run() must execute on one.
 */
package com.qihoo.haosou;

import android.widget.Toast;

import com.qihoo.haosou.subscribe.vertical.music.R;

class PluginErrorToast implements Runnable {
    final int type;
    final String detail;
    final PluginInstaller installer;

    PluginErrorToast(final PluginInstaller pluginInstaller, final int type, final String detail) {
        this.installer = pluginInstaller;
        this.type = type;
        this.detail = detail;
    }

    @Override
    public void run() {
        // Type 1 selects the path message and type 2 the signature message; any other value, such
        // as 0, falls through to the default message.
        switch (this.type) {
            case 1:
                Toast.makeText(this.installer.parent.owner.host.context, this.installer.parent.owner.host.context.getString(R.string.error_plugin_path, this.detail), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(this.installer.parent.owner.host.context, this.installer.parent.owner.host.context.getString(R.string.error_plugin_signature, this.detail), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(this.installer.parent.owner.host.context, this.installer.parent.owner.host.context.getString(R.string.error_plugin_default, this.detail), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
