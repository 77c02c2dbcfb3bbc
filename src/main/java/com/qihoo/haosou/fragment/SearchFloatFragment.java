/*
 * Runs a search from typed text or a tapped suggestion. It takes its start query, type, mode and
 * origin from a sticky SearchFloatArgs and passes each trimmed text change to
 * FloatSearchSuggestView. To search, it posts a sticky SearchEvent and asks for BrowserFragment to
 * be shown, and that fragment consumes the event. The suggestion view calls back through
 * SearchViewCallback for the type, the start query and the search itself.
 */
package com.qihoo.haosou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.haosou._interface.SearchViewCallback;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.model.SearchEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;
import com.qihoo.haosou.view.searchview.SearchType;
import com.qihoo.haosou.view.sugess.FloatSearchSuggestView;

/**
 * The search input: takes the sticky SearchFloatArgs, asks for suggestions as the text changes,
 * and searches a tapped label or the typed text in the browser.
 */
public class SearchFloatFragment extends Fragment implements SearchViewCallback, TextWatcher,
        TextView.OnEditorActionListener {

    private SearchFloatArgs args;
    EditText input;
    FloatSearchSuggestView suggestView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taking the args off the bus means a later instance without its own args starts from the
        // defaults rather than reusing these.
        args = QEventBus.getEventBus().removeStickyEvent(SearchFloatArgs.class);
        if (args == null) {
            // Defaults: empty query, web-page search, new tab, from home.
            args = new SearchFloatArgs("", SearchType.WebPage, SearchMode.newTab, SearchOrigin.home);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_float_fragment, container, false);
        input = (EditText) root.findViewById(R.id.search_float_input);
        suggestView = (FloatSearchSuggestView) root.findViewById(R.id.search_float_suggest);
        suggestView.setSearchFloatFragmentController(this);
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
        // The text listener is added before setText, so the start query requests suggestions at
        // once; selecting it lets the first keystroke replace it.
        if (!TextUtils.isEmpty(args.query)) {
            input.setText(args.query);
            input.selectAll();
        }
        return root;
    }

    @Override
    public SearchType getSearchType() {
        return args.type;
    }

    @Override
    public String getQuery() {
        return args.query;
    }

    /**
     * Searches text with the source tag src: the browser takes the sticky SearchEvent (and stores
     * the word). Blank text searches nothing.
     */
    @Override
    public void search(String text, String src) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The event is sticky so BrowserFragment gets it even when it registers only after
        // ShowFragmentEvent creates it; the type travels as its ordinal and SearchType.fromIndex
        // turns it back into a type.
        QEventBus.getEventBus().postSticky(new SearchEvent(text.trim(), src, args.type.ordinal(), args.mode, args.origin));
        QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, true));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty start query gives SRC_INDEX_INPUT, otherwise SRC_RESULT_INPUT.
            search(v.getText().toString(), TextUtils.isEmpty(args.query)
                    ? AppConstants.SRC_INDEX_INPUT : AppConstants.SRC_RESULT_INPUT);
            return true;
        }
        // Other editor actions are left to the default handling.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so leading or trailing spaces alone don't change the suggestion query.
        suggestView.search(s.toString().trim());
    }
}
