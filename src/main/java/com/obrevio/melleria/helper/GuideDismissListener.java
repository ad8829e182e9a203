/*
 * Holds an empty purchases-query callback and a static converter from 8-bit RGB to HSV, with hue
 * in degrees and saturation and value in the range 0 to 1.
 */
package com.obrevio.melleria.helper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.Arrays;
import java.util.List;

public final class GuideDismissListener implements PurchasesResponseListener {
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List list) {
    }

    public static float[] rgbToHsv(int red, int green, int blue) {
        float[] hsv = new float[3];
        int maxrgb;
        int minrgb;
        int[] rgbArr = new int[]{red, green, blue};
        Arrays.sort(rgbArr);
        maxrgb = rgbArr[2];
        minrgb = rgbArr[0];
        hsv[2] = (float) maxrgb / 255f;
        hsv[1] = maxrgb == 0 ? 0 : ((float) (maxrgb - minrgb)) / ((float) maxrgb);
        // Red is checked first, so ties with red take this branch. Worked example: (255, 0, 128)
        // gives (0 − 128) × 60 / 255 + 360 ≈ 329.9, where the +360 keeps the hue positive. For a
        // grey, max equals min, so the division is 0/0 and gives NaN in float arithmetic.
        if (maxrgb == red) {
            if (green >= blue) {
                hsv[0] = ((float) (green - blue)) * 60f / ((float) (maxrgb - minrgb)) + 0;
            } else {// 红色大于绿色大于蓝色
                hsv[0] = ((float) (green - blue)) * 60f / ((float) (maxrgb - minrgb)) + 360;
            }
        } else if (maxrgb == green) {
            hsv[0] = ((float) (blue - red)) * 60f / ((float) (maxrgb - minrgb)) + 120;
        } else if (maxrgb == blue) {
            hsv[0] = ((float) (red - green)) * 60f / ((float) (maxrgb - minrgb)) + 240;
        }
        return hsv;
    }
}
