/*
 * Fetches videos, reviews and about info from a REST API through Retrofit, with one ApiInterface
 * proxy built per instance in the constructor. Each public method creates a call for its endpoint
 * and enqueues it, so it returns at once and the listener hears back later; on Android, Retrofit
 * runs these callbacks on the main thread. The three callback factories share one rule. A 2xx
 * response passes its parsed body to onComplete, and any other status passes null to onComplete. A
 * failure with no usable response, such as no network or a body Gson cannot parse, passes the
 * exception message to onError.
 */
package lordator.vincenzomilanovideographer.network;

import android.util.Log;

import lordator.vincenzomilanovideographer.api.endpoints.ApiInterface;
import lordator.vincenzomilanovideographer.models.Info;
import lordator.vincenzomilanovideographer.models.ReviewResults;
import lordator.vincenzomilanovideographer.models.VideoResults;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api Services class.
 *
 */
public class ApiServices {

    private static final String BASE_URL =
            "https://mock-api.example";

    /**
     * Non-static, so each instance holds its own copy; it is used as the tag for the status-code
     * debug logs.
     */
    private String TAG = ApiServices.class.getCanonicalName();

    private ApiInterface apiInterface;

    /** Constructor. */
    public ApiServices() {

        // A default OkHttpClient with no interceptors, so the library's default timeouts apply.
        OkHttpClient client = new OkHttpClient.Builder().build();

        // BASE_URL is a host, so endpoint paths starting with a slash resolve against its root. The
        // system property api.base.url points it elsewhere.
        Retrofit retrofit   = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL)).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
    }

    /**
     * Search wedding trailers.
     */
    public void searchWeddingTrailers(
            final OnSearchVideoCompleteListener listener) {

        Call<VideoResults> call = apiInterface.searchWeddingTrailers();

        // enqueue runs the request off the calling thread. A Call can be executed only once, so
        // each search builds a new one.
        call.enqueue(getSearchVideoResultsCallback(listener));
    }

    /**
     * Search miscellaneous videos.
     */
    public void searchMiscellaneousVideos(
            final OnSearchVideoCompleteListener listener) {

        Call<VideoResults> call = apiInterface.searchMiscellaneousVideos();

        call.enqueue(getSearchVideoResultsCallback(listener));
    }

    /**
     * Search Vlog videos.
     */
    public void searchVlogVideos(
            final OnSearchVideoCompleteListener listener) {

        Call<VideoResults> call = apiInterface.searchVlogVideos();

        call.enqueue(getSearchVideoResultsCallback(listener));
    }

    /**
     * Search Review.
     */
    public void searchReview(final OnSearchReviewCompleteListener listener) {

        Call<ReviewResults> call = apiInterface.searchReviews();

        call.enqueue(getSearchReviewResultsCallback(listener));
    }

    /**
     * Get Info.
     */
    public void getInfo(final OnGetInfoCompleteListener listener) {

        Call<Info> call = apiInterface.getInfo();

        call.enqueue(getInfoResultsCallback(listener));
    }

    /**
     * Callback method for search video retrofit.
     */
    private Callback<VideoResults> getSearchVideoResultsCallback(
            final OnSearchVideoCompleteListener listener) {
        return new Callback<VideoResults>() {
            @Override
            public void onResponse(
                    final Call<VideoResults> call,
                    final Response<VideoResults> response) {

                int statusCode = response.code();
                Log.d(TAG, "Status Code = " + statusCode);
                // isSuccessful is true only for codes 200 to 299, so a 404 reaches the listener as
                // onComplete(null), the same as an empty body. Callers must check results for null
                // before using it.
                if (response.isSuccessful()) {
                    VideoResults results = response.body();
                    listener.onComplete(results);
                } else {
                    listener.onComplete(null);
                }
            }

            @Override
            public void onFailure(
                    final Call<VideoResults> call,
                    final Throwable t) {

                // getMessage may be null, for instance for an exception created without a message,
                // so onError can receive null.
                listener.onError(t.getMessage());
            }
        };
    }

    /**
     * Callback method for search review retrofit.
     */
    private Callback<ReviewResults> getSearchReviewResultsCallback(
            final OnSearchReviewCompleteListener listener) {
        return new Callback<ReviewResults>() {
            @Override
            public void onResponse(
                      final Call<ReviewResults> call,
                      final Response<ReviewResults> response) {

                int statusCode = response.code();
                Log.d(TAG, "Status Code = " + statusCode);
                if (response.isSuccessful()) {
                    ReviewResults results = response.body();
                    listener.onComplete(results);
                } else {
                    listener.onComplete(null);
                }
            }

            @Override
            public void onFailure(
                    final Call<ReviewResults> call,
                    final Throwable t) {

                listener.onError(t.getMessage());
            }
        };
    }

    /**
     * Callback method for get info retrofit.
     */
    private Callback<Info> getInfoResultsCallback(
            final OnGetInfoCompleteListener listener) {
        return new Callback<Info>() {
            @Override
            public void onResponse(
                    final Call<Info> call,
                    final Response<Info> response) {

                int statusCode = response.code();
                Log.d(TAG, "Status Code = " + statusCode);
                if (response.isSuccessful()) {
                    Info results = response.body();
                    listener.onComplete(results);
                } else {
                    listener.onComplete(null);
                }
            }

            @Override
            public void onFailure(
                    final Call<Info> call,
                    final Throwable t) {

                listener.onError(t.getMessage());
            }
        };
    }

    /**
     * Listeners passed in must not be null. The callbacks call them without a check and would
     * throw a NullPointerException on the callback thread.
     */
    public interface OnSearchVideoCompleteListener {
        void onComplete(VideoResults results);
        void onError(String error);
    }

    public interface OnSearchReviewCompleteListener {
        void onComplete(ReviewResults results);
        void onError(String error);
    }

    public interface OnGetInfoCompleteListener {
        void onComplete(Info results);
        void onError(String error);
    }
}
