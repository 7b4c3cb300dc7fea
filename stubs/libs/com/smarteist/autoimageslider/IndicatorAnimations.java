// Stand-in for the smarteist auto image slider (not served): how the page indicator moves.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    /**
     * The library has many more indicator animations, but this stub keeps only WORM.
     */
    WORM
}
