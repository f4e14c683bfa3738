/*
 * Shows a list of Review objects in a RecyclerView. onCreateViewHolder inflates a review_item row,
 * and its ViewHolder looks up the review and author text views once; onBindViewHolder then fills
 * them from the item at the bound position. The adapter keeps a reference to the caller's list
 * rather than a copy, so the row count and contents follow whatever that list holds when the
 * RecyclerView next binds.
 */
package lordator.vincenzomilanovideographer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lordator.vincenzomilanovideographer.R;
import lordator.vincenzomilanovideographer.models.Review;

import java.util.ArrayList;

/**
 * Define a RecycleView Adapter to display a Review.
 *
 */
public class RecyclerViewReviewAdapter
        extends RecyclerView.Adapter<RecyclerViewReviewAdapter.ViewHolder> {

    // Member variables
    private ArrayList<Review> reviews;
    private LayoutInflater mInflater;

    @SuppressWarnings("unused")
    private Context context;

    /**
     * Initialize constructor.
     */
    public RecyclerViewReviewAdapter(final Context context,
                                     final ArrayList<Review> data) {
        this.mInflater = LayoutInflater.from(context);
        this.reviews = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent,
                                         final int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        // The parent is still passed so the row's layout parameters are resolved against it.
        final View view =
                mInflater.inflate(R.layout.review_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        holder.review.setText(getItem(position).getReview());
        holder.author.setText(getItem(position).getAuthor());
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw a NullPointerException.
        return reviews.size();
    }

    /**
     * Get the review at a particular position.
     */
    public Review getItem(final int position) {
        return reviews.get(position);
    }

    // stores and recycle views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView review;
        private TextView author;

        @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
        ViewHolder(final View itemView) {
            super(itemView);
            review = itemView.findViewById(R.id.review);
            author = itemView.findViewById(R.id.author);
        }
    }
}
