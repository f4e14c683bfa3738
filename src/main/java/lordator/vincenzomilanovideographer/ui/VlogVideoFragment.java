/*
 * Shows the vlog videos in a vertical RecyclerView. onCreateView builds the list and immediately
 * calls fetchVlogVideos, whose API callback appends to videoArrayList, which the adapter reads
 * directly, and then signals DataListener. A tap publishes the same list through the static
 * DetailActivity.videoArrayList and starts DetailActivity at the tapped position. Vertical
 * scrolling hides or shows the host MainActivity's bottom navigation.
 */
package lordator.vincenzomilanovideographer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * Lists the vlog videos; tapping one opens DetailActivity at the tapped position.
 */
public class VlogVideoFragment extends Fragment {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Shared by reference with the adapter and, after a tap, with DetailActivity; changing it
     * without notifying the adapter leaves the rows stale.
     */
    private ArrayList<Video> videoArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerViewVideoAdapter recyclerViewVideoAdapter;
    private ApiServices api = new ApiServices();

    public static VlogVideoFragment newInstance() {
        VlogVideoFragment fragment = new VlogVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_fragment, container, false);

        // Assumes the host is MainActivity, and makes its app bar visible each time this view is
        // created.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getAppBarLayout().setVisibility(View.VISIBLE);
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter must exist before fetchVlogVideos runs, because both clearData and the API
        // callback notify it.
        recyclerViewVideoAdapter = new RecyclerViewVideoAdapter(getActivity(), videoArrayList);
        recyclerView.setAdapter(recyclerViewVideoAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The list is handed over by reference, so the position indexes the same items
                // DetailActivity sees; tapping the second row passes position 1.
                DetailActivity.videoArrayList = videoArrayList;
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra(DetailActivity.EXTRA_URL_POSITION, position);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the content moved up as the user scrolls down, which hides
                // the navigation; a negative dy shows it, and zero changes nothing.
                if (dy > 0) {
                    if(((MainActivity) getActivity()).getBottomNavigationView().isShown()) {
                        ((MainActivity) getActivity()).getBottomNavigationView().setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    ((MainActivity) getActivity()).getBottomNavigationView().setVisibility(View.VISIBLE);
                }
            }
        });

        fetchVlogVideos();

        return view;
    }

    public void fetchVlogVideos() {
        // Clearing first means a repeated fetch replaces the rows rather than appending
        // duplicates.
        clearData();

        api.searchVlogVideos(new ApiServices.OnSearchVideoCompleteListener() {
            @Override
            public void onComplete(VideoResults videoResults) {

                List<Video> videoList = videoResults.getResults();
                videoArrayList.addAll(videoList);
                // The inserted range starts at the old size: with 0 rows before and 3 results,
                // start is 3 - 3 = 0 and count is 3, covering positions 0 to 2.
                recyclerViewVideoAdapter.notifyItemRangeInserted(videoArrayList.size()-videoList.size(), videoList.size());
                // Wakes the registered DataStateListener, if one is set.
                DataListener.getInstance().changeState(true);
            }

            @Override
            public void onError(String message) {
                // On failure the list stays empty, since clearData already ran.
                Log.d(TAG,"ERROR fetchVlogVideos");
            }
        });
    }

    public void clearData() {
        // Drops the current row views at once; notifyDataSetChanged then makes the adapter rebind
        // against the now-empty list.
        recyclerView.removeAllViews();
        videoArrayList.clear();
        recyclerViewVideoAdapter.notifyDataSetChanged();
    }
}
