/*
 * Pages through videos in a ViewPager, starting at the index passed in the launching intent. The
 * videos come from the static videoArrayList, which a caller such as MiscellaneousVideoFragment
 * assigns before starting this activity. The list is saved as a parcelable list with the instance
 * state and restored on recreation. The activity registers with DataListener so that new data
 * reaches stateChanged and refreshes the pages.
 */
package lordator.vincenzomilanovideographer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import lordator.vincenzomilanovideographer.R;
import lordator.vincenzomilanovideographer.adapter.ViewPagerAdapter;
import lordator.vincenzomilanovideographer.listener.DataListener;
import lordator.vincenzomilanovideographer.models.Video;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity implements DataListener.DataStateListener {

    private ViewPager viewPager;
    private int currentPosition;
    public static final String EXTRA_URL_POSITION = "EXTRA_URL_POSITION";
    public static ArrayList<Video> videoArrayList = new ArrayList<>();
    public ViewPagerAdapter viewPagerAdapter;
    private String CURRENT_VIDEOS = "CURRENT_VIDEOS";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager);

        DataListener.getInstance().setListener(this);

        // On recreation the saved list replaces the static one and the saved position is read. The
        // intent read below then overwrites that position whenever an intent exists, falling back
        // to 0 when the extra is absent.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(EXTRA_URL_POSITION);
            videoArrayList = savedInstanceState.getParcelableArrayList(CURRENT_VIDEOS);
        }

        Intent intent = getIntent();
        if (intent != null) {
            currentPosition = intent.getIntExtra(EXTRA_URL_POSITION, 0);
        }

        viewPager = findViewById(R.id.view_pager);
        viewPagerAdapter = new ViewPagerAdapter(this, videoArrayList);
        viewPager.setAdapter(viewPagerAdapter);

        // Runs after setAdapter, because the pager can only move to a page its adapter provides.
        viewPager.setCurrentItem(currentPosition);

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList(CURRENT_VIDEOS, videoArrayList);
    }

    @Override
    public void stateChanged(){
        // Refresh the pages when new data has been loaded.
        viewPagerAdapter.notifyDataSetChanged();
    }
}
