/*
 * Builds the suggestion list for typed text and shows it in a label view. search posts a query
 * event tagged with this view and remembers it as the latest query. onEventAsync merges stored
 * keywords with fetched suggestions and posts a result event, which onEventMainThread passes to
 * the label view. Both handlers receive events only while the view is attached, since it registers
 * with the bus on attach and unregisters on detach.
 */
package com.qihoo.haosou.view.sugess;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.qihoo.haosou._interface.SearchViewCallback;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.core.KeywordStore;
import com.qihoo.haosou.core.view.HighlightSuggestItem;
import com.qihoo.haosou.core.view.SuggestBase;
import com.qihoo.haosou.core.view.SuggestItem;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.sugess.source.SuggestSource;

import java.util.ArrayList;
import java.util.List;

public class FloatSearchSuggestView extends LinearLayout {

    private SuggestLabelView labelView;
    private final int maxSuggestions = 8;
    private final int maxLabels = 8;
    /**
     * Most stored keywords shown as highlighted items ahead of the suggestions.
     */
    private int highlightCount = 2;
    private String lastQuery;

    public FloatSearchSuggestView(Context context) {
        super(context);
        initViews(context);
    }

    public FloatSearchSuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FloatSearchSuggestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        QEventBus.getEventBus().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        QEventBus.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initViews(Context context) {

        inflate(context, R.layout.sug_label, this);
        labelView = (SuggestLabelView) findViewById(R.id.sug_suglabel);
        labelView.setVisibility(VISIBLE);

        // Each attribute is applied only when the theme defines it. SuggestLabelView reads the
        // label background only when it creates a label, so the background has to be set before
        // the first results arrive.
        Resources.Theme theme = context.getTheme();
        TypedValue attr = new TypedValue();
        int textColor;
        int resId;
        if (theme.resolveAttribute(R.attr.cardTextColor, attr, true)) {
            textColor = attr.data;
            labelView.setLabelTextColor(textColor);
        }
        if (theme.resolveAttribute(R.attr.sugLabelBg, attr, true)) {
            resId = attr.resourceId;
            setBackgroundResource(resId);
        }
        if (theme.resolveAttribute(R.attr.sugLabelSelector, attr, true)) {
            resId = attr.resourceId;
            labelView.setLabelBackgroundResource(resId);
        }
    }

    public void applyStyle(int index, TypedArray array) {
        setBackgroundResource(array.getResourceId(56, 0));
        labelView.applyStyle(index, array);
    }

    /**
     * Empty or null text posts nothing, so the shown labels and the latest query stay as they
     * were.
     */
    public void search(String inputText) {
        if (!TextUtils.isEmpty(inputText)) {
            postSuggestQuery(inputText);
        }
    }

    private void postSuggestQuery(String query) {
        lastQuery = query;
        QEventBus.getEventBus().post(new SuggestQueryEvent(this, query));
    }

    public void onEventAsync(SuggestQueryEvent event) {
        // Only events posted by this instance are handled, so several suggest views can share the
        // bus.
        if (event != null && event.source == this) {
            List<SuggestBase> finalList = new ArrayList<SuggestBase>();
            String query = event.query;

            List<SuggestItem> sugList = SuggestSource.getSuggestions(query);
            // At most the first eight suggestions are considered.
            final int size = sugList.size() < maxSuggestions ? sugList.size() : maxSuggestions;
            SuggestItem sugItem;

            List<String> associationList = KeywordStore.getKeywords();
            int associationSize = associationList.size();
            if (associationSize > 0) {
                // indexes of stored keywords shown highlighted in front of the suggestions
                List<Integer> locators = new ArrayList<Integer>();
                // First pass: each stored keyword that equals one of those suggestions, ignoring
                // case, is taken, and that suggestion is marked matched so it is not shown twice.
                // With query ab, keywords [abc, xyz, abd] and suggestions [xyz, abc, foo], abc and
                // xyz are taken and only foo remains as a plain suggestion.
                for (int i = 0; i < associationSize; i++) {
                    for (int j = 0; j < size; j++) {
                        sugItem = sugList.get(j);
                        if (associationList.get(i).equalsIgnoreCase(sugItem.word)) {
                            if (locators.size() < highlightCount) {
                                locators.add(i);
                                sugItem.matched = true;
                            }
                            break;
                        }
                    }
                    if (locators.size() == highlightCount) {
                        break;
                    }
                }

                // Second pass fills the remaining highlight slots with keywords that contain the
                // query, ignoring case; had only abc matched above, abd would be added here.
                if (locators.size() < highlightCount) {
                    for (int i = 0; i < associationSize; i++) {
                        if (!locators.contains(i)) {
                            String word = associationList.get(i);
                            if (word.toLowerCase().contains(query.toLowerCase()))
                                locators.add(i);
                            if (locators.size() == highlightCount)
                                break;
                        }
                    }

                }

                for (int i : locators) {
                    finalList.add(new HighlightSuggestItem(associationList.get(i), true));
                }

            }

            // Highlights come first, then unmatched suggestions until the list holds eight, so
            // with two highlights at most six suggestions follow.
            if (!sugList.isEmpty()) {
                for (int i = 0; i < size; i++) {
                    if (!sugList.get(i).matched) {
                        finalList.add(sugList.get(i));
                        if (finalList.size() >= maxSuggestions) {
                            break;
                        }
                    }
                }
            }
            QEventBus.getEventBus().post(new SuggestResultEvent(this, finalList, query));
        }
    }

    public void onEventMainThread(SuggestResultEvent event) {
        // Only the answer to this view's latest query is shown; older or other views' answers are
        // dropped.
        if (event != null && event.source == this && event.query.equals(lastQuery)) {
            labelView.setLabels(event.suggestions, event.query);
        }
    }

    /**
     * The controller is passed straight to the label view, which needs it before any label is
     * clicked.
     */
    public void setSearchFloatFragmentController(SearchViewCallback controller) {
        labelView.setSearchFloatFragmentController(controller);
    }
}
