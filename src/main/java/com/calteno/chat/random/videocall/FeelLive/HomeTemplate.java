/*
 * Base activity for the tabbed screens. It installs a custom action bar layout in onCreate, and
 * subclasses then call setupNavigation to set the title, tint and select the bottom bar item, and
 * attach the shared listener. The listener switches screens with reorder-to-front and tracks the
 * open tab in the static currentTab. Back sends the whole task to the background instead of
 * finishing.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.calteno.chat.random.videocall.R;

import java.util.Objects;

public class
HomeTemplate extends AppCompatActivity {

    /**
     * Static, so every subclass instance sees the same value; it stops a tap on the already open
     * tab from launching that tab again.
     */
    public static int currentTab;

    private Activity activity;

    private BottomNavigationViewEx navView;

    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.nav_home:
                    if (currentTab != 1) {
                        currentTab = 1;

                        Intent intentHome = new Intent(activity, ActivityHome.class);
                        // Reorder-to-front brings an existing ActivityHome instance forward
                        // instead of stacking a new one.
                        intentHome.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intentHome);
                    }
                    return true;

                case R.id.nav_live:
                    // This tab never updates currentTab, so ActivityCamera is started on every
                    // tap.
                    final Intent intent = new Intent(activity, ActivityCamera.class);
                    startActivity(intent);
                   return true;

                case R.id.nav_fav:
                    if (currentTab != 3) {
                        currentTab = 3;

                        Intent intentFavorite = new Intent(activity, ActivityFavorite.class);
                        intentFavorite.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intentFavorite);
                    }
                    return true;

                case R.id.nav_acc:
                    if (currentTab != 4) {
                        currentTab = 4;

                        Intent intentAccount = new Intent(activity, ActivityProfile.class);
                        intentAccount.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intentAccount);
                    }
                    return true;

            }
            return false;
        }
    };
    /**
     * -1 means setupNavigation has not run yet; onResume checks it to skip reselection.
     */
    private int selectedItem=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        activity=this;

    }

    /**
     * Must run after onCreate, because it looks up action_title inside the custom action bar view
     * and bnve in the subclass layout.
     */
    void setupNavigation(int item ,String title) {
        /*
         * Set navigation bar elements & init it.
         */
        TextView textViewTitle = findViewById(R.id.action_title);
        textViewTitle.setText(title);
        selectedItem=item;

        navView = findViewById(R.id.bnve);
        final ColorStateList colorStateList = getResources().getColorStateList(R.color.icon_color_state);
        navView.setItemIconTintList(colorStateList);

        // Overrides the shared tint list for position 3 alone by passing a null tint.
        navView.setIconTintList(3,null);
        navView.setCurrentItem(item);
        navView.setOnNavigationItemSelectedListener(navListener);

    }

    @Override
    protected void onResume() {
        // Reselects this screen's own item on resume, since the bar may still show the tab that
        // was tapped before switching away.
        if(navView!=null && selectedItem!=-1)
            navView.setCurrentItem(selectedItem);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
