/*
 * Static helpers used by other code. The string helpers either join their arguments or append them
 * to a caller's builder and return its whole text, so the builder keeps what was appended. The
 * check helpers throw NullPointerException or ClassCastException on given conditions. The name
 * lookups map small integer codes to JSON token or layout state names, with the text "null" for
 * unknown codes.
 */
package app.util;





/**
 * Shared helpers for string building, argument checks and enum names.
 */
public abstract class CommonUtils {
    /**
     * Returns 1 to 4 unchanged; any other value reaches throw null, which raises a
     * NullPointerException.
     */
    public static int normalizeIndex(int index) {
        switch (index) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            default: 
                throw null;
        }
    }
    public static float interpolate(float outStart, float outSize,
                                    float inSize, float inStart) {
        // Scales the difference by inSize and adds the offset, for example (5 - 2) * 3 + 1 = 10.
        return (outStart - outSize) * inSize + inStart;
    }
    public static int combineHash(int hash,float circumferenceAdd,int circumferenceRatio2){
        // A hash step for a float field, e.g. hash 0 with multiplier 31 gives
        // Float.hashCode(value) * 31.
        return (hash+Float.hashCode(circumferenceAdd))*circumferenceRatio2;
    }
    /** A data class's hash step for a Boolean field: (hash + Boolean.hashCode(value)) * multiplier. */
    public static int combineHash(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
    /** A layout node's key hash step: remembers [hash] and applies [setter] with [value] to the node. */
    public static void updateCompositeKeyHash(int hash, androidx.compose.runtime.Composer composer, int value, kotlin.jvm.functions.Function2 setter) {
        composer.updateRememberedValue(Integer.valueOf(hash));
        composer.apply(Integer.valueOf(value), setter);
    }
    public static androidx.fragment.app.FragmentTransaction createPair(androidx.fragment.app.FragmentManager first, androidx.fragment.app.FragmentManager second) {
        // Begins and returns a new transaction on the second manager.
        return second.beginTransaction();
    }
    public static ClassCastException newClassCastException(java.util.Iterator iterator) {
        // Moves the iterator on by one element, which throws NoSuchElementException if it is
        // empty, and then returns the exception without throwing it.
        iterator.next();
        return new ClassCastException();
    }
    public static String concatLong(long j, String str) {
        // The long is appended after the string, e.g. (7, "id") gives "id7".
        return str + j;
    }
    public static String appendLongAndString(long j, String str,StringBuilder update) {
        update.append(j);
        update.append(str);
        return update.toString();
    }
    public static String concat(String str1, String str) {
        return str1 + str;
    }
    /**
     * Appends both strings to the caller's builder and returns its whole text.
     */
    public static String concat(StringBuilder sb, String str1, String str) {
        sb.append(str1);
        sb.append(str);
        return sb.toString();
    }
    public static String concat3(String str, String str1, String str2) {
        return str + str1 + str2;
    }
    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }
    public static void throwIfNotNull(Object  value) {
        // Null passes; any non-null value throws.
        if (value != null) throw new ClassCastException();
    }
    public static void appendAll(StringBuilder sb, String str, String str1, String str2, String str3) {
        sb.append(str);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
    }
    public static void throwNullMessage(int message,String value) {
        // Throws only when message is 0, e.g. (0, "name") raises "name must not be null"; any
        // other value returns normally.
        if (message==0) {
            NullPointerException exception = new NullPointerException(CommonUtils.concat(value,
                    " must not be null"));
            throw exception;
        }
    }
    /**
     * Codes 1 to 10 give JSON token names in order from BEGIN_ARRAY to END_DOCUMENT.
     */
    public static String jsonTokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
        }
        // Unknown codes give the four-letter text "null", not a null reference.
        return "null";
    }

    /**
     * Codes 1 to 5 give layout state names; other codes give the text "null".
     */
    public static String layoutStateName(int state) {
        switch (state) {
            case 1:
                return "Measuring";
            case 2:
                return "LookaheadMeasuring";
            case 3:
                return "LayingOut";
            case 4:
                return "LookaheadLayingOut";
            case 5:
                return "Idle";
        }
        return "null";
    }
}
