package util;

/** One step of a data-class hashCode: the flag's hash is added, then the sum is multiplied. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int acc, int mult, boolean value) {
        return (acc + Boolean.hashCode(value)) * mult;
    }
}
