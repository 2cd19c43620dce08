/*
 * Sets a NONE code of zero in a static block, on top of base.BaseCodes.
 */
package app.activity.result;

public class ResultCodes extends base.BaseCodes {
    public static final int NONE;

    static {
        NONE = 0;
    }
}
