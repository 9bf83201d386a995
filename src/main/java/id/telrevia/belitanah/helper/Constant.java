/*
 * Holds one shared string constant, kodeIntent, for other classes.
 */
package id.telrevia.belitanah.helper;

public class Constant {
    public final static String kodeIntent = "kodeintent";
}
