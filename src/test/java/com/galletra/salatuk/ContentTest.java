/*
 * Opens each content screen from the dashboard, which copies the bundled database, and checks the
 * rows read from it. The rows come through AppTestCase.row, which lays each list out at 1080 ×
 * 4000 so that holders exist for the positions asked. Taps go through each row's buttons, and
 * their results are checked in the database through a new DatabaseHelper, in the row's background
 * colour, in the vibrator shadow and in the intents the screens start. Going back is checked as a
 * started activity, since each screen starts the one it returns to.
 */
package com.galletra.salatuk;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galletra.salatuk.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adkar, ahlam and its search, names, tasabih and images, from the bundled
 * database that the dashboard copies.
 */
public class ContentTest extends AppTestCase {

    /**
     * Works only for views whose background is a plain ColorDrawable; any other drawable fails
     * with ClassCastException.
     */
    private static int backgroundColor(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void adkarCategoriesOpenTheirPostsToShareAndFavorite() {
        CategoryActivity categories = openFromDashboard(R.id.ib_categories, CategoryActivity.class);
        RecyclerView list = categories.findViewById(R.id.rv_category);
        // The adkar list has three categories, and its toolbar has no menu, unlike the ahlam list
        // with its search item.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Morning adkar", text(row(categories, R.id.rv_category, 0), R.id.tv_title));
        assertEquals("Adkar after prayer", text(row(categories, R.id.rv_category, 2), R.id.tv_title));
        assertEquals(0, ((Toolbar) categories.findViewById(R.id.toolbar)).getMenu().size());

        row(categories, R.id.rv_category, 0).performClick();
        Intent opened = shadowOf(categories).getNextStartedActivity();
        // The first adkar category has id 2, the value passed to getPostsByCategory below.
        assertEquals(2, opened.getIntExtra("EXTRA_CATEGORY_ID", 0));
        PostActivity posts = startedBy(opened, PostActivity.class);
        assertEquals("Morning adkar", text(posts.getWindow().getDecorView(), R.id.tv_toolbar_title));
        assertEquals(2, ((RecyclerView) posts.findViewById(R.id.rv_post)).getAdapter().getItemCount());
        View first = row(posts, R.id.rv_post, 0);
        assertEquals("Praise be to God \nwho gave us this morning\n", text(first, R.id.tv_content));
        // The second post shows no title; its title view is GONE.
        assertEquals(View.GONE, row(posts, R.id.rv_post, 1).findViewById(R.id.tv_title).getVisibility());

        first.findViewById(R.id.ib_share).performClick();
        Intent chooser = shadowOf(posts).getNextStartedActivity();
        // The shared text is a heading, a colon and a line break, then the post's content, inside
        // a chooser intent under EXTRA_INTENT.
        assertEquals("Morning remembrance:\n Praise be to God \nwho gave us this morning\n",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Each tap flips the stored favorite between 1 and 0 and repaints the row, as the checks
        // after each tap show.
        first.findViewById(R.id.ib_favorite).performClick();
        assertEquals(1, new DatabaseHelper(posts).getPostsByCategory(2).get(0).getFavorite());
        assertEquals(posts.getResources().getColor(R.color.post_favorite_bg), backgroundColor(first));
        first.findViewById(R.id.ib_favorite).performClick();
        assertEquals(0, new DatabaseHelper(posts).getPostsByCategory(2).get(0).getFavorite());

        posts.onBackPressed();
        Intent back = shadowOf(posts).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), back.getComponent().getClassName());
        // Back from the posts restarts the category list with its type, so it returns to the same
        // list.
        assertEquals("adkar", back.getStringExtra("EXTRA_CATEGORY_TYPE"));
        categories.onBackPressed();
        assertEquals(MainActivity.class.getName(), startedScreen(categories));
    }

    @Test
    public void postsWithoutACategoryReturnToTheCategories() {
        // With no category id extra, the screen finishes at once and restarts the category list of
        // the given type.
        Intent intent = new Intent(context(), PostActivity.class).putExtra("EXTRA_CATEGORY_TYPE", "ahlam");
        PostActivity posts = startedBy(intent, PostActivity.class);
        assertTrue(posts.isFinishing());
        assertEquals("ahlam", shadowOf(posts).getNextStartedActivity().getStringExtra("EXTRA_CATEGORY_TYPE"));
    }

