/*
 * Favourites tab screen: it sets its own layout and marks navigation slot 3 on each resume. Its
 * go-live action brings the home screen to the front.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calteno.chat.random.videocall.R;

public class ActivityFavorite extends HomeTemplate {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
    }

    @Override
    protected void onResume() {
        // The navigation state is set before super.onResume, on every resume, so the tab bar shows
        // this screen as index 3 with its title.
        setupNavigation(3, getString(R.string.title_activity_fav));
        super.onResume();
    }

    public void goLive(View view) {
        Intent intent = new Intent(this, ActivityHome.class);
        // REORDER_TO_FRONT moves an existing home activity to the top instead of creating another
        // one, so its loaded videos and position are kept.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
