/*
 * Exercises the search input of BrowserActivity. A SearchFloatFragment is opened from the home bar
 * or by a NewTabEvent, text is typed, and the SuggestLabelView fills with stored keywords from
 * KeywordStore ahead of suggestions from a StubServer. Taps on labels post SearchEvents, which
 * Searches records for the assertions, and store the query as a keyword. Each test has its own
 * server and activity, built in setUp and torn down in tearDown.
 */
package com.qihoo.haosou;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.core.KeywordStore;
import com.qihoo.haosou.core.view.SuggestBase;
import com.qihoo.haosou.core.view.SuggestItem;
import com.qihoo.haosou.fragment.SearchFloatFragment;
import com.qihoo.haosou.model.NewTabEvent;
import com.qihoo.haosou.model.SearchEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchType;
import com.qihoo.haosou.view.sugess.FloatSearchSuggestView;
import com.qihoo.haosou.view.sugess.SuggestLabelView;
import com.qihoo.haosou.view.sugess.SuggestResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * QEventBus subscriber that keeps, in order, the SearchEvents posted after setUp registers it.
     */
    public static class Searches {
        final List<SearchEvent> events = new ArrayList<SearchEvent>();

        public void onEvent(SearchEvent event) {
            events.add(event);
        }
    }

    private StubServer server;
    private ActivityController<BrowserActivity> controller;
    private final Searches searches = new Searches();

    @Before
    public void setUp() throws Exception {
        // Otherwise sticky events left by earlier tests would reach the new activity while it sets
        // up.
        QEventBus.getEventBus().removeAllStickyEvents();
        server = StubServer.start();
        server.pointAppAt();
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Registered after the activity is up, so events posted during its setup are not recorded.
        QEventBus.getEventBus().register(searches);
    }

    @After
    public void tearDown() {
        QEventBus.getEventBus().unregister(searches);
        controller.pause().stop().destroy();
        server.stop();
    }

    /** A tap on the home search bar opens the search input; a query comes as a result page's NewTabEvent. */
    private SearchFloatFragment openSearch(String query) {
        // An empty query opens from the home search bar; any other query posts a Music newTab
        // NewTabEvent, which makes it a result-page search.
        if (query.length() == 0) {
            controller.get().findViewById(R.id.search_bar).performClick();
        } else {
            QEventBus.getEventBus().post(new NewTabEvent(query, SearchType.Music.ordinal(), SearchMode.newTab));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if, after idling, the container holds some other fragment.
        return (SearchFloatFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private SuggestLabelView type(SearchFloatFragment fragment, String text) throws InterruptedException {
        ((EditText) fragment.getView().findViewById(R.id.search_float_input)).setText(text);
        SuggestLabelView labels = (SuggestLabelView) fragment.getView().findViewById(R.id.sug_suglabel);
        // Polls up to 250 times, 20 ms apart, about five seconds, and returns the labels even if
        // none came, so the callers' assertions report the count.
        for (int i = 0; i < 250 && labels.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return labels;
    }

    private static List<String> texts(SuggestLabelView labels) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            texts.add(((TextView) labels.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void typingShowsKeywordFirstThenSuggestionsAndTapSearches() throws Exception {
        KeywordStore.addKeyword("zzz");
        KeywordStore.addKeyword("About");
        SuggestLabelView labels = type(openSearch(""), "ab");

        // 'ab' matches the stored About regardless of case, but not zzz; seven server suggestions
        // follow, which makes eight labels.
        assertEquals(8, labels.getChildCount());
        List<String> texts = texts(labels);
        assertEquals("About", texts.get(0));
        // A stored keyword is drawn in #7777cc.
        assertEquals(Color.parseColor("#7777cc"), ((TextView) labels.getChildAt(0)).getCurrentTextColor());
        assertEquals("[abc, abandon, absolute, lab music, crab dance, abba gold, cable]",
                texts.subList(1, 8).toString());
        // a late answer to an older query, or another view's answer, leaves the labels
        List<SuggestBase> late = new ArrayList<SuggestBase>();
        late.add(new SuggestItem("a"));
        // The first event names the shown view but carries query a, older than ab; the second
        // carries the current query but names a new view. Neither may change the labels.
        QEventBus.getEventBus().post(new SuggestResultEvent((FloatSearchSuggestView) labels.getParent(), late, "a"));
        QEventBus.getEventBus().post(new SuggestResultEvent(new FloatSearchSuggestView(controller.get()), late, "ab"));
        assertEquals(texts, texts(labels));

        // Child 2 is abandon, the second server suggestion.
        TextView label = (TextView) labels.getChildAt(2);
        label.performClick();
        assertEquals(1, searches.events.size());
        SearchEvent search = searches.events.get(0);
        assertEquals("abandon", search.query);
        // A search opened from the home bar is tagged index_sug and carries the Music ordinal.
        assertEquals("msearch_czapp_index_sug", search.source);
        assertEquals(SearchType.Music.ordinal(), search.index);
        // The tapped query becomes the newest stored keyword.
        assertEquals("abandon", KeywordStore.getKeywords().get(0));

        // An immediate second tap is ignored; once the main looper clock has advanced 500 ms, a
        // tap searches again.
        label.performClick();
        assertEquals(1, searches.events.size());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        label.performClick();
        assertEquals(2, searches.events.size());
    }

    @Test
    public void searchFromAResultQueryIsTaggedResult() throws Exception {
        // Opened through a NewTabEvent with beat, so the first suggestion, beat it, is tagged
        // result_sug.
        SuggestLabelView labels = type(openSearch("beat"), "beat");
        labels.getChildAt(0).performClick();
        assertEquals("beat it", searches.events.get(0).query);
        assertEquals("msearch_czapp_result_sug", searches.events.get(0).source);
    }

    @Test
    public void restyleRecoloursLabelsAndBackgrounds() throws Exception {
        KeywordStore.addKeyword("abba gold");
        SearchFloatFragment fragment = openSearch("");
        SuggestLabelView labels = type(fragment, "ab");
        FloatSearchSuggestView view = (FloatSearchSuggestView) fragment.getView().findViewById(R.id.search_float_suggest);

        // Only slots 1, 53, 56 and 57 are set; the returned array keeps the same indexes as attrs,
        // so getColor(1, 0) reads the theme's foreground for the comparison below.
        int[] attrs = new int[58];
        attrs[1] = android.R.attr.colorForeground;
        attrs[53] = R.attr.sugLabelBg;
        attrs[56] = R.attr.sugLabelBg;
        attrs[57] = R.attr.sugLabelSelector;
        TypedArray array = controller.get().getTheme().obtainStyledAttributes(attrs);
        int colour = array.getColor(1, 0);
        view.applyStyle(0, array);
        array.recycle();

        assertTrue(colour != Color.parseColor("#333333"));
        // Every label, including the stored keyword, must take the theme foreground, and both the
        // view and the labels get the #f2f2f2 background.
        for (int i = 0; i < labels.getChildCount(); i++) {
            assertEquals(colour, ((TextView) labels.getChildAt(i)).getCurrentTextColor());
        }
        assertEquals(Color.parseColor("#f2f2f2"), ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(Color.parseColor("#f2f2f2"), ((ColorDrawable) labels.getBackground()).getColor());
    }

    @Test
    public void serverDownStillShowsStoredKeywords() throws Exception {
        KeywordStore.addKeyword("crab dance");
        KeywordStore.addKeyword("hello");
        // With the server stopped, only stored keywords can match; AB finds crab dance regardless
        // of case, while hello does not match.
        server.stop();
        SuggestLabelView labels = type(openSearch(""), "AB");
        assertEquals("[crab dance]", texts(labels).toString());
    }

    @Test
    public void blankInputSearchesNothing() {
        SearchFloatFragment fragment = openSearch("");
        EditText input = (EditText) fragment.getView().findViewById(R.id.search_float_input);
        // Spaces only with the IME search action, then search with an empty query: neither posts a
        // SearchEvent or stores a keyword.
        input.setText("   ");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        fragment.search("", "msearch_czapp_index_sug");
        assertEquals(0, searches.events.size());
        assertTrue(KeywordStore.getKeywords().isEmpty());
    }
}
