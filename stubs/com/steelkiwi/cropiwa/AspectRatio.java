// Stand-in for CropIwa's com.steelkiwi.cropiwa.AspectRatio (library not served): width to height.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    final int width;
    final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
