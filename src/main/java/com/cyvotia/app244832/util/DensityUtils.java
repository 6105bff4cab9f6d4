/*
 * Converts dp to pixels using the display density from SystemManager.
 */
package com.cyvotia.app244832.util;

import com.cyvotia.app244832.SystemManager;

public final class DensityUtils {
    public static int dpToPx(int value) {
        // Zero returns at once, without reading the display state.
        if (value == 0) {
            return value;
        }
        // The cast truncates: at density 1.5, 3 dp gives 4.5, so 4 px.
        return (int) (value * SystemManager.getInstance().getDisplayState().getDisplayMetrics().density);
    }
}
