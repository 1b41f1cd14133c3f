/*
 * Lists names from the local database in a grid. Tapping a row shows that name and its tafsir text
 * in a message view and marks the row. The marked state is kept on each NameEntry through
 * setChecked, and binding colors a row from that flag, so marked rows stay highlighted after
 * scrolling away and back.
 */
package com.galletra.salatuk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galletra.salatuk.adapters.MyGridLayoutManager;
import com.galletra.salatuk.config.Constants;
import com.galletra.salatuk.database.DatabaseHelper;
import com.galletra.salatuk.model.NameEntry;
import com.galletra.salatuk.utils.AdManager;
import com.galletra.salatuk.utils.PrayerSettings;

import java.util.List;

public class NameActivity extends AppCompatActivity {
    private TextView nameMessageView;
    private PrayerSettings prefs;
    private FirebaseAnalytics analytics;
    private Bundle analyticsParams;
    /**
     * Opens the main screen as a new activity and finishes this one; the toolbar arrow calls this
     * too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsParams = new Bundle();
        analytics.logEvent("name_activity", analyticsParams);

        prefs = new PrayerSettings(this);
        nameMessageView = (TextView) findViewById(R.id.tv_name_message);
        DatabaseHelper repository = new DatabaseHelper(this);

        // Loaded once while the screen is created. The adapter and the layout manager share this
        // list and its NameEntry objects, whose checked flags this screen changes.
        List<NameEntry> items = repository.getNames();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_name);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(new NameAdapter(items));
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, Constants.nameColumns, items);
        layoutManager.setHeaderEnabled(false);
        layoutManager.setFooterEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //loading adMob banner ads
        RelativeLayout adsBanner = (RelativeLayout) findViewById(R.id.adsBanner);
        new AdManager(this).showAdMobBanner(adsBanner, "YOUR_ADMOB_BANNER_ID", "");

    }

    /**
     * Binds NameEntry items to row_name rows. selectedItem is shared by all rows and overwritten
     * by every bind and tap, so it only names the item last bound or tapped.
     */
    public class NameAdapter extends RecyclerView.Adapter {

        private final List<NameEntry> items;
        private NameEntry selectedItem;

        public NameAdapter(List<NameEntry> item) {
            this.items = item;
        }

        public NameViewHolder createItemView(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_name, viewGroup, false);
            return new NameViewHolder(view);
        }

        /**
         * The click listener captures position at bind time and reads the item again on each tap.
         * Nothing clears the checked flag of other entries, so several rows can stay marked at
         * once.
         */
        public void bindItem(final NameViewHolder holder, final int position) {
            if (items.size() > 0) {
                holder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = items.get(position);

                        nameMessageView.setText(selectedItem.getName() + " : " + selectedItem.getTafsir());
                        selectedItem.setChecked(true);
                        // Colored here as well as in bindItem, because changing the flag alone
                        // does not rebind the row.
                        holder.rowView.setBackgroundColor(ContextCompat.getColor(NameActivity.this, R.color.name_actif_bg));
                    }
                });
                selectedItem = items.get(position);
                holder.nameView.setText(selectedItem.getName());
                // Both colors are set explicitly because a recycled row may still show the
                // previous item's color.
                if (selectedItem.isChecked()) {
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(NameActivity.this, R.color.name_actif_bg));
                } else {
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(NameActivity.this, R.color.name_bg));
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns NameViewHolder instances.
            bindItem((NameViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public class NameViewHolder extends RecyclerView.ViewHolder {
            private View rowView;
            private TextView nameView;

            public NameViewHolder(View itemView) {
                super(itemView);
                rowView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
