/*
 * Shows a scrolling grid of gallery images read from the local database, each row with an optional
 * title, the image and a share button. Rows load their image from a URL with Glide, or decode a
 * file from the app's assets under images/. Tapping share first needs write access to external
 * storage. Once access is granted, Glide loads the bitmap again and its ready callback passes it
 * to saveAndShare, which writes a PNG file and opens a share chooser with a FileProvider content
 * URI.
 */
package com.galletra.salatuk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galletra.salatuk.adapters.MyGridLayoutManager;
import com.galletra.salatuk.config.Constants;
import com.galletra.salatuk.database.DatabaseHelper;
import com.galletra.salatuk.model.GalleryImage;
import com.galletra.salatuk.utils.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageActivity extends AppCompatActivity {
    /**
     * Tinted once in onCreate and set on the share button of each bound row, so all rows hold the
     * same Drawable instance.
     */
    private Drawable shareIcon;
    private DatabaseHelper repository;
    private AdManager adsLoader;
    private RelativeLayout adsBannerLayout;
    private FirebaseAnalytics analytics;
    private Bundle analyticsParams;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1, the storage request made by the share button, is handled. On a
        // grant the activity finishes and starts again with its own intent, so the grid is rebuilt
        // and the user must tap share again; a denial or an empty result array does nothing.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());
                }
                return;
            }
        }

    }
    /**
     * Opens the main screen as a new activity and finishes this one, rather than returning to
     * whatever was below it in the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        analytics = FirebaseAnalytics.getInstance(this);
        analyticsParams = new Bundle();
        analytics.logEvent("image_activity", analyticsParams);

        shareIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_share_black_24dp, null);
        // Wrapping lets DrawableCompat apply the vector_actif tint on older platform versions as
        // well.
        shareIcon = DrawableCompat.wrap(shareIcon);
        DrawableCompat.setTint(shareIcon, ContextCompat.getColor(this, R.color.vector_actif));

        repository = new DatabaseHelper(this);

        // Read once, synchronously, while the screen is created; the adapter and the layout
        // manager below receive this same list, and nothing here reloads it.
        List<GalleryImage> items = repository.getImages();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_images);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(new ImageAdapter(items));
        // Given the column count from Constants and the list itself; headers and footers are
        // turned off for this grid.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, Constants.imageColumns, items);
        layoutManager.setHeaderEnabled(false);
        layoutManager.setFooterEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so both paths lead to the main
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //loading adMob banner ads
        adsLoader = new AdManager(this);
        adsBannerLayout = (RelativeLayout) findViewById(R.id.adsBanner);

        adsLoader.showAdMobBanner(adsBannerLayout, "YOUR_ADMOB_BANNER_ID", "");

    }

    /**
     * Binds GalleryImage entries to row_image rows. selectedItem is one field shared by all rows:
     * every bind and every share tap overwrite it, so it only names the item last bound or tapped.
     */
    public class ImageAdapter extends RecyclerView.Adapter {

        private final List<GalleryImage> items;
        private GalleryImage selectedItem;

        public ImageAdapter(List<GalleryImage> items) {
            this.items = items;
        }

        /**
         * Inflates with the parent for layout parameters but attachToRoot false, because
         * RecyclerView attaches the row itself.
         */
        public ImageViewHolder createItemView(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_image, parent, false);
            return new ImageViewHolder(view);
        }

        /**
         * Fills one row for position and does nothing when the list is empty. The share listener
         * captures position at bind time and reads the item again on each tap, because
         * selectedItem may have been overwritten by later binds.
         */
        public void bindItem(final ImageViewHolder holder, final int position) {
            if (items.size() > 0) {
                selectedItem = items.get(position);

                holder.shareButton.setImageDrawable(shareIcon);
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = items.get(position);
                        // Sharing needs a non-empty image reference; without one the tap does
                        // nothing.
                        if (selectedItem.getImage() != null && !selectedItem.getImage().equals("")) {
                            // Without write access the tap only requests it, with code 1. The
                            // result handler restarts the screen on a grant, so this tap shares
                            // nothing.
                            if (ActivityCompat.checkSelfPermission(ImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(ImageActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        1);
                            } else {
                                if (selectedItem.getImage().contains("http://") || selectedItem.getImage().contains("https://")) {

                                    // Loads the full bitmap again into this row's view and hands
                                    // it to the ready callback for saving. Both callbacks return
                                    // false, so Glide still goes on with its default handling and
                                    // sets the bitmap, or handles the failure, in the target.
                                    Glide.with(ImageActivity.this).
                                            load(selectedItem.getImage()).
                                            asBitmap().

                                            listener(new RequestListener<String, Bitmap>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean first) {
                                                    // Shown when the download or decode fails; no file
                                                    // is written and no chooser opens.
                                                    Toast.makeText(ImageActivity.this, getString(R.string.not_image_share), Toast.LENGTH_SHORT).show();
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean first, boolean last) {
                                                    // The file is named after the tapped item's id, e.g.
                                                    // id 12 gives 12.png.
                                                    saveAndShare(items.get(position).getId() + "", bitmap);
                                                    return false;
                                                }
                                            }).
                                            diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                            into(holder.imageView);
                                } else {
                                    Glide.with(ImageActivity.this).
                                            load("file:///android_asset/images/" + selectedItem.getImage()).
                                            asBitmap().
                                            listener(new RequestListener<String, Bitmap>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean first) {
                                                    Toast.makeText(ImageActivity.this, getString(R.string.not_image_share), Toast.LENGTH_SHORT).show();
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean first, boolean last) {
                                                    saveAndShare(items.get(position).getId() + "", bitmap);
                                                    return false;
                                                }
                                            }).
                                            diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                            into(holder.imageView);
                                }
                            }
                        }
                    }
                });

                // Rows without a title hide the view with GONE so it takes no space. Both branches
                // set visibility because a recycled row may still carry the previous item's state.
                if (selectedItem.getTitle() != null && !selectedItem.getTitle().equals("")) {
                    holder.titleView.setText(selectedItem.getTitle());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }

                // As with the title, visibility is set in both branches so a reused row does not
                // keep the last item's setting.
                if (selectedItem.getImage() != null && !selectedItem.getImage().equals("")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    if (selectedItem.getImage().contains("http://") || selectedItem.getImage().contains("https://")) {
                        // Remote images show no_image_available when loading fails, are cropped to
                        // fill the view and fade in, and Glide caches both the source and the
                        // resized result on disk.
                        Glide.with(ImageActivity.this).
                            load(selectedItem.getImage()).error(R.drawable.no_image_available).
                            centerCrop().
                            crossFade().
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                    } else {
                        // A recycled row may still wait for a remote image, which would then
                        // replace this one.
                        Glide.clear(holder.imageView);

                        // Asset images are decoded on the main thread each time the row is bound.
                        // If open fails, the placeholder is set as the background and the
                        // exception is printed.
                        InputStream imageStream = null;
                        try {
                            imageStream = getAssets().open("images/" + selectedItem.getImage());
                        } catch (IOException e) {
                            holder.imageView.setBackgroundResource(R.drawable.no_image_available);
                            e.printStackTrace();
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        holder.imageView.setImageBitmap(bitmap);
                        // Closed only when open succeeded.
                        if (imageStream != null) {
                            try {
                                imageStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The row count is the list size, so an empty list gives zero rows.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The cast holds because onCreateViewHolder only returns ImageViewHolder instances.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Looks up the title, image and share views once per inflated row, so binding does not
         * search the view tree again.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {

            private View rowView;
            private TextView titleView;
            private ImageView imageView;
            private ImageButton shareButton;

            public ImageViewHolder(View itemView) {
                super(itemView);
                rowView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                shareButton = (ImageButton) itemView.findViewById(R.id.ib_share);

            }
        }

    }

    /**
     * Writes bitmap as name.png in an image folder under com.example.salatuk on external storage,
     * then offers it to other apps. Any earlier file of that name is overwritten, e.g. every share
     * of id 12 rewrites the same 12.png. The stream is flushed and closed before the URI is handed
     * out, so the receiving app reads the complete file.
     */
    private void saveAndShare(String name, Bitmap bitmap) {
        String folderName = "com.example.salatuk";
        String extension = "png";
        String extensionPackage = "image";
        // mkdirs creates any missing parent folders and returns false when they already exist. Its
        // result is not checked; a failed creation surfaces as an exception when the file is
        // opened for writing.
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/" + extensionPackage + "/").mkdirs();
        File myPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/" + extensionPackage + "/" + name + "." + extension);
        FileOutputStream fos = null;
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            fos = new FileOutputStream(myPath);
            if (extension.equalsIgnoreCase("jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
            fos.close();
            // getUriForFile needs a provider declared with the authority packageName.fileprovider
            // whose paths cover this file; otherwise it throws, and the catch below handles it.
            // The read grant lets the chosen app open the content URI.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", myPath));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            // The chooser asks the user for a target app each time, under the share_chooser_title
            // heading.
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_chooser_title)));

        } catch (Exception e) {
            // Any failure, including a write error, is only logged. No chooser opens and the user
            // sees no message. A stream left open by a failed write is closed.
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }



}
