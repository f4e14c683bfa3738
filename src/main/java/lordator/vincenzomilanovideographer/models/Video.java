/*
 * Models one video entry and makes it Parcelable, so videos can travel in Intents and saved state.
 * The Parcel constructor reads preview, url and title in exactly the order writeToParcel writes
 * them. Any new field must be added at the same position in both, or every later field is read
 * from the wrong slot.
 */
package lordator.vincenzomilanovideographer.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of the API: its HTML preview, its url and its title.
 *
 */
public class Video implements Parcelable {

    private String preview;
    private String url;
    /**
     * A video given without a title has an empty one.
     */
    private String title = "";

    public Video() {
    }

    protected Video(final Parcel in) {
        preview = in.readString();
        url = in.readString();
        title = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(final Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(final int size) {
            return new Video[size];
        }
    };

    public String getPreview() {
        return preview;
    }

    public void setPreview(final String preview) {
        this.preview = preview;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here must match the Parcel constructor. writeString accepts null, so an unset
        // preview or url comes back as null.
        dest.writeString(preview);
        dest.writeString(url);
        dest.writeString(title);
    }
}
