/* Stand-in for the BottomNavigationViewEx library (not served here): material's bottom bar with the two calls the app makes. */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarMenuView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the icon of the item at that index only; null leaves its own colours. */
    public void setIconTintList(int index, ColorStateList tint) {
        ((NavigationBarMenuView) getMenuView()).findItemView(getMenu().getItem(index).getItemId()).setIconTintList(tint);
    }

    /** Selects the item at that index. */
    public void setCurrentItem(int index) {
        getMenu().getItem(index).setChecked(true);
    }
}
