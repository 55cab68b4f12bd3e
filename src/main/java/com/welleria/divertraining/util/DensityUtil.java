/*
 * Converts dp to whole pixels, rounding to the nearest pixel by adding 0.5 before the cast
 * truncates.
 */
package com.welleria.divertraining.util;

import android.content.Context;

public class DensityUtil {
    /**
     * dp转换为像素
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
