package com.qihoo.haosou.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextHighlightUtil {

    /**
     * Colours every occurrence of query (ignoring case) in the view's text; an empty query or no
     * occurrence leaves the text as it is.
     */
    public static void highlight(TextView view, String query, int color) {
        String text = view.getText().toString();
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(text)) {
            return;
        }
        String lowerText = text.toLowerCase();
        String lowerQuery = query.toLowerCase();
        int start = lowerText.indexOf(lowerQuery);
        if (start < 0) {
            return;
        }
        SpannableString span = new SpannableString(text);
        while (start >= 0) {
            int end = start + lowerQuery.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerQuery, end);
        }
        view.setText(span);
    }
}
