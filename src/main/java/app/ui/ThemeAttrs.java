/*
 * Holds seven consecutive integer constants in one public static array.
 */
package app.ui;

public final class ThemeAttrs {
    public static final int[] attrIds = new int[]{
            2130903896,
            2130903897,
            2130903898,
            2130903899,
            2130903900,
            2130903901,
            2130903902
    };

}
