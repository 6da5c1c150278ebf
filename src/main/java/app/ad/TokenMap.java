/*
 * Filled once in the static initializer; slots not assigned there stay 0.
 */
package app.ad;

import tokens.JsonTokenKind;

/**
 * Maps token kind ordinals to the branches of {@link JsonReader#readValue()}.
 */
public final class TokenMap {
    public static final int[] ordinalMap = new int[JsonTokenKind.values().length];

    static {
        try {
            // Ordinal 0 selects branch 1 (list); ordinals 2, 8, 7, 6 and 5 select map, null,
            // boolean, number and string in that order.
            ordinalMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[8] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[7] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[5] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
