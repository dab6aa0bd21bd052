/*
 * Static number helpers: an inclusive range check and a lenient conversion from text to Long.
 */
package com.jalriria.playlinksdk.system.utilities;

public class NumberUtilities {

    /**
     * Both ends count, so 5 is in range for min 5 and max 10; if min exceeds max, no value is in
     * range.
     */
    public static boolean isNumberInRangeInclusive(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /**
     * The number the text holds, or null for null or a text that is not a whole number.
     */
    public static Long parseNullableLong(String text) {
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42, while "4.2" and "abc" give
            // null.
            return (text == null) ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
