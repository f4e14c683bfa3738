/*
 * Hosts the app's screens, swapping them in one container from a bottom navigation bar. The
 * selection listener replaces the container only when the tapped tab's fragment class differs from
 * currentFragment's. onCreate starts crash reporting, binds the app bar and bottom bar, and
 * selects the trailer tab, which runs the listener and shows the first screen. Fragments reach
 * back through the getters to show the app bar and to hide or show the bottom bar. onNewIntent
 * hands intents carrying extras to WeddingTrailersFragment.handleVocalSearch.
 */
package lordator.vincenzomilanovideographer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;

import lordator.vincenzomilanovideographer.R;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    public final String TAG = MainActivity.class.getSimpleName();

    private BottomNavigationView bottomNavigationView;
    private AppBarLayout appBarLayout;
    /**
     * Fragment last placed in the container. It starts null, so the first selection always creates
     * one.
     */
    private Fragment currentFragment = null;


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case checks only the class of the current fragment. For example, tapping About
            // while BioFragment is shown does nothing, but tapping it from the contacts screen
            // builds a new BioFragment and replaces the container.
            switch (item.getItemId()) {
                case R.id.miscellaneous:
                    if (!(currentFragment instanceof MiscellaneousVideoFragment)) {
                        currentFragment = MiscellaneousVideoFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, MiscellaneousVideoFragment.TAG).commit();
                    }
                    break;
                case R.id.vlog:
                    if (!(currentFragment instanceof VlogVideoFragment)) {
                        currentFragment = VlogVideoFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, VlogVideoFragment.TAG).commit();
                    }
                    break;
                case R.id.trailer:
                    if (!(currentFragment instanceof WeddingTrailersFragment)) {
                        currentFragment = WeddingTrailersFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, WeddingTrailersFragment.TAG).commit();
                    }
                    break;
                case R.id.about:
                    if (!(currentFragment instanceof BioFragment)) {
                        currentFragment = BioFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, BioFragment.TAG).commit();
                    }
                    break;
                case R.id.contatti:
                    if (!(currentFragment instanceof ContactsFragment)) {
                        currentFragment = ContactsFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, ContactsFragment.TAG).commit();
                    }
                    break;
            }

            // Returning true for every item, unmatched ids included, lets the bar mark the tapped
            // item as selected.
            return true;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        appBarLayout = findViewById(R.id.app_bar_layout);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Must come after the listener is attached, because selecting an item in code invokes that
        // listener, which performs the first fragment transaction.
        bottomNavigationView.setSelectedItemId(R.id.trailer);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an intent only when it has extras and the trailers screen is current; any other
        // intent is ignored. setIntent makes later getIntent calls return this intent.
        if (intent.getExtras() != null && currentFragment instanceof WeddingTrailersFragment) {
            setIntent(intent);
            ((WeddingTrailersFragment) currentFragment).handleVocalSearch(intent);
        }
    }


    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    public void setBottomNavigationView(BottomNavigationView bottomNavigationView) {
        this.bottomNavigationView = bottomNavigationView;
    }
}
