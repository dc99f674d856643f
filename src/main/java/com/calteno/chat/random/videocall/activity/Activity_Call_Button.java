/*
 * Shows the home screen with the call button: it starts a ripple animation, loads banner and
 * native ads, and opens ActivityFinding when the button is tapped. Each time it is created or
 * resumed it fetches the video list, keeps one random entry in the static VideoConstants fields
 * and bumps a "watched video" counter in PrefsStore. Back opens ActivityCamera instead of leaving.
 */
package com.calteno.chat.random.videocall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calteno.chat.random.videocall.FeelLive.ActivityCamera;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.Ripple;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.ads.NativeAdLoader;
import com.calteno.chat.random.videocall.FeelLive.PrefsStore;
import com.calteno.chat.random.videocall.helper.VideoConstants;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Call_Button extends AppCompatActivity {
    RequestQueue requestQueue;
    Ripple ripple;
    ImageView makeCallButton;
    PrefsStore prefs;

    /**
     * Refetches on every resume, so a new random video is picked after returning to this screen;
     * together with onCreate the first launch sends two requests.
     */
    protected void onResume() {
        super.onResume();
        this.loadRandomVideo();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.call_button_activity);
        this.prefs = new PrefsStore(this);
        this.loadRandomVideo();
        LinearLayout adLayout = findViewById(R.id.ad_view);
        new BannerAdLoader(this, adLayout);
        LinearLayout nativeAdLayout = findViewById(R.id.ad_view1);
        new NativeAdLoader(this, nativeAdLayout);
        this.ripple = this.findViewById(R.id.content);
        this.ripple.startRipple();
        this.makeCallButton = this.findViewById(R.id.make_call);
        this.makeCallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // false marks a fresh search rather than a return to an existing call.
                ActivityFinding.launch(Activity_Call_Button.this, false);
            }
        });
    }

    // Picks a random video from the server's list; the count is raised on success and on error.
    private void loadRandomVideo() {
        // A new queue per fetch, stopped from the listener once the request has answered.
        this.requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, VideoConstants.VIDEO_LIST_URL, new Response.Listener<String>() {
            public void onResponse(String response) {
                int watch_back_count = prefs.getInt("watched video", 0);
                prefs.putInt("watched video", watch_back_count + 1);
                Log.e("Activity_Call_Button", "onResponse: " + (watch_back_count + 1));

                try {
                    JSONObject mainData = new JSONObject(response);
                    JSONArray arr = mainData.getJSONArray("Randomvideo");
                    Random random = new Random();
                    // Uniform index from 0 to length minus 1 of the "Randomvideo" array.
                    int index = random.nextInt(arr.length());
                    JSONObject object = arr.getJSONObject(index);

                    // Keeps the text before the first dot, e.g. "clip.mp4" gives videoName "clip"
                    // and videoFile "clip.mp4"; a JSON error leaves both fields as they were.
                    VideoConstants.videoName = object.getString("Video_Name").split("\\.")[0];
                    VideoConstants.videoFile = object.getString("Video_Name");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

                int watch_back_count = prefs.getInt("watched video", 0);
                prefs.putInt("watched video", watch_back_count + 1);
                requestQueue.stop();
            }
        });
        this.requestQueue.add(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // No call to super, so back never closes this screen; it always opens ActivityCamera on
        // top.
        startActivity(new Intent(Activity_Call_Button.this, ActivityCamera.class));
    }
}
