/*
 * Reads the category type from the intent and loads that type's categories from DatabaseHelper. It
 * shows them in a grid through the inner adapter, with the same list given to the layout manager.
 * categoryType is set in onCreate and read later by both the menu setup and the adapter's tap
 * handler, which passes it on to PostActivity. Every way out of the screen (back key, up arrow,
 * tapping a row or submitting a search) starts the next activity and then finishes this one, so
 * this one does not stay below it.
 */
package com.galletra.salatuk;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletra.salatuk.adapters.MyGridLayoutManager;
import com.galletra.salatuk.config.Constants;
import com.galletra.salatuk.database.DatabaseHelper;
import com.galletra.salatuk.model.Category;
import com.galletra.salatuk.utils.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Lists the categories of the type given in "EXTRA_CATEGORY_TYPE" ("adkar" or "ahlam"). A tap
 * opens the category's posts. The "ahlam" list also offers the search of their posts by title.
 */
public class CategoryActivity extends AppCompatActivity {
    /**
     * Null when the intent carries no "EXTRA_CATEGORY_TYPE". In that case the database is queried
     * with null and no search menu is shown.
     */
    private String categoryType;
    private FirebaseAnalytics analytics;
    private Bundle analyticsParams;

    /**
     * Back always opens a new MainActivity rather than returning to the screen below, and finish()
     * removes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsParams = new Bundle();
        // Logged with an empty bundle each time onCreate runs, including when the activity is
        // recreated.
        analytics.logEvent("category_activity", analyticsParams);

        categoryType = getIntent().getStringExtra("EXTRA_CATEGORY_TYPE");
        // Loaded once, on the main thread. The list is not refreshed while the screen is open.
        List<Category> items = new DatabaseHelper(this).getCategoriesByType(categoryType);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_category);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(new CategoryAdapter(items));
        // The adapter and the layout manager receive the same list object, with header and footer
        // turned off.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, Constants.listColumns, items);
        layoutManager.setHeaderEnabled(false);
        layoutManager.setFooterEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is not null here because the toolbar was set as the action bar just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow goes through onBackPressed, so it takes the same path to MainActivity as
        // the back key.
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
     * A submitted query opens SearchActivity with it, as an ACTION_SEARCH intent.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Compared ignoring case, so "AHLAM" also passes. A null or other type returns false, and
        // the menu stays hidden.
        if (!"ahlam".equalsIgnoreCase(categoryType)) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(CategoryActivity.this, SearchActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
                // Finishing after a submit leaves SearchActivity in place of this screen.
                finish();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing unhandled, so only a submitted query acts.
                return false;
            }
        });
        return true;
    }

    /**
     * An inner class, so its tap handler can read categoryType and start activities from this
     * activity.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * The same list object loaded in onCreate, used without a copy.
         */
        private final List<Category> items;

        public CategoryAdapter(List<Category> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_title);
            titleView.setText(items.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategoryActivity.this, PostActivity.class);
                    // Forwards the tapped category's id together with the type this screen was
                    // opened with.
                    intent.putExtra("EXTRA_CATEGORY_ID", items.get(position).getId());
                    intent.putExtra("EXTRA_CATEGORY_TYPE", categoryType);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_category, parent, false)) {
            };
        }
    }
}
