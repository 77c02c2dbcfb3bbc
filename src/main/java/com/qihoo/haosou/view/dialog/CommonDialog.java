package com.qihoo.haosou.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog: the chained setTitle / setMessage / set*Button / show of AlertDialog.Builder.
 */
public class CommonDialog extends AlertDialog.Builder {

    public CommonDialog(Context context) {
        super(context);
    }
}
