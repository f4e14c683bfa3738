/*
 * Exercises the video tabs against AppTest's mock server. It covers which fragment each tab shows,
 * the trailer list and its fallback when the server is down, and text and voice search by title.
 * It also covers opening and recreating DetailActivity from a tapped row, and hiding the
 * navigation on scroll. Most tests wait for loadedList(3), the three default trailers, before
 * checking anything else.
 */
package lordator.vincenzomilanovideographer;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;

import lordator.vincenzomilanovideographer.ui.BioFragment;
import lordator.vincenzomilanovideographer.ui.ContactsFragment;
import lordator.vincenzomilanovideographer.ui.DetailActivity;
import lordator.vincenzomilanovideographer.ui.MiscellaneousVideoFragment;
import lordator.vincenzomilanovideographer.ui.VlogVideoFragment;
import lordator.vincenzomilanovideographer.ui.WeddingTrailersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTabsTest extends AppTest {

    private SearchView searchView() {
        return activity.findViewById(R.id.action_search);
    }

    /**
     * Collects the URL each laid-out row's WebView loaded, in child order, so rows not laid out
     * are absent.
     */
    private List<String> shownUrls() {
        RecyclerView list = list();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            urls.add(loadedUrl(list.getChildAt(i)));
        }
        return urls;
    }

    private void search(final String query) {
        // Passing true submits the query, as pressing search does, and the idle delivers the
        // filtered result.
        searchView().setQuery(query, true);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensOnTrailersWithSearchInItsToolbar() throws Exception {
        launch();
        loadedList(3);

        assertTrue(shownFragment() instanceof WeddingTrailersFragment);
        assertEquals(View.GONE, activity.getAppBarLayout().getVisibility());
        // The SearchView sits two levels below the search bar, inside a container that the bar
        // holds.
        assertTrue(searchView().getParent().getParent() == activity.findViewById(R.id.search_bar));
        assertEquals(activity.getString(R.string.search), searchView().getQueryHint().toString());
        assertNull(searchView().findViewById(R.id.search_mag_icon));
    }

    @Test
    public void eachTabShowsItsFragmentAndReselectingFetchesNothing() throws Exception {
        launch();
        loadedList(3);
        // Tabs and fragment classes pair by index, and the loop ends on the trailer tab, back at
        // the first screen.
        int[] tabs = {R.id.miscellaneous, R.id.vlog, R.id.about, R.id.contatti, R.id.trailer};
        Class<?>[] fragments = {MiscellaneousVideoFragment.class, VlogVideoFragment.class,
                BioFragment.class, ContactsFragment.class, WeddingTrailersFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            selectTab(tabs[i]);
            assertEquals(fragments[i], shownFragment().getClass());
        }
        // The trailer list is awaited again, so any request it makes is counted before the
        // baseline is taken.
        loadedList(3);
        Object shown = shownFragment();
        int requests = server.getRequestCount();

        selectTab(R.id.trailer);
        // The sleep and idle give any fetch triggered by reselecting time to reach the server
        // before the counts are compared.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();

        assertSame(shown, shownFragment());
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void listsTheServedTrailers() throws Exception {
        launch();
        loadedList(3);

        assertEquals(3, list().getChildCount());
        assertEquals("[http://video.example/0, http://video.example/1, http://video.example/2]",
                shownUrls().toString());
    }

    @Test
    public void showsTheBundledTrailersWhenTheApiIsUnreachable() throws Exception {
        // With the server down every request fails, yet the list must still show ten bundled
        // entries.
        server.shutdown();
        launch();

        RecyclerView list = loadedList(10);

        assertEquals("http://player.vimeo.com/video/264420335", loadedUrl(list.getChildAt(0)));
    }

    @Test
    public void searchKeepsTitlesThatContainTheQueryLiterallyInAnyCaseAndClearingReloads()
            throws Exception {
        launch();
        loadedList(3);
        int requests = server.getRequestCount();

        // An empty, unsubmitted query on an unfiltered list must neither change the rows nor send
        // a request.
        searchView().setQuery("", false);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals(requests, server.getRequestCount());

        // Matching ignores case, so "moritz" keeps only the second default trailer.
        search("moritz");
        assertEquals("[http://video.example/1]", shownUrls().toString());

        searchView().setQuery("", false);
        // Clearing after a search reloads the full list with exactly one new request.
        loadedList(3);
        assertEquals(requests + 1, server.getRequestCount());

        // "." is matched as a literal character; among the default titles only the second contains
        // a dot.
        search(".");
        assertEquals("[http://video.example/1]", shownUrls().toString());
    }

    @Test
    public void searchOverTheBundledTrailersFindsNothing() throws Exception {
        server.shutdown();
        launch();
        loadedList(10);

        search("vimeo");

        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void voiceSearchRunsTheSameSearch() throws Exception {
        launch();
        loadedList(3);

        Intent voice = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "como");
        // newIntent delivers ACTION_SEARCH to the running activity, the path a voice search takes,
        // and "como" keeps only the third trailer.
        controller.newIntent(voice);
        shadowOf(getMainLooper()).idle();

        assertEquals("[http://video.example/2]", shownUrls().toString());
    }

    @Test
    public void tappingATrailerOpensItsDetailWhichFollowsTheListAndSurvivesRecreation()
            throws Exception {
        launch();
        RecyclerView list = loadedList(3);

        tap(list, list.getChildAt(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The recorded Intent is used to build DetailActivity here, since nothing was actually
        // launched.
        ActivityController<DetailActivity> pages =
                Robolectric.buildActivity(DetailActivity.class, detail).setup();
        ViewPager pager = pages.get().findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        List<String> previews = new ArrayList<>();
        // Pager children need not be in page order, so the previews are sorted before comparing;
        // each page is a shared style head followed by that video's preview HTML.
        for (int i = 0; i < pager.getChildCount(); i++) {
            String html = page(shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.webView))
                    .getLastLoadData());
            assertTrue(html, html.startsWith("<head>\n    <style>body {background-color:#000000;"));
            previews.add(html.substring(html.indexOf("</head>")));
        }
        previews.sort(null);
        assertEquals("[</head><iframe src=v0></iframe>, </head><iframe src=v1></iframe>,"
                + " </head><iframe src=v2></iframe>]", previews.toString());

        // Searching in the main activity shrinks the already open pager to one page, because both
        // read the same shared list.
        search("como");
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());

        Bundle saved = new Bundle();
        pages.saveInstanceState(saved);
        // Emptying the static list shows that the recreated activity takes its page count from the
        // saved state, not from that field.
        DetailActivity.videoArrayList = new ArrayList<>();
        ViewPager restored = Robolectric.buildActivity(DetailActivity.class, detail).setup(saved)
                .get().findViewById(R.id.view_pager);
        assertEquals(1, restored.getAdapter().getCount());
    }

    @Test
    public void miscellaneousAndVlogListTheirVideosAndOpenTheDetail() throws Exception {
        launch();
        loadedList(3);
        int[] tabs = {R.id.miscellaneous, R.id.vlog};
        // Pairs with tabs by index: by default, two miscellaneous videos and three vlog videos.
        int[] rows = {2, 3};
        for (int i = 0; i < tabs.length; i++) {
            selectTab(tabs[i]);
            RecyclerView list = loadedList(rows[i]);
            // The last row is index rows[i] - 1, and its URL ends in that index; for vlog, row 2
            // ends in /2.
            assertEquals("http://video.example/" + (rows[i] - 1),
                    loadedUrl(list.getChildAt(rows[i] - 1)));

            tap(list, list.getChildAt(1));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(1, detail.getIntExtra(DetailActivity.EXTRA_URL_POSITION, -1));
            // DetailActivity must receive the whole tab list, not just the laid-out rows.
            assertEquals(rows[i], DetailActivity.videoArrayList.size());
        }
    }

    @Test
    public void aSingleAnswerIsShownInEveryList() throws Exception {
        answers.put("/wedding_trailers_vimeo", videos("Anna and Marco"));
        answers.put("/miscellaneous", videos("Backstage"));
        answers.put("/vlog_videos", videos("Vlog one"));
        answers.put("/reviews", "{\"reviews\": [{\"review\": \"Great\", \"author\": \"Anna\"}]}");
        launch();
        int[] tabs = {R.id.trailer, R.id.miscellaneous, R.id.vlog, R.id.contatti};
        for (int tab : tabs) {
            selectTab(tab);
            assertEquals(1, loadedList(1).getChildCount());
        }
    }

    @Test
    public void scrollingHidesThenShowsTheBottomNavigation() throws Exception {
        // Six entries let the lists scroll, and all three video tabs are served the same ones.
        String many = videos("a", "b", "c", "d", "e", "f");
        answers.put("/wedding_trailers_vimeo", many);
        answers.put("/miscellaneous", many);
        answers.put("/vlog_videos", many);
        launch();
        assertScrollHidesNavigation(loadedList(6));
        selectTab(R.id.miscellaneous);
        assertScrollHidesNavigation(loadedList(6));
        selectTab(R.id.vlog);
        assertScrollHidesNavigation(loadedList(6));
    }
}
