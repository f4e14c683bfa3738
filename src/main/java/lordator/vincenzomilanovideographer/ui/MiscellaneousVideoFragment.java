/*
 * Lists miscellaneous videos fetched through ApiServices and opens a tapped one in DetailActivity.
 * onCreateView sets up the RecyclerView over videoArrayList, adds touch and scroll listeners, then
 * calls fetchMiscellaneousVideos, which clears the list and appends the results when the request
 * completes. A tap hands this same list object to DetailActivity's static field along with the
 * tapped index, so DetailActivity pages over exactly these items. Because the list is shared,
 * later appends here also reach DetailActivity, whose pager is refreshed through DataListener.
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

public class MiscellaneousVideoFragment extends Fragment {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Backing list for the adapter, only ever cleared and appended in place so the adapter and
     * DetailActivity keep the same object.
     */
    private ArrayList<Video> videoArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerViewVideoAdapter recyclerViewVideoAdapter;
    private ApiServices api = new ApiServices();
    public final String VIDEOS= "videos";
    public final String PREVIEW= "preview";
    public final String URL= "url";

    public static MiscellaneousVideoFragment newInstance() {
        MiscellaneousVideoFragment fragment = new MiscellaneousVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_fragment, container, false);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).getAppBarLayout().setVisibility(View.VISIBLE);
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerViewVideoAdapter = new RecyclerViewVideoAdapter(getActivity(), videoArrayList);
        recyclerView.setAdapter(recyclerViewVideoAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // RecyclerTouchListener reports taps and long presses together with the item position;
        // long presses do nothing here.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Assigns the reference rather than a copy, so DetailActivity sees this list and
                // anything appended to it later. The extra carries the tapped index; for example,
                // tapping the third row sends 2.
                DetailActivity.videoArrayList = videoArrayList;
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra(DetailActivity.EXTRA_URL_POSITION, position);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Hides the bottom navigation while content moves up (dy > 0) and shows it when content
        // moves down (dy < 0). The casts require MainActivity as the host.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) {
                    if(((MainActivity) getActivity()).getBottomNavigationView().isShown()) {
                        ((MainActivity) getActivity()).getBottomNavigationView().setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    ((MainActivity) getActivity()).getBottomNavigationView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        fetchMiscellaneousVideos();

        return view;
    }

    /**
     * Clears first, so calling it again starts from an empty list instead of appending the same
     * results twice.
     */
    public void fetchMiscellaneousVideos() {
        clearData();

        api.searchMiscellaneousVideos(new ApiServices.OnSearchVideoCompleteListener() {
            @Override
            public void onComplete(VideoResults videoResults) {

                List<Video> videoList = videoResults.getResults();
                videoArrayList.addAll(videoList);
                // The videos are appended, so the insert starts where the list ended before them
                // and counts them all.
                recyclerViewVideoAdapter.notifyItemRangeInserted(videoArrayList.size()-videoList.size(), videoList.size());
                // Reports to the shared DataListener so that a registered DetailActivity refreshes
                // its pages with the appended videos.
                DataListener.getInstance().changeState(true);
            }

            @Override
            public void onError(String message) {
                // Failures are only logged, leaving the list empty after clearData.
                Log.d(TAG,"ERROR fetchMiscellaneousVideos");
            }
        });
    }

    /**
     * Removes the child views, empties the list and notifies a full change so the adapter and list
     * agree. It relies on recyclerView and the adapter created in onCreateView.
     */
    public void clearData() {
        recyclerView.removeAllViews();
        videoArrayList.clear();
        recyclerViewVideoAdapter.notifyDataSetChanged();
    }
}
