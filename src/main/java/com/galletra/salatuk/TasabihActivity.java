/*
 * Shows the tasbih phrases read from DatabaseHelper in a RecyclerView grid, each with a button
 * that counts its number down. onCreate passes the same list to both TasbihAdapter and
 * MyGridLayoutManager, shows a banner ad, and loads an interstitial only once per process. Tapping
 * a row's button decrements the count in the in-memory Tasabih object. It vibrates briefly while
 * the count stays at zero or above, and longer with an inactive background once it drops below
 * zero. Counts are changed only in memory here.
 */
package com.galletra.salatuk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletra.salatuk.adapters.MyGridLayoutManager;
import com.galletra.salatuk.config.Constants;
import com.galletra.salatuk.database.DatabaseHelper;
import com.galletra.salatuk.model.Tasabih;
import com.galletra.salatuk.utils.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TasabihActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;
    /**
     * Used by the adapter's click handler for the short and long vibrations.
     */
    Vibrator vibrator;
    /**
     * One tinted drawable shared by the button of every row.
     */
    private Drawable touchIcon;

    /**
     * Static, so it survives activity recreation and the interstitial is requested only on the
     * first onCreate in the process.
     */
    private static boolean adsShown = false;


    @Override

    public void onBackPressed() {

        Intent intent = new Intent(TasabihActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasabih);

        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        analytics.logEvent("tasabih_activity", analyticsBundle);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        touchIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_touch_app_black_24dp, null);
        // The drawable is wrapped before setTint so the tint also takes effect below API 21.
        touchIcon = DrawableCompat.wrap(touchIcon);
        DrawableCompat.setTint(touchIcon, Color.WHITE);
        DatabaseHelper db = new DatabaseHelper(TasabihActivity.this);
        List<Tasabih> listTasabih = db.getTasabih();
        RecyclerView tasabihList = (RecyclerView) findViewById(R.id.rv_tasabih);
        tasabihList.setHasFixedSize(false);

        TasbihAdapter mAdapter = new TasbihAdapter(listTasabih);
        tasabihList.setAdapter(mAdapter);
        // The layout manager gets the same list instance as the adapter, with header and footer
        // rows turned off.
        MyGridLayoutManager mLayoutManager = new MyGridLayoutManager(this, Constants.tasabihColumns, listTasabih);
        mLayoutManager.setHeaderEnabled(false);
        mLayoutManager.setFooterEnabled(false);
        tasabihList.setLayoutManager(mLayoutManager);

        AdManager adManager = new AdManager(this);
        adManager.showAdMobBanner((RelativeLayout) findViewById(R.id.adsBanner), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "");
        if (!adsShown) {
            adsShown = true;
            adManager.loadFacebookInterstitial("YOUR_PLACEMENT_ID");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder has to cast the holder
     * to TasbihViewHolder.
     */
    public class TasbihAdapter extends RecyclerView.Adapter {

        private final List<Tasabih> items;
        /**
         * One field shared by every binding and click, so it can point at whichever row was bound
         * last.
         */
        private Tasabih currentItem;

        public TasbihAdapter(List<Tasabih> items) {
            this.items = items;
        }

        public class TasbihViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private TextView contentText;
            private TextView noteText;
            private TextView countText;
            private ImageButton integerButton;
            private RelativeLayout container;

            public TasbihViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                noteText = (TextView) itemView.findViewById(R.id.tv_note);
                countText = (TextView) itemView.findViewById(R.id.tv_integer);
                integerButton = (ImageButton) itemView.findViewById(R.id.ib_integer);
                container = (RelativeLayout) itemView.findViewById(R.id.contenair_integer);
            }
        }

        public TasbihViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) TasabihActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.row_tasabih, parent, false);
            return new TasbihViewHolder(v);
        }

        /**
         * Does nothing when the list is empty; otherwise fills the row for position and attaches a
         * fresh click listener that captures that position.
         */
        public void bindHolder(final TasbihViewHolder holder, final int position) {
            if (items.size() > 0) {
                currentItem = items.get(position);
                holder.integerButton.setImageDrawable(touchIcon);
                holder.countText.setText("" + currentItem.getCount());

                holder.integerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-read from items because currentItem may have been reassigned by a
                        // later binding since this listener was created.
                        currentItem = items.get(position);
                        // There is no lower limit. From a count of 1, one tap gives 0 with a 50 ms
                        // buzz and the active colour; the next gives -1 with a 500 ms buzz and the
                        // inactive colour, and later taps keep going negative.
                        currentItem.setCount(currentItem.getCount() - 1);
                        holder.countText.setText("" + currentItem.getCount());
                        if (currentItem.getCount() >= 0) {
                            vibrator.vibrate(50);
                            holder.container.setBackgroundColor(ContextCompat.getColor(TasabihActivity.this, R.color.post_integer_bg));
                        } else {
                            vibrator.vibrate(500);
                            holder.container.setBackgroundColor(ContextCompat.getColor(TasabihActivity.this, R.color.post_integer_inactif_bg));

                        }
                    }
                });
                // Recycled views keep their old background, so the colour is set again on every
                // bind to match the current count.
                if (currentItem.getCount() >= 0) {
                    holder.container.setBackgroundColor(ContextCompat.getColor(TasabihActivity.this, R.color.post_integer_bg));
                } else {
                    holder.container.setBackgroundColor(ContextCompat.getColor(TasabihActivity.this, R.color.post_integer_inactif_bg));

                }

                // Visibility is set both ways because a recycled holder may still have the note
                // hidden from an earlier row.
                if (currentItem.getNote() == null || currentItem.getNote().equals("")) {
                    holder.noteText.setVisibility(View.GONE);
                } else {
                    holder.noteText.setText(currentItem.getNote());
                    holder.noteText.setVisibility(View.VISIBLE);
                }
                holder.contentText.setText(currentItem.getContent());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only TasbihViewHolder instances.
            bindHolder((TasbihAdapter.TasbihViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
