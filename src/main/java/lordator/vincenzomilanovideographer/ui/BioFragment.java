/*
 * Shows a biography, fetched through ApiServices, as formatted HTML text. onCreateView inflates
 * the layout, makes MainActivity's app bar visible, finds the bio TextView and then calls
 * fetchInfo. The lookup must come before fetchInfo because the request's callback writes straight
 * into that view.
 */
package lordator.vincenzomilanovideographer.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lordator.vincenzomilanovideographer.R;
import lordator.vincenzomilanovideographer.models.Info;
import lordator.vincenzomilanovideographer.network.ApiServices;

public class BioFragment extends Fragment {

    public static final String TAG = MainActivity.class.getSimpleName();

    private Info info;
    private ApiServices api = new ApiServices();
    private TextView bio;

    /**
     * Builds the fragment with an empty argument Bundle. MainActivity creates a new instance this
     * way whenever the About tab is picked while another screen is shown.
     */
    public static BioFragment newInstance() {
        BioFragment fragment = new BioFragment();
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
        View view = inflater.inflate(R.layout.fragment_bio, container, false);

        // Casting the host to MainActivity means this fragment works only inside that activity.
        // The null check skips the step when the fragment has no activity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getAppBarLayout().setVisibility(View.VISIBLE);
        }

        bio = view.findViewById(R.id.bio);

        fetchInfo();

        return view;
    }

    /**
     * Runs the request asynchronously. On completion the result is kept in info and its bio string
     * is parsed as HTML into the bio view. onError does nothing, so on failure the view keeps
     * whatever text the layout gave it.
     */
    public void fetchInfo() {
        api.getInfo(new ApiServices.OnGetInfoCompleteListener() {

            @Override
            public void onComplete(Info info) {
                BioFragment.this.info = info;

                // check if the SDK is greater than or equal to 24, handle using a different method for HTML tags.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                    // FROM_HTML_MODE_COMPACT separates block elements with single line breaks. The
                    // overload with that flag exists only from API 24, so older devices use the
                    // single-argument call.
                    bio.setText(Html.fromHtml(BioFragment.this.info.getBio(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    bio.setText(Html.fromHtml(BioFragment.this.info.getBio()));
                }
            }

            @Override
            public void onError(String message) {

            }

        });
    }
}
