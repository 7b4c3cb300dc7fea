// Stand-in for the Places SDK (Google service; not served): how the autocomplete screen is shown.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    /**
     * The Places SDK also has OVERLAY, but this stub has only FULLSCREEN.
     */
    FULLSCREEN
}
