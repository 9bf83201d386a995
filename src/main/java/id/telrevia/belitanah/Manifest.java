/*
 * Holds a custom permission name as a string constant.
 */
package id.telrevia.belitanah;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.SURAH.AYAT.BISMILLAH.permission.C2D_MESSAGE";
    }
}
