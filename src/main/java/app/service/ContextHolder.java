package app.service;

import android.content.Context;

/**
 * Takes a Context in its constructor but keeps none of it, so instances carry no state.
 */
public class ContextHolder {
    public ContextHolder(Context context) {
    }
}
