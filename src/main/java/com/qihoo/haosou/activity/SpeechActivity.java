/*
 * Works as a pass-through screen. onCreate opens the platform's free-form speech recogniser, and
 * onActivityResult starts BrowserActivity with the top result or does nothing. The screen finishes
 * either way. When no recogniser is installed, a toast appears and the screen closes at once.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.navigation.IntentLauncher;
import com.qihoo.haosou.subscribe.vertical.music.R;

import java.util.List;

/**
 * Voice search: asks the platform's speech recogniser for words and hands them to BrowserActivity
 * as a voice query with the caller's src.
 */
public class SpeechActivity extends Activity {
    /**
     * This is the only request this screen makes, so the result handler treats any result as the
     * recogniser's.
     */
    private static final int REQUEST_SPEECH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
            Toast.makeText(this, R.string.speech_unavailable, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, for example on cancel; the word list then counts as missing.
        List<String> words = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Only the first, highest-ranked hypothesis is used; for example, results ["beat it",
        // "beat"] give the query "beat it".
        if (resultCode == RESULT_OK && words != null && !words.isEmpty()) {
            // fromvoice "1" marks the query as spoken; src is copied from the intent that opened
            // this screen and is null if that intent had none.
            new IntentLauncher(this).setTarget(BrowserActivity.class).putExtra("query", words.get(0))
                    .putExtra("fromvoice", "1").putExtra("src", getIntent().getStringExtra("src"))
                    .putExtra(AppConstants.INTENT_FROM, AppConstants.INTENT_FROM_SELF).start();
        }
        // Finishes whether or not any words came back, so the screen never stays open.
        finish();
    }
}
