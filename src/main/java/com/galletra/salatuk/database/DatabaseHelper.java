/*
 * Copies a SQLite database bundled in the assets into the app's databases folder on first run,
 * then reads its post, category, name, tasabih and image tables into model objects and flips a
 * post's favorite flag. The constructor sets the static databasePath, which copyDatabase uses. The
 * queries rely on copyDatabase having put the file in place first, because onCreate creates no
 * tables.
 */
package com.galletra.salatuk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galletra.salatuk.config.Constants;
import com.galletra.salatuk.model.Category;
import com.galletra.salatuk.model.GalleryImage;
import com.galletra.salatuk.model.NameEntry;
import com.galletra.salatuk.model.Post;
import com.galletra.salatuk.model.Tasabih;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * reads from a prebuilt SQLite file shipped in the assets; every query method opens the database,
 * reads all rows into model objects, closes its cursor and then calls close(), so no connection is
 * held between calls
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Rewritten by every constructor call as the parent of the files dir plus "/databases/", for
     * example "/data/data/<package>/databases/".
     */
    public static String databasePath = "";

    private SQLiteDatabase database;
    private final Context context;


    public DatabaseHelper(Context context) {

        // Version 1 with an empty onUpgrade, so a new asset file never replaces an existing copy
        // through the helper.
        super(context, Constants.databaseName, null, 1);
        databasePath = context.getFilesDir().getParentFile().getPath() + "/databases/";
        this.context = context;

    }

    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();

        super.close();
    }

    /**
     * Writes the opposite of the in-memory favorite value: 0 becomes 1 and any other value becomes
     * 0. It returns the number of rows updated, which is 1 when po_id exists and 0 otherwise. The
     * Post passed in is not changed and keeps its old favorite value.
     */
    public int toggleFavorite(Post post){

        ContentValues values = new ContentValues();

        if (post.getFavorite()==0){
            values.put ("po_favorite", 1);
        }
        else {
            values.put ("po_favorite", 0);
        }

        // Writing through getReadableDatabase works because it usually returns the same writable
        // handle as getWritableDatabase, and falls back to read-only only when opening for writing
        // fails.
        SQLiteDatabase db = this.getReadableDatabase();
        int affected = db.update("post",values,"po_id=?",new String[]{ post.getId()+"" });

        close();

        return affected;

    }

    public List<Post> getPostsByCategory(int categoryId) {

        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // categoryId is an int, so the concatenated text is always a number literal. The inner
        // join leaves out posts whose category row is missing. Because every column carries a po_
        // or ca_ prefix, the column lookups below stay unambiguous in the joined rows.
        Cursor cursor = db.rawQuery("SELECT * FROM post JOIN category ON po_category = ca_id WHERE po_category = "+categoryId, null);

        // moveToFirst is false on an empty result, so no Post is built and an empty list comes
        // back.
        if (cursor.moveToFirst()) {
            do {
                Post post = new Post();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks that
                // column.
                post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                post.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_favorite")));
                post.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category")));
                post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                post.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                post.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));

                posts.add(post);

            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return posts;
    }

    /**
     * Never returns null: if no row matches, the Category keeps its defaults (id 0, null strings).
     * If rows do match, only the first one is read.
     */
    public Category getCategory(int id){

        Category category = new Category();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM category WHERE ca_id = "+id,null);

        if (cursor.moveToFirst()){

            category.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ca_id")));
            category.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("ca_order")));
            category.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("ca_title")));
            category.setType(cursor.getString(cursor.getColumnIndexOrThrow("ca_type")));
            category.setImage(cursor.getString(cursor.getColumnIndexOrThrow("ca_image")));

        }

        cursor.close();
        close();

        return category;

    }

    public List<Post> getPostsByCategoryType(String type){

        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Passing type as a bound argument keeps quotes in it from changing the SQL. With a String
        // argument, String.valueOf turns null into the text "null", which then matches only a
        // ca_type of "null".
        Cursor cursor = db.rawQuery("SELECT * FROM post JOIN category ON po_category = ca_id WHERE ca_type = ?", new String[]{ String.valueOf(type) });

        if (cursor.moveToFirst()) {
            do {
                Post post = new Post();
                post.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                post.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_favorite")));
                post.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category")));
                post.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                post.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                post.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));

                posts.add(post);

            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return posts;


    }

    public List<Category> getCategoriesByType(String type){


        List<Category> categories = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by ca_order, so callers get categories in stored display order even though
        // Category exposes no getter for it.
        Cursor cursor = db.rawQuery("SELECT * FROM category WHERE ca_type = ? ORDER BY ca_order ASC", new String[]{ String.valueOf(type) });

        if (cursor.moveToFirst()){

            do{

                Category category = new Category();

                category.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ca_id")));
                category.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("ca_order")));
                category.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("ca_title")));
                category.setType(cursor.getString(cursor.getColumnIndexOrThrow("ca_type")));
                category.setImage(cursor.getString(cursor.getColumnIndexOrThrow("ca_image")));

                categories.add(category);


            }while (cursor.moveToNext());

        }

        cursor.close();
        close();

        return categories;

    }

    public List<NameEntry> getNames(){

        List<NameEntry> nameEntries= new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns. Each entry's
        // checked flag is left at its default of false.
        Cursor cursor = db.rawQuery("SELECT * FROM name",null);

        if (cursor.moveToFirst()) {
            do {
                NameEntry entry= new NameEntry();
                entry.setId(cursor.getInt(cursor.getColumnIndexOrThrow("na_id")));
                entry.setName(cursor.getString(cursor.getColumnIndexOrThrow("na_name")));
                entry.setTafsir(cursor.getString(cursor.getColumnIndexOrThrow("na_tafsir")));

                nameEntries.add(entry);

            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return nameEntries;
    }

    public List<Tasabih> getTasabih(){

        List<Tasabih> tasabih = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tasabih",null);

        if (cursor.moveToFirst()) {
            do {
                Tasabih tsbh = new Tasabih();
                tsbh.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ta_id")));
                tsbh.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ta_content")));
                tsbh.setNote(cursor.getString(cursor.getColumnIndexOrThrow("ta_note")));
                // The ta_tasabih column fills the entry's count.
                tsbh.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("ta_tasabih")));

                tasabih.add(tsbh);

            } while (cursor.moveToNext());
        }

        cursor.close();
        close();

        return tasabih;
    }

    public List<GalleryImage> getImages(){

        List<GalleryImage> images = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted ascending by im_order rather than by id.
        Cursor cursor = db.rawQuery("SELECT * FROM image ORDER BY im_order ASC",null);

        if (cursor.moveToFirst()){

            do{
                GalleryImage image = new GalleryImage();
                image.setId(cursor.getInt(cursor.getColumnIndexOrThrow("im_id")));
                image.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("im_title")));
                image.setImage(cursor.getString(cursor.getColumnIndexOrThrow("im_image")));

                images.add(image);


            }while (cursor.moveToNext());

        }

        cursor.close();
        close();

        return images;

    }


    // copies the bundled database from the assets on first run
    public void copyDatabase() throws IOException {

        // Only checks that the file exists, not what it contains, so a copy made on an earlier run
        // is never replaced.
        boolean databaseExist = new File(databasePath + Constants.databaseName).exists();

        if (!databaseExist) {
            // Opening and then closing the helper creates the databases folder, so
            // FileOutputStream has a directory to write into. The handle is released before the
            // file is overwritten.
            this.getReadableDatabase();
            this.close();
            try {
                InputStream mInput = context.getAssets().open(Constants.databaseName);
                String outFileName = databasePath + Constants.databaseName;
                OutputStream mOutput = new FileOutputStream(outFileName);
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte[] mBuffer = new byte[1024];
                int mLength;
                while ((mLength = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mLength);
                }
                mOutput.flush();
                mOutput.close();
                mInput.close();
            } catch (IOException mException_Copy) {
                // An IOException from opening or copying comes out as an Error that carries only
                // this message.
                throw new Error("Error Copying DataBase");
            }
        }
    }
}
