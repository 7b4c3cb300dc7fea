// Stand-in for the smarteist auto image slider (not served): how pages move when the slider turns.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /**
     * The library has many more page transformations, but this stub keeps only this one.
     */
    SIMPLETRANSFORMATION
}
