package lordator.vincenzomilanovideographer;

/**
 * Permissions for this Android application.
 */
public final class Manifest {

    /**
     * Permissions declared by the application.
     */
    public static final class permission {

        /**
         * C2D message permission.
         */
        public static final String C2D_MESSAGE =
                "lordator.vincenzomilanovideographer.permission.C2D_MESSAGE";
    }
}
