/*
 * Hides the soft keyboard through the input method manager, using the window token of the view
 * passed in.
 */
package com.calteno.chat.random.videocall.core.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard shown for the view.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was shown explicitly or implicitly; a view not
        // attached to a window has a null token, and nothing is hidden.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
