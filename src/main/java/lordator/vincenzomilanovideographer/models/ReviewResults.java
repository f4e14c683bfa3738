package lordator.vincenzomilanovideographer.models;

import java.util.List;

/**
 * The reviews of an API response.
 *
 */
public class ReviewResults {

    /**
     * Named after the answer's JSON key "reviews", though it is read through getResults.
     */
    private List<Review> reviews;

    public List<Review> getResults() {
        return reviews;
    }
}
