/*
 * Declares four int mode constants kept only in source, plus a parser that maps any int onto one
 * of them.
 */
package com.galdavia.uimodule.zoomage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AutoResetMode {
    public static final int ALWAYS = 2;
    public static final int NEVER = 3;
    public static final int OVER = 1;
    public static final int UNDER = 0;

    public static class Parser {
        /**
         * Returns 1, 2 or 3 unchanged; any other input, such as 7 or -1, falls back to 0 (UNDER).
         */
        public static int fromInt(int i) {
            if (i == 1) {
                return 1;
            }
            if (i != 2) {
                return i != 3 ? 0 : 3;
            }
            return 2;
        }
    }
}
