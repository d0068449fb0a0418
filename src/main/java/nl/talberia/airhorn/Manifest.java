/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package nl.talberia.airhorn;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "nl.talberia.airhorn.permission.C2D_MESSAGE";
    }
}
