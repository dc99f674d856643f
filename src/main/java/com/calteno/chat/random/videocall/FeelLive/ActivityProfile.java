/*
 * Profile tab screen. It shows the name stored in PrefsStore and a fixed list of five label and
 * value rows in a RecyclerView, with a banner ad. On each resume it marks navigation slot 4. The
 * back key opens an exit dialog, as on the home screen.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.chat.random.videocall.R;
import com.calteno.chat.random.videocall.ads.BannerAdLoader;

public class ActivityProfile extends HomeTemplate {
    TextView nameText;
    PrefsStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_me);

        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAdLoader(this, adContainer);

        prefs = new PrefsStore(this);
        // Name
        nameText = findViewById(R.id.my_display_name);
        // Shows the value PrefsStore holds under the key "name".
        nameText.setText(prefs.readString("name"));

        String[] arrayLabel = {"Bio",
                "Coupon & Code",
                "Status message",
                "Feedback",
                "My Gifts"};

        // Matches arrayLabel index by index, so both arrays must stay the same length. The null
        // for "Bio" gives an empty value text, because TextView shows null as empty.
        String[] arrayValue = {
                null,
                "-",
                "idle",
                "-",
                "0"
        };

        ActivityProfile.AccountAdapter accountAdapter = new ActivityProfile.AccountAdapter(arrayLabel, arrayValue);
        RecyclerView meRecyclerView = findViewById(R.id.me_content);
        // Fixed size is allowed because the five rows never change.
        meRecyclerView.setHasFixedSize(true);
        meRecyclerView.setNestedScrollingEnabled(false);
        meRecyclerView.addItemDecoration(new DividerItemDecoration(meRecyclerView.getContext(), LinearLayoutManager.VERTICAL));
        meRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        meRecyclerView.setAdapter(accountAdapter);


    }

    @Override
    protected void onResume() {
        // The navigation state is set before super.onResume, on every resume, so the tab bar shows
        // this screen as index 4 with its title.
        setupNavigation(4, getString(R.string.title_activity_user));
        super.onResume();

    }


    /**
     * Fills rows from two parallel arrays. The labels array sets the row count, so values needs at
     * least as many entries as labels.
     */
    private class AccountAdapter extends RecyclerView.Adapter {

        private String[] labels;
        private String[] values;

        AccountAdapter(String[] labels, String[] values){
            this.labels = labels;
            this.values = values;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newAccountViewHolder(parent,viewType);
        }

        @Override
        public int getItemCount() {
            return this.labels.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always succeeds because onCreateViewHolder only ever returns an
            // AccountViewHolder.
            bindViewHolder((AccountAdapter.AccountViewHolder) holder, position);
        }

        public AccountAdapter.AccountViewHolder newAccountViewHolder(ViewGroup parent, int viewType) {
            // The row layout is cast to LinearLayout, so its root element must be one.
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_account_layout, parent, false);

            return new AccountAdapter.AccountViewHolder(v);
        }

        public void bindViewHolder(AccountViewHolder holder, int position) {
            // The same position indexes both arrays. For example, row 2 shows "Status message"
            // with "idle".
            holder.titleText.setText(this.labels[position]);
            holder.valueText.setText(this.values[position]);
        }

        private class AccountViewHolder extends RecyclerView.ViewHolder {
            TextView titleText, valueText;
            AccountViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.list_title);
                valueText = view.findViewById(R.id.list_value);
            }
        }

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Shows a cancelable dialog. Yes closes every activity in the task and then ends the process,
     * while No only dismisses the dialog.
     */
    public void showExitDialog() {

        Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
}
