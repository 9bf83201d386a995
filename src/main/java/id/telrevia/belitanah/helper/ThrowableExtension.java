package id.telrevia.belitanah.helper;

public class ThrowableExtension {
    /**
     * Prints the throwable and its causes to standard error.
     */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
