/*
 * Wraps a SQLite database shipped as the favourite.sqlite asset, which SQLiteAssetHelper opens at
 * version 1, and keeps favourite videos in the tb_favourites table. Each method opens its own
 * readable or writable handle. addToFav inserts a row and removedFromFav deletes rows by video_id.
 * getFavourites reads every row back and checkIsFav tests whether a video_id is present.
 */
package com.evvarel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvarel.model.BeanFavourite;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DBConnection extends SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favourite.sqlite";

    public DBConnection(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Columns are read by position 0 to 7 from SELECT *, so the table's column order must match
     * the argument order of the BeanFavourite constructor. On an empty table moveToFirst leaves
     * the cursor after the last row, the loop never runs, and an empty list is returned.
     */
    public ArrayList<BeanFavourite> getFavourites() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<BeanFavourite> list = new ArrayList<BeanFavourite>();
        String sql = "SELECT * FROM `tb_favourites`;";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(new BeanFavourite(cursor.getString(0), cursor
                        .getString(1), cursor.getString(2), cursor.getString(3)
                        , cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    public void addToFav(BeanFavourite beanFavourite) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("video_id", beanFavourite.getVideo_id());
        values.put("title", beanFavourite.getTitle());
        values.put("description", beanFavourite.getDescription());
        values.put("duration", beanFavourite.getDuration());
        values.put("view_count", beanFavourite.getView_count());
        values.put("like_count", beanFavourite.getLike_count());
        values.put("dislike_count", beanFavourite.getDislike_count());
        values.put("image", beanFavourite.getImage());
        db.insert("tb_favourites", null, values);
    }

    public void removedFromFav(String id) {
        String sql = "DELETE FROM `tb_favourites` WHERE `video_id`=?;";
        SQLiteDatabase db = getWritableDatabase();
        // rawQuery runs its statement only when the cursor is first moved, so moveToFirst is the
        // step that actually performs the delete; close then frees the cursor.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        cursor.close();
    }

    public boolean checkIsFav(String videoid) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT * FROM `tb_favourites` WHERE `video_id`=?;";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(videoid)});
        // moveToFirst returns true when at least one row has this video_id, and false when none
        // does.
        boolean isFav = cursor.moveToFirst();
        cursor.close();
        return isFav;
    }
}
