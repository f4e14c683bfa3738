package lordator.vincenzomilanovideographer.api.endpoints;

import lordator.vincenzomilanovideographer.models.Info;
import lordator.vincenzomilanovideographer.models.ReviewResults;
import lordator.vincenzomilanovideographer.models.VideoResults;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * A REST interface used to get response from the API.
 *
 */
public interface ApiInterface {

    /**
     * Search Wedding Trailers.
     */
    @GET("/wedding_trailers_vimeo")
    Call<VideoResults> searchWeddingTrailers();

    /**
     * Search Miscellaneous Videos.
     */
    @GET("/miscellaneous")
    Call<VideoResults> searchMiscellaneousVideos();

    /**
     * Search Vlog Videos.
     */
    @GET("/vlog_videos")
    Call<VideoResults> searchVlogVideos();

    /**
     * Search Reviews.
     */
    @GET("/reviews")
    Call<ReviewResults> searchReviews();

    /**
     * Get Info.
     */
    @GET("/about")
    Call<Info> getInfo();

}
