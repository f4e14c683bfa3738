package lordator.vincenzomilanovideographer.models;

import java.util.List;

/**
 * The videos of an API response.
 *
 */
public class VideoResults {

    /**
     * Named after the answer's JSON key "videos", though it is read through getResults.
     */
    private List<Video> videos;

    public List<Video> getResults() {
        return videos;
    }
}
