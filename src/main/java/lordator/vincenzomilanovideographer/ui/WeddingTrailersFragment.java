/*
 * Shows a list of wedding trailer videos in a RecyclerView, with a toolbar search that filters it
 * by title and can be driven by voice. fetchWeddingTrailers clears the list and fills it from
 * ApiServices; on error, fetchWeddingTrailersLocally fills it from a built-in JSON string instead.
 * Each fill or filter edits videoArrayList in place, tells the adapter which rows changed and
 * signals DataListener. The searchDone flag links the two paths: search sets it, a fetch resets
 * it, and clearing the search box reloads the full list only while it is set. The host activity is
 * cast to MainActivity throughout.
 */
package lordator.vincenzomilanovideographer.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import lordator.vincenzomilanovideographer.R;
import lordator.vincenzomilanovideographer.adapter.RecyclerViewVideoAdapter;
import lordator.vincenzomilanovideographer.listener.DataListener;
import lordator.vincenzomilanovideographer.listener.RecyclerClickListener;
import lordator.vincenzomilanovideographer.listener.RecyclerTouchListener;
import lordator.vincenzomilanovideographer.models.Video;
import lordator.vincenzomilanovideographer.models.VideoResults;
import lordator.vincenzomilanovideographer.network.ApiServices;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeddingTrailersFragment extends Fragment {

    /**
     * The log tag is taken from MainActivity's class name, not this fragment's, so log lines
     * appear under that name.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Key of the JSON array read by fetchWeddingTrailersLocally; PREVIEW and URL below are the
     * keys of each entry in it.
     */
    public final String VIDEOS = "videos";
    public final String PREVIEW = "preview";
    public final String URL = "url";
    /**
     * Bundle keys for restoring state in onCreateView; only CURRENT_QUERY is written by
     * onSaveInstanceState.
     */
    public static final String CURRENT_QUERY = "CURRENT_QUERY";
    public static final String CURRENT_VIDEOS = "CURRENT_VIDEOS";
    private Toolbar toolbar;
    private SearchView searchView;
    private String currentQuery;
    /**
     * True after search has filtered the list, false once a fetch starts; onQueryTextChange uses
     * it to decide whether an emptied query must reload the full list.
     */
    private boolean searchDone;
    private RecyclerViewVideoAdapter recyclerViewVideoAdapter;
    private RecyclerView recyclerView;
    /**
     * Created along with the fragment, so each instance has its own service object.
     */
    private ApiServices api = new ApiServices();
    /**
     * The list handed to the adapter and to DetailActivity; it is cleared and refilled in place by
     * every load and search.
     */
    private ArrayList<Video> videoArrayList = new ArrayList<>();
    /**
     * Holds search matches while videoArrayList is being emptied; rebuilt on each search.
     */
    private ArrayList<Video> tempArrayList = new ArrayList<>();

    /**
     * Returns a fragment with an empty arguments bundle, so getArguments() is non-null.
     */
    public static WeddingTrailersFragment newInstance(){

        WeddingTrailersFragment weddingTrailersFragment = new WeddingTrailersFragment();

        Bundle b = new Bundle();
        weddingTrailersFragment.setArguments(b);

        return weddingTrailersFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState ){

        View wedding_trailers_fragment_layout = inflater.inflate(R.layout.wedding_trailers_fragment, container, false);

        // Hides MainActivity's app bar so the toolbar inflated here takes its place.
        if (getActivity() != null){
            ((MainActivity) getActivity()).getAppBarLayout().setVisibility(View.GONE);
        }

        toolbar = wedding_trailers_fragment_layout.findViewById(R.id.search_bar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // On recreation the saved query is restored, and a saved video list replaces the current
        // one only when present.
        if (savedInstanceState != null) {
            currentQuery = savedInstanceState.getString(CURRENT_QUERY);
            ArrayList<Video> savedVideos = savedInstanceState.getParcelableArrayList(CURRENT_VIDEOS);
            // keep the current list when no videos were saved
            if (savedVideos != null) {
                videoArrayList = savedVideos;
            }
        }

        /******************************
         Listeners and adapters init
         ******************************/
        recyclerView = wedding_trailers_fragment_layout.findViewById(R.id.recycler_view);

        // The adapter is built over videoArrayList; later code changes that list's contents and
        // then calls notify methods.
        recyclerViewVideoAdapter = new RecyclerViewVideoAdapter(getActivity(), videoArrayList);
        recyclerView.setAdapter(recyclerViewVideoAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // A tap opens DetailActivity on the tapped position; a long press does nothing.
        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(getActivity(),
                        recyclerView, new RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        // DetailActivity reads the list from a static field, and the position
                        // extra indexes into it, so after a search the position refers to the
                        // filtered list.
                        DetailActivity.videoArrayList = videoArrayList;
                        Intent detailActivity = new Intent(getActivity(), DetailActivity.class);
                        detailActivity.putExtra(DetailActivity.EXTRA_URL_POSITION, position);
                        startActivity(detailActivity);

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

        // Scrolling down hides MainActivity's bottom navigation and scrolling up shows it; dy of 0
        // changes nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && ((MainActivity) getActivity()).getBottomNavigationView().isShown()) {
                    ((MainActivity) getActivity()).getBottomNavigationView().setVisibility(View.GONE);
                } else if (dy < 0) {
                    ((MainActivity) getActivity()).getBottomNavigationView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Starts a load on each view creation; fetchWeddingTrailers empties the list before
        // filling it.
        fetchWeddingTrailers();

        return wedding_trailers_fragment_layout;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_QUERY, currentQuery);
    }

    /**
     * Enabling the options menu here makes the framework call onCreateOptionsMenu, which sets up
     * searchView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.a_menu_search, menu);

        // Linking the SearchView to the activity's searchable configuration lets voice search
        // deliver an ACTION_SEARCH intent, which handleVocalSearch takes.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.search));

        // The magnifier icon is removed from its parent layout so it is not drawn inside the
        // always-expanded search field.
        ImageView mag_icon = searchView.findViewById(R.id.search_mag_icon);
        ViewGroup linearLayoutSearchView = (ViewGroup) mag_icon.getParent();
        linearLayoutSearchView.removeView(mag_icon);

        ImageView searchVoiceButton = searchView.findViewById(R.id.search_voice_btn);
        searchVoiceButton.setEnabled(true);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Without this the SearchView stops at its default maximum width instead of filling the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Only an empty query after a completed search reloads everything; typing
                // non-empty text filters nothing until submit.
                if (TextUtils.isEmpty(newText)) {
                    if (searchDone) {
                        fetchWeddingTrailers();
                    }
                }

                // Returning false leaves the SearchView's default handling of text changes in
                // place.
                return false;
            }

        });

        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Relies on searchView having been set in onCreateOptionsMenu. Passing true to setQuery
     * submits the query, which runs onQueryTextSubmit and so search.
     */
    public void handleVocalSearch(Intent intent) {
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            currentQuery = intent.getStringExtra(SearchManager.QUERY);
            Log.d(TAG, "HANDLE VOCAL SEARCH: " + currentQuery);
            searchView.setQuery(currentQuery, true);
        }
    }

    /**
     * Filters the list currently shown, so a second search narrows the earlier result rather than
     * the full set.
     */
    public void search(String query) {

        tempArrayList = new ArrayList<>();

        for (Video video : videoArrayList) {

            // The pattern is a case-insensitive "contains" test: matches needs the whole title to
            // match, hence .* on both sides, and Pattern.quote makes the query literal. Example:
            // query "a.b" matches "Sposi A.B 2018" but not "axb".
            if (video.getTitle().matches("(?i).*" + Pattern.quote(query) + ".*")) {

                tempArrayList.add(video);

            }

        }

        // Emptying and notifying first, then inserting, tells the adapter of a full removal
        // followed by an insertion of all matches at position 0.
        recyclerView.removeAllViews();
        videoArrayList.clear();
        recyclerViewVideoAdapter.notifyDataSetChanged();

        videoArrayList.addAll(tempArrayList);
        recyclerViewVideoAdapter.notifyItemRangeInserted(0, videoArrayList.size());
        DataListener.getInstance().changeState(true);

        searchDone = true;

    }

    /**
     * Resets searchDone before loading so an emptied query does not trigger another reload.
     */
    public void fetchWeddingTrailers() {

        searchDone = false;
        clearData();

        // Results arrive through a callback, so the list stays empty until onComplete or onError
        // runs.
        api.searchWeddingTrailers(new ApiServices.OnSearchVideoCompleteListener() {
            @Override
            public void onComplete(VideoResults videoResults) {

                List<Video> videos = videoResults.getResults();
                videoArrayList.addAll(videos);
                // The inserted range starts where the old list ended. Example: an empty list and
                // 10 results give notifyItemRangeInserted(0, 10).
                recyclerViewVideoAdapter.notifyItemRangeInserted(videoArrayList.size() - videos.size(), videos.size());
                DataListener.getInstance().changeState(true);

            }

            @Override
            public void onError(String message) {
                Log.d(TAG, "ERROR fetchWeddingTrailers");
                // A failed request falls back to the built-in list instead of leaving the screen
                // empty.
                fetchWeddingTrailersLocally();
            }
        });

    }

    /**
     * Fills the list from a fixed JSON object of preview/url pairs, clearing it first like the
     * remote path.
     */
    public void fetchWeddingTrailersLocally () {

        clearData();

        try {

            String json = "{ " +
                    "    \"videos\": [  " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/264420335\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/264420335\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/254642580\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/254642580\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/249153144\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/249153144\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/245885864\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/245885864\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/240833309\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/240833309\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/229822016\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/229822016\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/210567262\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/210567262\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/207474962\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/207474962\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/198548118\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/198548118\" " +
                    "        }, " +
                    "         " +
                    "        { " +
                    "            \"preview\": \"<iframe src=\\\"http://player.vimeo.com/video/193683034\\\" width=\\\"100%\\\" height=\\\"200px\\\" frameborder=\\\"0\\\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>\", " +
                    "            \"url\": \"http://player.vimeo.com/video/193683034\" " +
                    "        } " +
                    "    ] " +
                    "}";

            JSONObject jsonObject = new JSONObject( json );
            // getJSONArray and getString throw JSONException if a key is missing, which ends the
            // loop; entries added before that stay in the list.
            JSONArray jsonArray = jsonObject.getJSONArray( VIDEOS );

            Video video;

            for ( int i = 0; i < jsonArray.length(); i++ ){

                video = new Video();

                video.setPreview( jsonArray.getJSONObject(i).getString( PREVIEW ) );
                video.setUrl(jsonArray.getJSONObject(i).getString(URL) );

                videoArrayList.add(video);

                // Each entry is announced as a single insertion at the last index, and
                // DataListener is signalled once per entry rather than once per load.
                recyclerViewVideoAdapter.notifyItemRangeInserted(videoArrayList.size() - 1, 1);
                DataListener.getInstance().changeState(true);

            }

        } catch ( JSONException e ) {

            // Only logged; the list keeps whatever was parsed before the error.
            Log.d(TAG, "An error has occurred while trying to get weddingTrailers json");

        }

    }

    /**
     * Removes the RecyclerView's child views, empties the shared list and notifies a full data
     * change, leaving an empty list for the next fill.
     */
    public void clearData() {

        recyclerView.removeAllViews();
        videoArrayList.clear();
        recyclerViewVideoAdapter.notifyDataSetChanged();

    }

}
