/*
 * Supplies ViewPager pages for a list of Video objects; each page is an activity_detail layout
 * whose WebView renders the video's preview string as HTML. instantiateItem builds the page, loads
 * it and adds it to the container, and destroyItem removes it again. Because getItemPosition
 * always answers POSITION_NONE, notifyDataSetChanged makes the pager drop and rebuild every page.
 */
package lordator.vincenzomilanovideographer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lordator.vincenzomilanovideographer.R;
import lordator.vincenzomilanovideographer.models.Video;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A ViewPagerAdapter for the videos to show.
 *
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<Video> videoArrayList = new ArrayList<>();

    private Context mContext;
    /**
     * currentUrl and webView are overwritten by every instantiateItem call, so they refer to the
     * page built last, which need not be the page on screen.
     */
    private String currentUrl;
    private WebView webView;

    /**
     * Constructor.
     */
    public ViewPagerAdapter(final Context context,
                            final ArrayList<Video> arrayList) {
        mContext = context;
        videoArrayList = arrayList;
    }

    @Override
    public int getCount() {
        return videoArrayList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container,
                                  final int position) {
        final LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.activity_detail, null);

        //Get the preview of the video at this position
        currentUrl = videoArrayList.get(position).getPreview();

        // The WebView is looked up in the freshly inflated page, so each page has its own. The
        // preview text is appended after the black head as raw HTML, so its markup is rendered
        // rather than escaped. NO_PADDING drops the trailing '=' characters; for example, two
        // input bytes encode to three characters instead of four.
        webView = view.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        //Html head with black, borderless body style
        String html = "<head>\n"
                + "    <style>body {background-color:#000000; margin:0; padding:0}</style>\n"
                + "</head>";

        //Concatenation Html and preview
        html += currentUrl;

        //Load Html (head + preview), in base64 so that the style's '#' does not end the page
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                "text/html; charset=utf-8", "base64");

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container,
                            final int position,
                            final Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view,
                                    final Object o) {
        return view == o;
    }
}
