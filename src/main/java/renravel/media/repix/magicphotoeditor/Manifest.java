/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package renravel.media.repix.magicphotoeditor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="renravel.media.repix.magicphotoeditor.permission.C2D_MESSAGE";
   }
}
