/*
 * Builds an AlertDialog whose body is the dialog_credentials layout with a user field and a
 * password field. The positive button is wired to this object's onClick, and the negative button
 * has no listener. The fields are read only when OK is clicked, so the listener and the hints can
 * be set at any point before then.
 */
package com.qihoo.haosou.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.qihoo.haosou.subscribe.vertical.music.R;

/**
 * Asks for a user name and a password; OK hands both to the CredentialsListener.
 */
public class CredentialsDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    private final EditText userInput;
    private final EditText passwordInput;
    private CredentialsListener listener;

    public CredentialsDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_credentials, null);
        userInput = (EditText) view.findViewById(R.id.username);
        passwordInput = (EditText) view.findViewById(R.id.password);
        setView(view);
        setPositiveButton(R.string.ok, this);
        setNegativeButton(R.string.cancel, null);
    }

    /**
     * Returns CredentialsDialog instead of the Builder type, so a chain that starts with setTitle
     * can still reach setInputHints and setCredentialsListener.
     */
    @Override
    public CredentialsDialog setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    public CredentialsDialog setInputHints(String userHint, String passwordHint) {
        userInput.setHint(userHint);
        passwordInput.setHint(passwordHint);
        return this;
    }

    /**
     * Null is allowed: OK then closes the dialog without reporting anything.
     */
    public CredentialsDialog setCredentialsListener(CredentialsListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // The user name is passed first and the password second, both as the text in the
            // fields at click time.
            listener.onCredentialsEntered(userInput.getText().toString(), passwordInput.getText().toString());
        }
    }
}
