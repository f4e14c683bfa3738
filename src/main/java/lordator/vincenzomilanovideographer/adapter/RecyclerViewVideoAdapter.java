/*
 * Shows a list of Video objects in a RecyclerView, where each row is a WebView that loads the
 * item's URL with JavaScript on. Each ViewHolder is set up once, when it is created: the WebView
 * gets a WebViewClient so pages load inside it, a touch listener, and a WebChromeClient whose
 * progress reports drive that row's own progress bar. Binding only calls loadUrl, so a recycled
 * row reloads with the new item's URL and shows its bar again until that load reports 100.
 */
package lordator.vincenzomilanovideographer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import lordator.vincenzomilanovideographer.R;
import lordator.vincenzomilanovideographer.models.Video;

import java.util.ArrayList;

/**
 * Define a RecycleView Adapter to display a video on a generic WebView.
 *
 */
public class RecyclerViewVideoAdapter
        extends RecyclerView.Adapter<RecyclerViewVideoAdapter.ViewHolder> {

    // Member variables
    private ArrayList<Video> videos;
    private LayoutInflater mInflater;

    @SuppressWarnings("unused")
    private Context context;

    /**
     * Initialize constructor.
     */
    public RecyclerViewVideoAdapter(final Context context,
                                    final ArrayList<Video> data) {
        this.mInflater = LayoutInflater.from(context);
        this.videos = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent,
                                         final int viewType) {
        final View view =
                mInflater.inflate(R.layout.video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        // A position outside the list makes getItem throw IndexOutOfBoundsException. Each bind
        // starts a fresh load, even if the holder already showed the same URL.
        holder.webView.loadUrl(getItem(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Get the video at a particular position.
     */
    public Video getItem(final int position) {
        return videos.get(position);
    }

    // stores and recycle views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private WebView webView;

        @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
        ViewHolder(final View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            webView = itemView.findViewById(R.id.webView);

            webView.setWebChromeClient(new WebChromeClient());
            // A WebViewClient keeps page navigation inside this WebView instead of handing the URL
            // to another app.
            webView.setWebViewClient(new WebViewClient());

            webView.getSettings().setJavaScriptEnabled(true);
            // consume all touches so the WebView cannot be interacted with
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v,
                                       final MotionEvent event) {
                    return true;
                }
            });
            // This client replaces the one set above and reports load progress from 0 to 100. For
            // example, 40 fills the bar to 40 and keeps it visible, while 100 hides it with GONE
            // so it takes no space.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(final WebView view,
                                              final int newProgress) {
                    progressBar.setProgress(newProgress);

                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
