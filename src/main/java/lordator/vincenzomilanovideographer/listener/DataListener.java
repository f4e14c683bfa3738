package lordator.vincenzomilanovideographer.listener;

/**
 * Tells the registered listener that the data behind it has changed.
 *
 */
public class DataListener {

    /**
     * There is one shared instance, and it holds one listener at a time, so setting a new listener
     * replaces the previous one.
     */
    private static final DataListener INSTANCE = new DataListener();

    private DataStateListener listener;

    public interface DataStateListener {
        void stateChanged();
    }

    public static DataListener getInstance() {
        return INSTANCE;
    }

    public void setListener(final DataStateListener listener) {
        this.listener = listener;
    }

    /**
     * Called after new data has been loaded.
     */
    public void changeState(final boolean changed) {
        // A false change is dropped silently, and so is any change made before a listener is set.
        if (changed && listener != null) {
            listener.stateChanged();
        }
    }
}
