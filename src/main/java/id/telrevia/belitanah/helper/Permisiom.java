package id.telrevia.belitanah.helper;

/**
 * telrevia only declares a field of this type; nothing calls it.
 */
public class Permisiom {
}
