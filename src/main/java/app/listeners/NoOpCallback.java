package app.listeners;

import h.a.g.a;

/**
 * Callback that does nothing; it holds no state.
 */
public class NoOpCallback implements a {

    public NoOpCallback() {
        // Constructor with an empty body
    }
}
