/*
 * Fetches a JSON list of video file names with Volley, turns each one into a URL, shuffles them
 * and pages through them in a ViewPager with one VideoFragment per video. Each fragment puts its
 * VideoView into the static videoViews list at its page position. A page change pauses the
 * previous view and starts the new one, except that every fifth page change shows a full-screen ad
 * instead. A finished video moves the pager on one page. The pager stays hidden until
 * startFirstVid runs, a broadcast received while resumed pauses playback, and back asks whether to
 * exit.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;
import com.calteno.chat.random.videocall.ads.FullScreenAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHome extends HomeTemplate {

    /**
     * Set in onCreate to the most recently created home activity.
     */
    public static ActivityHome instance;
    /**
     * Each VideoFragment puts its VideoView here at its page position, so a page made again
     * replaces its old view; callers look entries up by page position.
     */
    public static ArrayList<VideoView> videoViews = new ArrayList<>();
    /**
     * Page whose video should play. It is -1 until startFirstVid or a page change sets it.
     * onResume and each fragment's prepared listener compare against it.
     */
    public static int currentPosition = -1;
    public ArrayList<TextHolder> videoItems = new ArrayList<>();
    /**
     * Static so that the static VideoFragment can move to the next page when a video completes.
     */
    static ViewPager viewPager;
    String dataUrl = "https://media.example/videos_newly/Webservices/getdata.php";
    ImageView swipeImage;
    /**
     * The page now shown. previousIndex holds the page shown before the last change, and both
     * start at 0 in onCreate.
     */
    private int currentIndex;
    private int previousIndex;
    /**
     * Used with pageChangeCount in onPageSelected: a page selection made while the counter is a
     * multiple of this value shows an ad.
     */
    private final int adInterval = 5;
    /**
     * Static, so it keeps counting across activity instances. It starts at 1, so the first
     * selection sees 1 % 5 = 1 and plays the video. The fifth selection sees 5 % 5 = 0 and shows
     * an ad, and so do the tenth, fifteenth and so on.
     */
    private static int pageChangeCount = 1;
    int pendingIndex = 0;
    /**
     * Registered only between onResume and onPause. It pauses playback only for intents that carry
     * extras and only once at least one VideoView is registered.
     */
    private BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                Log.e("MKU", "onReceive: " + currentPosition);
                if (videoViews != null && videoViews.size() > 0) {
                    pauseCurrentVideos();
                }
            }
        }
    };

    public void pauseCurrentVideos() {
        // Both the page just left and the page now shown are paused, since either may still be
        // playing.
        videoViews.get(previousIndex).pause();
        videoViews.get(currentIndex).pause();
    }

    public void loadVideos() {
        // Clearing first means a repeat call replaces the list instead of adding to it.
        videoItems.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, dataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Randomvideo");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        TextHolder dataModel = new TextHolder();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // The folder name is the file name up to its first dot. For example,
                        // "clip.mp4" becomes .../videos/clip/clip.mp4.
                        dataModel.setText("https://media.example/videos_newly/videos/" + jsonObject1.getString("Video_Name").split("\\.")[0] + "/" +
                                jsonObject1.getString("Video_Name"));
                        videoItems.add(dataModel);
                    }
                    // Shuffled after parsing, so the pages come in a different order on each load.
                    Collections.shuffle(videoItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is set only when at least one URL was parsed, so an empty or broken
                // response leaves the pager without pages.
                if (videoItems.size() > 0) {
                    Objects.requireNonNull(getSupportActionBar()).hide();
                    viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager(), videoItems));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Volley Error: ", String.valueOf(error));
            }
        });

        // Each attempt may take up to 60 seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // requestQueue
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(stringRequest);
    }


    static int nextPageCount() {
        // Returns the current count and then increments it.
        return pageChangeCount++;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        instance = this;

        // Ad View
        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdLoader(this, adContainer);


        currentIndex = 0;
        previousIndex = 0;

        // Swipe Animations
        swipeImage = findViewById(R.id.imageSwipe);
        // Assign pager to Viewpager
        viewPager = findViewById(R.id.viewPager);
        // Hidden until startFirstVid removes the overlay and shows it.
        viewPager.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old index is saved before being overwritten, so the video being left can be
                // paused.
                previousIndex = currentIndex;
                currentIndex = position; // Current shown video
                currentPosition = position;
                // Entries can be null for pages whose fragment has not built its view yet, so each
                // lookup is tested before use.
                if (videoViews.get(previousIndex) != null) {
                    videoViews.get(previousIndex).pause();
                }
                if (videoViews.get(currentIndex) != null) {
                    Log.d("MKU", "onPageSelected => " +
                            pageChangeCount % adInterval);
                    // On an ad turn the new page's video is not started here. The ad is shown
                    // instead.
                    if (pageChangeCount % adInterval == 0) {
                        Log.e("MKU", "show ad: ");
                        new FullScreenAd(ActivityHome.this, null);
                    } else {
                        videoViews.get(currentIndex).start();
                    }
                }
                // The counter moves on every selection, whether or not an ad was shown.
                nextPageCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadVideos();
    }

    @Override
    protected void onResume() {
        setupNavigation(0, getString(R.string.title_activity_home));
        // Restarts the video that was current before the pause and shows its loading bar again.
        // The bar is reached through the view's tag, which VideoFragment set.
        if (currentPosition > -1) {
            if (videoViews.get(currentPosition) != null) {
                videoViews.get(currentPosition).start();
                ContentLoadingProgressBar contentLoadingProgressBar
                        = (ContentLoadingProgressBar) videoViews.get(currentPosition).getTag();
                if (contentLoadingProgressBar != null)
                    contentLoadingProgressBar.setVisibility(View.VISIBLE);
                Log.d("MKU", "Start Resume : " + currentPosition);
            }
        }
        // The receiver matches only intents with exactly this action string.
        IntentFilter filter = new IntentFilter("PACKAGE_NAME" + ".android.action.broadcast");
        // Registered in each onResume, paired with the unregister in onPause, so the receiver is
        // active only while this screen is in front.
        registerReceiver(pauseReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // onResume registers the receiver again.
        unregisterReceiver(pauseReceiver);
        super.onPause();
    }

    public void startFirstVid(View view) {
        ImageView imageBlur = findViewById(R.id.imageBlur);
        // The blur image and the tapped view are removed only on the first call. After that the
        // lookup returns null and the removal is skipped.
        if (imageBlur != null) {
            ViewManager viewManager = (ViewManager) imageBlur.getParent();
            viewManager.removeView(imageBlur);
            viewManager.removeView(view);
        }
        viewPager.setVisibility(View.VISIBLE);
        // Start the video
        currentPosition = 0;
        if (videoViews != null && videoViews.size() > 0) {
            if (videoViews.get(currentPosition) != null) {
                videoViews.get(currentPosition).start();
            }
        }
    }

    /**
     * Static, so the pager can recreate it from its argument Bundle alone. It reaches shared state
     * only through the static fields of ActivityHome.
     */
    public static class VideoFragment extends Fragment {
        private Bundle videoArgs;
        private ContentLoadingProgressBar preloader;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.video_view, container, false);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            videoArgs = getArguments();
            if (videoArgs != null) {
                VideoView videoView = view.findViewById(R.id.videoView);
                preloader = view.findViewById(R.id.videoPreload);
                int position = videoArgs.getInt("position");
                // Pads the list with nulls so that set() works even when pages are created out of
                // order. For example, position 3 with a list of size 1 adds three nulls, at
                // indexes 1 to 3, and then fills index 3.
                while (videoViews.size() <= position) {
                    videoViews.add(null);
                }
                videoViews.set(position, videoView);
                videoView.setVideoURI(Uri.parse(videoArgs.getString("video")));
                // The tag carries the loading bar, so onResume can find it from the VideoView
                // alone.
                videoView.setTag(preloader);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Only the current page starts on prepare. Neighbouring pages that the
                        // pager builds ahead of time wait until they are selected.
                        if (videoArgs.getInt("position") == currentPosition) {
                            mediaPlayer.start();
                        }

                        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                // The loading bar hides once the player reports a video size,
                                // which signals that it is ready to show frames.
                                preloader.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        int currentIndex = viewPager.getCurrentItem();
                        // Moves to the next page, which in turn triggers onPageSelected with its
                        // pause, start and ad logic.
                        viewPager.setCurrentItem(currentIndex + 1);
                    }
                });
            }
        }
    }

    public void showExitDialog() {

        // Shows a cancelable dialog. Yes closes every activity in the task and then ends the
        // process, while No only dismisses the dialog.
        Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity is available from API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                System.exit(0);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and rebuild them through
     * getItem. Each rebuilt fragment registers its new VideoView at the same position in
     * videoViews.
     */
    public class VideoPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<TextHolder> videos;

        VideoPagerAdapter(FragmentManager fm, ArrayList<TextHolder> data) {
            super(fm);
            // Keeps the list it is given, which is videoItems from loadVideos.
            videos = data;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment videoFragment = new VideoFragment();
            Bundle args = new Bundle();
            args.putInt("position", i);
            // getText returns the URL that loadVideos stored with setText.
            args.putString("video", videos.get(i).getText());
            videoFragment.setArguments(args);
            return videoFragment;
        }

        @Override
        public int getCount() {
            return videos.size();
        }
    }
}
