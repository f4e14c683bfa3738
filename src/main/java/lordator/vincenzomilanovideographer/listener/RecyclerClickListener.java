package lordator.vincenzomilanovideographer.listener;

import android.view.View;

/**
 * Click and long-click callbacks for list items.
 *
 */
public interface RecyclerClickListener {

    /**
     * position is the index of the item in the adapter's list.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);

}
