/*
 * Read-only pair of review text and author name, null unless filled reflectively.
 */
package lordator.vincenzomilanovideographer.models;

/**
 * A review and its author.
 *
 */
public class Review {

    private String review;
    private String author;

    public String getReview() {
        return review;
    }

    public String getAuthor() {
        return author;
    }
}
