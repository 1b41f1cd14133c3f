/*
 * Searches the "ahlam" posts by title and shows the matches in the same row layout that
 * PostActivity uses. A query arrives as an ACTION_SEARCH intent, either at launch through onCreate
 * or to a running instance through onNewIntent. handleIntent sets the activity title and calls
 * search, which refills the shared results list in place and notifies the adapter. The toolbar's
 * SearchView is wired to this activity's searchable configuration. Each result row can be shared
 * or have its favorite flag toggled, as in PostActivity. Back returns to MainActivity.
 */
package com.galletra.salatuk;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletra.salatuk.adapters.MyGridLayoutManager;
import com.galletra.salatuk.config.Constants;
import com.galletra.salatuk.database.DatabaseHelper;
import com.galletra.salatuk.model.Post;
import com.galletra.salatuk.utils.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private Drawable shareIcon, favoriteIcon, favoriteBorderIcon;
    private DatabaseHelper database;
    private String categoryType;

    private AdManager adManager;
    private RelativeLayout adsBanner;

    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;

    /**
     * The same list object is given to the adapter and the layout manager. search clears and
     * refills it instead of replacing it, so both keep seeing the current results.
     */
    private List<Post> results = new ArrayList<Post>();
    /**
     * Replaced with a fresh database load on every search.
     */
    private List<Post> ahlamEntries = new ArrayList<Post>();
    /**
     * Must be created before any search runs, because search calls notifyDataSetChanged on it.
     */
    private SearchAdapter adapter;
    private Toolbar toolbar;

    // Opens the share chooser for the given text
    private void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title comes from the share_adkar string resource.
        startActivity(Intent.createChooser(sendIntent, this.getResources().getString(R.string.share_adkar)));
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(SearchActivity.this, MainActivity.class);
        // Back always opens MainActivity with the category type "ahlam", and then this activity
        // finishes.
        i.putExtra("EXTRA_CATEGORY_TYPE", "ahlam");
        startActivity(i);
        finish();
    }

    private void handleIntent(Intent intent) {
        // Any intent whose action is not ACTION_SEARCH is ignored, so the results list stays as it
        // was, which is empty on a fresh launch.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The window title is set to the query text.
            setTitle(""+query);
            search(query);
        }
    }

    /**
     * Reloads all "ahlam" posts on every query. A post matches when its title contains the query,
     * ignoring case. Posts with a null or empty title never match. Collection stops at
     * Constants.maxSearchResults results: with a limit of 20 and 50 matches, only the first 20 in
     * database order are shown.
     */
    private void search(String q) {
        // Clearing first stops results from the previous query from carrying over into the new
        // one.
        results.clear();
        ahlamEntries = database.getPostsByCategoryType("ahlam");
        // The loop ends when it reaches the end of the posts or when the result limit is hit,
        // whichever comes first.
        for(int i = 0; i<ahlamEntries.size() && results.size() < Constants.maxSearchResults; i++) {
            if(ahlamEntries.get(i).getTitle() != null && !ahlamEntries.get(i).getTitle().equals("")) {
                // Both sides are lower-cased, so this is a case-insensitive substring test. For
                // example, the query "Sea" matches the title "the sea at night".
                if (ahlamEntries.get(i).getTitle().toLowerCase().contains(q.toLowerCase())) {
                    results.add(ahlamEntries.get(i));
                }
            }
        }
        // Signals a full refresh, because the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_post layout, so the rv_post, toolbar and adsBanner ids are shared
        // with PostActivity.
        setContentView(R.layout.activity_post);

        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        // Logs the same "post_activity" event name that PostActivity uses.
        analytics.logEvent("post_activity", analyticsBundle);

        // Get category type
        categoryType = this.getIntent().getStringExtra("EXTRA_CATEGORY_TYPE");

        // initialize icons
        shareIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_share_black_24dp, null);
        shareIcon = DrawableCompat.wrap(shareIcon);
        DrawableCompat.setTint(shareIcon, ContextCompat.getColor(this, R.color.vector_actif));

        favoriteIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_favorite_black_24dp, null);
        favoriteIcon = DrawableCompat.wrap(favoriteIcon);
        DrawableCompat.setTint(favoriteIcon, ContextCompat.getColor(this, R.color.vector_favorite));

        favoriteBorderIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_favorite_border_black_24dp, null);
        favoriteBorderIcon = DrawableCompat.wrap(favoriteBorderIcon);
        DrawableCompat.setTint(favoriteBorderIcon, ContextCompat.getColor(this, R.color.vector_actif));


        // Init {@link DatabaseHelper}
        database = new DatabaseHelper(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_post);
        recyclerView.setHasFixedSize(false);
        // The adapter wraps the results field itself, so later refills by search appear without
        // building a new adapter.
        adapter = new SearchAdapter(results);
        recyclerView.setAdapter(adapter);
        // The layout manager receives the same results list, with its header and footer rows
        // turned off.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, Constants.listColumns, results);
        layoutManager.setHeaderEnabled(false);
        layoutManager.setFooterEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // Initialize toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Add a back button to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow goes through onBackPressed, so it leads to MainActivity as well.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Ads
        adManager = new AdManager(this);
        adsBanner = (RelativeLayout) findViewById(R.id.adsBanner);
        adManager.showAdMobBanner(adsBanner, "YOUR_ADMOB_BANNER_UNIT_ID", "");

        // Runs last, after the adapter exists, so a search in the launch intent can safely notify
        // it.
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        // Get the SearchView and set the searchable configuration
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The SearchView is the action view of the action_search item in menu_search.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The hint text comes from the search_hint string resource.
        searchView.setQueryHint(getString(R.string.search_hint));

        // Returning true makes the menu visible.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handle a search delivered to the running activity
        setIntent(intent);
        // setIntent comes first so that getIntent returns this newest search intent from now on.
        handleIntent(intent);
    }

    /**
     * Shows the search results with the same row binding as PostActivity's adapter, using this
     * activity's icons, database and shareText.
     */
    public class SearchAdapter extends RecyclerView.Adapter {
        private final List<Post> entries;
        /**
         * Set on every bind and set again in each click handler from the captured position.
         */
        private Post currentEntry;

        public SearchAdapter(List<Post> entries) {
            this.entries = entries;
        }

        /**
         * Looks up the row's child views once, when the holder is created.
         */
        public class SearchViewHolder extends RecyclerView.ViewHolder {
            private View rowView;
            private TextView titleView, contentView, noteView;
            private ImageButton shareButton, favoriteButton;

            public SearchViewHolder(View itemView) {
                super(itemView);
                this.rowView = itemView;
                this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
                this.contentView = (TextView) itemView.findViewById(R.id.tv_content);
                this.noteView = (TextView) itemView.findViewById(R.id.tv_note);
                this.shareButton = (ImageButton) itemView.findViewById(R.id.ib_share);
                this.favoriteButton = (ImageButton) itemView.findViewById(R.id.ib_favorite);
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        /**
         * The final position is captured by both click listeners. Each listener re-reads
         * entries.get(position) when it fires.
         */
        public void bindHolder(final SearchViewHolder holder, final int position) {
            if(entries.size() > 0) {
                this.currentEntry = entries.get(position);

                // Bind share button click event
                holder.shareButton.setImageDrawable(shareIcon);
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentEntry = entries.get(position);
                        String htmlPost = currentEntry.getContent();
                        // Each markupTags[i] is replaced by htmlWrapTags[i] in index order, each
                        // step working on the output of the one before.
                        for(int i=0; i<Constants.markupTags.length; i++) {
                            htmlPost = htmlPost.replace(Constants.markupTags[i], Constants.htmlWrapTags[i]);
                        }
                        // With a title, the shared text is the title, ":\n ", and then the
                        // rendered content, so title "T" and content "C" give "T:\n C".
                        if(currentEntry.getTitle() != null && !currentEntry.getTitle().equals("")){
                            shareText(currentEntry.getTitle() + ":\n " + Html.fromHtml(htmlPost));
                        } else {
                            shareText(""+Html.fromHtml(htmlPost));
                        }
                    }
                });

                // Bind favorite button click event
                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentEntry = entries.get(position);
                        // The database toggle runs first, then the local flag is flipped to match
                        // it, and the icon and background change in place.
                        database.toggleFavorite(currentEntry);
                        if(currentEntry.getFavorite() == 1) {
                            currentEntry.setFavorite(0);
                            holder.favoriteButton.setImageDrawable(favoriteBorderIcon);
                            holder.rowView.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.post_bg));
                        } else {
                            currentEntry.setFavorite(1);
                            holder.rowView.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.post_favorite_bg));
                            holder.favoriteButton.setImageDrawable(favoriteIcon);
                        }
                    }
                });

                // A null or empty title is hidden with GONE.
                if(currentEntry.getTitle() != null && !currentEntry.getTitle().equals("")) {
                    holder.titleView.setText(currentEntry.getTitle());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }

                // The note follows the same rule: it is hidden with GONE when null or empty.
                if(currentEntry.getNote() != null && !currentEntry.getNote().equals("")) {
                    holder.noteView.setText(currentEntry.getNote());
                    holder.noteView.setVisibility(View.VISIBLE);
                } else {
                    holder.noteView.setVisibility(View.GONE);
                }

                if(currentEntry != null && !currentEntry.getContent().equals("")){
                    // handle tags replacement
                    String htmlPost = currentEntry.getContent();
                    for(int i=0; i<Constants.markupTags.length; i++) {
                        htmlPost = htmlPost.replace(Constants.markupTags[i], Constants.htmlWrapTags[i]);
                    }
                    holder.contentView.setText(Html.fromHtml(htmlPost));
                } else {
                    holder.contentView.setText("");
                }

                // Check if current post is in favorite
                if(currentEntry.getFavorite() == 1) {
                    holder.favoriteButton.setImageDrawable(favoriteIcon);
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.post_favorite_bg));
                } else {
                    holder.favoriteButton.setImageDrawable(favoriteBorderIcon);
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.post_bg));
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place holders come from, and it
            // always returns a SearchViewHolder.
            bindHolder((SearchViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SearchViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params and not attached, because the
            // RecyclerView adds the row itself.
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_post, parent, false);
            return new SearchViewHolder(view);
        }
    }

}