    @Test
    public void ahlamSearchFindsTitlesWhateverTheirCase() {
        CategoryActivity categories = openFromDashboard(R.id.ib_ahlam, CategoryActivity.class);
        assertEquals("Dreams of water", text(row(categories, R.id.rv_category, 0), R.id.tv_title));
        SearchView search = (SearchView) ((Toolbar) categories.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which fires the search intent instead of only filling
        // the field.
        search.setQuery("sea", true);
        Intent query = shadowOf(categories).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, query.getAction());
        assertEquals("sea", query.getStringExtra(SearchManager.QUERY));

        SearchActivity results = startedBy(query, SearchActivity.class);
        Toolbar resultsBar = results.findViewById(R.id.toolbar);
        assertEquals("sea", resultsBar.getTitle().toString());
        assertEquals(2, ((RecyclerView) results.findViewById(R.id.rv_post)).getAdapter().getItemCount());
        assertEquals("Seeing the sea", text(row(results, R.id.rv_post, 0), R.id.tv_title));
        // The match ignores case, so "sea" also finds "SEA".
        assertEquals("Seeing the SEA at night", text(row(results, R.id.rv_post, 1), R.id.tv_title));

        Intent again = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "LAMP");
        // A new query reuses the open results screen, giving it a new title and reloading its
        // list.
        results.onNewIntent(again);
        assertEquals("LAMP", resultsBar.getTitle().toString());
        assertEquals(1, ((RecyclerView) results.findViewById(R.id.rv_post)).getAdapter().getItemCount());
        row(results, R.id.rv_post, 0).findViewById(R.id.ib_favorite).performClick();
        // The tap is stored on the first post of category 5.
        assertEquals(1, new DatabaseHelper(results).getPostsByCategory(5).get(0).getFavorite());
    }

    @Test
    public void namesShowTheTappedNameWithItsTafsir() {
        NameActivity names = openFromDashboard(R.id.ib_names, NameActivity.class);
        View second = row(names, R.id.rv_name, 1);
        second.performClick();
        // The message joins the name and its tafsir with " : ", and the tapped row takes the
        // active colour.
        assertEquals("Ar-Rahim : The Most Compassionate", text(names.getWindow().getDecorView(), R.id.tv_name_message));
        assertEquals(names.getResources().getColor(R.color.name_actif_bg), backgroundColor(second));
    }

    @Test
    public void tasabihCountDownAndTurnInactiveBelowZero() {
        TasabihActivity tasabih = openFromDashboard(R.id.ib_tasabih, TasabihActivity.class);
        // The fourth tasbih starts at 1, so two taps take it to 0 and then below zero.
        View last = row(tasabih, R.id.rv_tasabih, 3);
        assertEquals("1", text(last, R.id.tv_integer));
        ShadowVibrator vibrator = shadowOf((Vibrator) tasabih.getSystemService(Context.VIBRATOR_SERVICE));

        last.findViewById(R.id.ib_integer).performClick();
        assertEquals("0", text(last, R.id.tv_integer));
        // Reaching 0 gives a 50 ms vibration and the counted colour; going below zero gives 500 ms
        // and the inactive colour.
        assertEquals(50, vibrator.getMilliseconds());
        assertEquals(tasabih.getResources().getColor(R.color.post_integer_bg), backgroundColor(last));
        last.findViewById(R.id.ib_integer).performClick();
        assertEquals("-1", text(last, R.id.tv_integer));
        assertEquals(500, vibrator.getMilliseconds());
        assertEquals(tasabih.getResources().getColor(R.color.post_integer_inactif_bg), backgroundColor(last));
    }

    @Test
    public void imagesAreListedAndSharedAsPng() throws Exception {
        ImageActivity images = openFromDashboard(R.id.ib_images, ImageActivity.class);
        // Four images; the row at position 2 loads a remote image, and the first row loads an
        // asset.
        assertEquals(4, ((RecyclerView) images.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        View first = row(images, R.id.rv_images, 0);
        assertEquals("First image", text(first, R.id.tv_title));
        assertNotNull(((ImageView) first.findViewById(R.id.iv_image)).getDrawable());
        assertEquals(View.GONE, row(images, R.id.rv_images, 3).findViewById(R.id.tv_title).getVisibility());
        // The row loading the remote image drops that load when it is bound again to an asset.
        RecyclerView list = images.findViewById(R.id.rv_images);
        RecyclerView.ViewHolder remote = list.findViewHolderForAdapterPosition(2);
        ImageView remoteImage = remote.itemView.findViewById(R.id.iv_image);
        // BitmapImageViewTarget reads the request kept on the view, so a non-null result means a
        // load still belongs to that row.
        assertNotNull(new BitmapImageViewTarget(remoteImage).getRequest());
        // Binding the holder to position 0 clears that request and puts the asset image in its
        // place.
        list.getAdapter().onBindViewHolder(remote, 0);
        assertNull(new BitmapImageViewTarget(remoteImage).getRequest());
        assertNotNull(remoteImage.getDrawable());

        first.findViewById(R.id.ib_share).performClick();
        // Without the storage permission, the tap only asks for it, with request code 1.
        assertEquals(1, shadowOf(images).getLastRequestedPermission().requestCode);
        // Clears whatever the first tap started, so the loop below finds only what the second tap
        // starts.
        shadowOf(images).clearNextStartedActivities();

        shadowOf(images.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first.findViewById(R.id.ib_share).performClick();
        Intent chooser = null;
        // The shared file is written off the main thread; the loop polls up to 100 times at 50 ms,
        // about 5 s, and calls idle() each time so the result can post the chooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            idle();
            chooser = shadowOf(images).getNextStartedActivity();
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The image is shared as a content URI ending in 2.png with read permission granted, and
        // its stream decodes as a bitmap.
        assertEquals("2.png", stream.getLastPathSegment());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(BitmapFactory.decodeStream(images.getContentResolver().openInputStream(stream)));
    }
}
