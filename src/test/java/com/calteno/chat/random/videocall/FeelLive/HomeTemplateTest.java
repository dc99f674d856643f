/*
 * Robolectric tests for the screens that share HomeTemplate's bottom bar: ActivityFavorite and
 * ActivityProfile. Before each test the static current tab is reset and a name is saved through
 * PrefsStore, because both the bar's behaviour and the profile header depend on them.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteno.chat.random.videocall.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.calteno.chat.random.videocall.Screens.nextScreen;
import static com.calteno.chat.random.videocall.Screens.nextStarted;
import static com.calteno.chat.random.videocall.Screens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom bar, favourites and the profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTemplateTest {

    @Before
    public void saveName() {
        // currentTab is static, so a tab chosen in one test would otherwise change which selection
        // counts as a repeat in the next.
        HomeTemplate.currentTab = 0;
        new PrefsStore(RuntimeEnvironment.getApplication()).writeString("name", "Alice");
    }

    @Test
    public void tabsOpenTheirScreens() {
        ActivityFavorite favorite = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        BottomNavigationView bar = favorite.findViewById(R.id.bnve);
        assertEquals(R.id.nav_fav, bar.getSelectedItemId());
        assertEquals(getString(R.string.title_activity_fav), ((TextView) favorite.findViewById(R.id.action_title)).getText());
        // Menu item 1 (the live tab) is disabled on this screen. Selecting it in code still starts
        // ActivityCamera, as the loop below shows.
        assertFalse(bar.getMenu().getItem(1).isEnabled());

        int[] tabs = {R.id.nav_home, R.id.nav_live, R.id.nav_fav, R.id.nav_acc};
        Class<?>[] screens = {ActivityHome.class, ActivityCamera.class, ActivityFavorite.class, ActivityProfile.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.setSelectedItemId(tabs[i]);
            assertEquals(screens[i].getName(), nextScreen());
        }
        // Choosing the tab that was chosen last starts nothing.
        bar.setSelectedItemId(R.id.nav_acc);
        assertEquals(null, nextScreen());

        // Back sends the whole task to the background and leaves the activity alive instead of
        // finishing it.
        favorite.onBackPressed();
        assertTrue(shadowOf(favorite).isTaskMovedToBack());
        assertFalse(favorite.isFinishing());
    }

    @Test
    public void goLiveBringsHomeToTheFront() {
        tapText(Robolectric.buildActivity(ActivityFavorite.class).setup().get(), getString(R.string.go_live));
        Intent home = nextStarted();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        // REORDER_TO_FRONT makes Android bring an existing ActivityHome forward instead of
        // stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void profileShowsNameAndAccountRowsAndAsksBeforeExit() {
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        assertEquals(R.id.nav_acc, ((BottomNavigationView) profile.findViewById(R.id.bnve)).getSelectedItemId());
        assertEquals("Alice", ((TextView) profile.findViewById(R.id.my_display_name)).getText().toString());
        RecyclerView rows = profile.findViewById(R.id.me_content);
        // Five account rows. Row 2 is the status row, whose value is "idle".
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Status message", ((TextView) rows.getChildAt(2).findViewById(R.id.list_title)).getText().toString());
        assertEquals("idle", ((TextView) rows.getChildAt(2).findViewById(R.id.list_value)).getText().toString());

        // Back on the profile asks first. Choosing no closes the dialog and keeps the profile
        // open.
        profile.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.bt_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(profile.isFinishing());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
