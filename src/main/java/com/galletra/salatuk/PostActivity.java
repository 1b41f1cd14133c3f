/*
 * Shows the posts of one category as a scrolling list of rows. onCreate reads the category id and
 * type from the launching intent, loads the category and its posts through DatabaseHelper, and
 * hands the post list to PostAdapter, which fills each row. Each row shows the title, note and
 * content, with the content's markup tags turned into HTML first. A row's share button opens a
 * chooser, and its favorite button flips the favorite flag in the database and in the row. The
 * three tinted icons built in onCreate are shared by every row. Back, whether the hardware key or
 * the toolbar arrow, restarts CategoryActivity and finishes this one.
 */
package com.galletra.salatuk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletra.salatuk.adapters.MyGridLayoutManager;
import com.galletra.salatuk.config.Constants;
import com.galletra.salatuk.database.DatabaseHelper;
import com.galletra.salatuk.model.Category;
import com.galletra.salatuk.model.Post;
import com.galletra.salatuk.utils.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class PostActivity extends AppCompatActivity {
    /**
     * Tinted once in onCreate and then reused by every row's buttons, so binding a row never
     * creates new drawables.
     */
    private Drawable shareIcon, favoriteIcon, favoriteBorderIcon;
    private DatabaseHelper database;
    private Category category;
    /**
     * Comes from the EXTRA_CATEGORY_TYPE intent extra, and onBackPressed compares it
     * case-insensitively with "adkar" and "ahlam".
     */
    private String categoryType;

    private AdManager adManager;
    private RelativeLayout adsBanner;

    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;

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
        // Back always opens CategoryActivity. The extra starts as "adkar" and is overwritten only
        // when the type matches one of the two names. For example, a type of "AHLAM" sends
        // "ahlam", while any other type keeps "adkar".
        Intent i = new Intent(PostActivity.this, CategoryActivity.class);
        i.putExtra("EXTRA_CATEGORY_TYPE", "adkar");
        if(categoryType.equalsIgnoreCase("adkar")) {
            i.putExtra("EXTRA_CATEGORY_TYPE", "adkar");
        } else if(categoryType.equalsIgnoreCase("ahlam")) {
            i.putExtra("EXTRA_CATEGORY_TYPE", "ahlam");
        }
        startActivity(i);
        // Finishing here keeps repeated back and forth trips from stacking PostActivity instances
        // on the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        // Logs the same event, with an empty bundle, every time the activity is created.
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

        // Check if a category has been given in an intent
        int categoryId = this.getIntent().getIntExtra("EXTRA_CATEGORY_ID", 0);
        // getIntExtra returns 0 when the extra is absent, so 0 means no category was given. The
        // method then navigates back and returns, so the list and toolbar code below never runs
        // without a category.
        if(categoryId != 0) {
            category = database.getCategory(categoryId);
        } else {
            onBackPressed();
            return;
        }

        // Entries of category
        List<Post> entries = database.getPostsByCategory(category.getId());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_post);
        recyclerView.setHasFixedSize(false);
        RecyclerView.Adapter adapter = new PostAdapter(entries);
        recyclerView.setAdapter(adapter);
        // The layout manager is given the same entries list as the adapter, and its header and
        // footer rows are turned off.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, Constants.listColumns, entries);
        layoutManager.setHeaderEnabled(false);
        layoutManager.setFooterEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // Initialize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // The toolbar title is the loaded category's title.
        toolbarTitle.setText(category.getTitle());

        setSupportActionBar(toolbar);
        // Add a back button to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow goes through onBackPressed, so it follows the same category-type
        // routing as the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Ads
        adManager = new AdManager(this);
        adsBanner = (RelativeLayout) findViewById(R.id.adsBanner);
        // The banner is placed inside the adsBanner container from the layout.
        adManager.showAdMobBanner(adsBanner, "YOUR_ADMOB_BANNER_UNIT_ID", "");
    }

    /**
     * Binds posts into row_post views, using the outer activity's icons, database and shareText.
     */
    public class PostAdapter extends RecyclerView.Adapter {
        private final List<Post> entries;
        /**
         * Set on every bind, and set again inside each click handler from the position captured
         * there, so a click acts on its own row's post.
         */
        private Post currentEntry;

        public PostAdapter(List<Post> entries) {
            this.entries = entries;
        }

        /**
         * Looks up the row's child views once, when the holder is created, so binding does not
         * search the view tree again.
         */
        public class PostViewHolder extends RecyclerView.ViewHolder {
            private View rowView;
            private TextView titleView, contentView, noteView;
            private ImageButton shareButton, favoriteButton;

            public PostViewHolder(View itemView) {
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
         * entries.get(position) when clicked instead of relying on the currentEntry left by the
         * last bind.
         */
        public void bindHolder(final PostViewHolder holder, final int position) {
            if(entries.size() > 0) {
                this.currentEntry = entries.get(position);

                // Bind share button click event
                holder.shareButton.setImageDrawable(shareIcon);
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentEntry = entries.get(position);
                        String htmlPost = currentEntry.getContent();
                        // Replaces markupTags[i] with htmlWrapTags[i] for each index in turn. The
                        // two arrays are read in parallel, and each replacement runs on the output
                        // of the one before it.
                        for(int i=0; i<Constants.markupTags.length; i++) {
                            htmlPost = htmlPost.replace(Constants.markupTags[i], Constants.htmlWrapTags[i]);
                        }
                        // With a title, the shared text is the title, then ":\n ", then the
                        // content rendered as plain text. For example, title "T" and content "C"
                        // give "T:\n C".
                        if(currentEntry.getTitle() != null && !currentEntry.getTitle().equals("")){
                            shareText(currentEntry.getTitle() + ":\n " + Html.fromHtml(htmlPost));
                        } else {
                            // Concatenating with "" turns the Spanned result of Html.fromHtml into
                            // a String.
                            shareText(""+Html.fromHtml(htmlPost));
                        }
                    }
                });

                // Bind favorite button click event
                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentEntry = entries.get(position);
                        // The database toggle runs first. The in-memory flag is then flipped to
                        // match it, and the icon and background are updated in place without
                        // rebinding the row.
                        database.toggleFavorite(currentEntry);
                        if(currentEntry.getFavorite() == 1) {
                            currentEntry.setFavorite(0);
                            holder.favoriteButton.setImageDrawable(favoriteBorderIcon);
                            holder.rowView.setBackgroundColor(ContextCompat.getColor(PostActivity.this, R.color.post_bg));
                        } else {
                            currentEntry.setFavorite(1);
                            holder.rowView.setBackgroundColor(ContextCompat.getColor(PostActivity.this, R.color.post_favorite_bg));
                            holder.favoriteButton.setImageDrawable(favoriteIcon);
                        }
                    }
                });

                // A null or empty title hides the view with GONE, so the row takes up no space for
                // it.
                if(currentEntry.getTitle() != null && !currentEntry.getTitle().equals("")) {
                    holder.titleView.setText(currentEntry.getTitle());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }

                if(currentEntry.getNote() != null && !currentEntry.getNote().equals("")) {
                    holder.noteView.setText(currentEntry.getNote());
                    holder.noteView.setVisibility(View.VISIBLE);
                } else {
                    holder.noteView.setVisibility(View.GONE);
                }

                // Empty content leaves the content view blank.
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
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(PostActivity.this, R.color.post_favorite_bg));
                } else {
                    holder.favoriteButton.setImageDrawable(favoriteBorderIcon);
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(PostActivity.this, R.color.post_bg));
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place holders come from, and it
            // always returns a PostViewHolder.
            bindHolder((PostViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PostViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent gives the row the right layout params. attachToRoot is
            // false because the RecyclerView adds the view itself.
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_post, parent, false);
            return new PostViewHolder(view);
        }
    }

}
