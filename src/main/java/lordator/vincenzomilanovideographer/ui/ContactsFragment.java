/*
 * Shows contact details and a list of reviews, both loaded through ApiServices, and turns each
 * contact row into an intent for another app. onCreateView binds the views and wires click
 * listeners that read the current text of the phone, email and address views. It then sets up the
 * review RecyclerView over reviewArrayList and calls fetchReviews and fetchInfo. The list and
 * adapter are shared: fetchReviews clears both and its callback appends to the list and notifies
 * the adapter, so the adapter must exist before it runs. Scrolling the list hides or shows
 * MainActivity's bottom navigation.
 */
package lordator.vincenzomilanovideographer.ui;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import lordator.vincenzomilanovideographer.R;
import lordator.vincenzomilanovideographer.adapter.RecyclerViewReviewAdapter;
import lordator.vincenzomilanovideographer.listener.DataListener;
import lordator.vincenzomilanovideographer.models.Info;
import lordator.vincenzomilanovideographer.models.Review;
import lordator.vincenzomilanovideographer.models.ReviewResults;
import lordator.vincenzomilanovideographer.network.ApiServices;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment {

    public static final String TAG = MainActivity.class.getSimpleName();
    private TextView phone, email, address;
    private LinearLayout phoneInfo, emailInfo, addressInfo, privacyInfo;
    private Info info;
    private ApiServices api = new ApiServices();
    private String PRIVACY_POLICY_URL = "https://privacy-policy.example/privacy.html";
    private RecyclerView recyclerView;
    private RecyclerViewReviewAdapter recyclerViewReviewAdapter;
    /**
     * Backing list handed to the review adapter. It is only cleared and appended in place and
     * never replaced, so the adapter keeps reading the same object.
     */
    private ArrayList<Review> reviewArrayList = new ArrayList<>();

    public static ContactsFragment newInstance() {
        ContactsFragment fragment = new ContactsFragment();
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
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).getAppBarLayout().setVisibility(View.VISIBLE);
        }

        phoneInfo = view.findViewById(R.id.phone_info);
        emailInfo = view.findViewById(R.id.email_info);
        addressInfo = view.findViewById(R.id.location_info);
        privacyInfo = view.findViewById(R.id.privacy_info);
        phone = view.findViewById(R.id.phone);
        email = view.findViewById(R.id.email);
        address = view.findViewById(R.id.address);

        // ACTION_DIAL opens the dialer with the number filled in, without placing the call. The
        // number is whatever the phone view shows at click time, which is the layout's text until
        // fetchInfo completes.
        phoneInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri number = Uri.parse("tel:" + phone.getText());
                Intent dial = new Intent(Intent.ACTION_DIAL, number);
                startActivity(dial);
            }
        });

        // ACTION_SENDTO with a mailto: URI is answered only by email apps. The recipient is read
        // from the email view when the row is clicked.
        emailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"+ email.getText()));
                startActivity(intent);
            }
        });

        // Builds a maps query from the shown address text and limits the intent to the Google Maps
        // package, so only that app can receive it.
        addressInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri gmmIntentUri = Uri.parse("http://maps.google.co.in/maps?q=" + address.getText());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        // Opens the policy page in whatever app handles ACTION_VIEW for that URL, typically a
        // browser.
        privacyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
                startActivity(browser);
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerViewReviewAdapter = new RecyclerViewReviewAdapter(getActivity(), reviewArrayList);
        recyclerView.setAdapter(recyclerViewReviewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A positive dy means the content moved up, so the bottom navigation is hidden if visible.
        // A negative dy shows it again, and a dy of zero changes nothing. The casts require
        // MainActivity as the host.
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

        fetchReviews();
        fetchInfo();

        return view;
    }

    /**
     * Empties the list first, so repeated calls do not stack old results, then requests reviews
     * asynchronously. The callback appends the results, notifies the inserted range and reports to
     * DataListener. On error the event is only logged and the list stays empty.
     */
    public void fetchReviews() {
        clearData();

        api.searchReview(new ApiServices.OnSearchReviewCompleteListener() {
            @Override
            public void onComplete(ReviewResults reviewResults) {
                List<Review> reviewList = reviewResults.getResults();

                // The reviews are appended, so the insert starts where the list ended before them
                // and counts them all.
                reviewArrayList.addAll(reviewList);
                // For example, with 3 reviews already present and 4 returned, the size is 7, so
                // the range starts at 7-4=3 and counts 4.
                recyclerViewReviewAdapter.notifyItemRangeInserted(reviewArrayList.size()-reviewList.size(), reviewList.size());
                // Reports the change to the shared DataListener instance. DetailActivity registers
                // itself there, so an open DetailActivity refreshes its pager.
                DataListener.getInstance().changeState(true);
            }

            @Override
            public void onError(String message) {
                Log.d(TAG,"ERROR fetchReviews");
            }
        });
    }

    /**
     * Copies phone, email and address from the fetched Info into their views. The click handlers
     * read these texts later. onError does nothing, so the views keep their inflated text.
     */
    public void fetchInfo() {
        api.getInfo(new ApiServices.OnGetInfoCompleteListener() {

            @Override
            public void onComplete(Info info) {
                ContactsFragment.this.info = info;
                phone.setText(ContactsFragment.this.info.getPhone());
                email.setText(ContactsFragment.this.info.getEmail());
                address.setText(ContactsFragment.this.info.getAddress());
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Removes the RecyclerView's child views, empties the list and tells the adapter everything
     * changed, so the adapter never reports rows the list no longer holds. It needs recyclerView
     * and the adapter from onCreateView, so it cannot run before that.
     */
    public void clearData() {
        recyclerView.removeAllViews();
        reviewArrayList.clear();
        recyclerViewReviewAdapter.notifyDataSetChanged();
    }
}
