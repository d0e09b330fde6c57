/*
 * Keeps two SQLite tables in the songsManager database: favourites, holding titles, and mostplay,
 * holding a play count and last play time per song. The favourites methods add, list, count and
 * delete rows, matching deletions by title. In mostplay, the title column stores the song id as
 * text. addMostPlaySong first calls isExist, which increments an existing row's count as a side
 * effect, and inserts a row with count 1 only when none matched; getMostPlay reads the top rows
 * back.
 */
package com.norravio.musicplayer.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norravio.musicplayer.model.SongData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {


    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "songsManager";
    // Favourites table name
    private static final String TABLE_FAVOURITE = "favourites";

    // Table column names
    private static final String KEY_TITLE = "title";

    /**
     * Declared INTEGER PRIMARY KEY in both tables, so SQLite fills it with the rowid when an
     * insert omits it, as both add methods do.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_SONG_ARTIST = "song_artist";
    private static final String KEY_SONG_PATH = "song_path";
    private static final String KEY_SONG_DURATION = "song_duration";
    private static final String KEY_SONG_ALBUM = "song_album";
    private static final String KEY_SONG_ALBUM_ID = "song_album_id";
    private static final String KEY_SONG_INDEX = "song_index";

    private static final String TABLE_MOSTPLAY = "mostplay";
    private static final String KEY_LAST_PLAY_TIME = "last_play_time";
    private static final String KEY_PLAY_COUNT = "play_count";


    /**
     * The file is opened or created lazily on the first getReadableDatabase or getWritableDatabase
     * call, which is when onCreate or onUpgrade runs.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_FAVOURITE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT"
                + ")";
        String CREATE_MOSTPLAY_TABLE = "CREATE TABLE " + TABLE_MOSTPLAY + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_PLAY_COUNT + " INTEGER," + KEY_LAST_PLAY_TIME + " TEXT "
                + ")";
        db.execSQL(CREATE_FAVOURITE_TABLE);
        db.execSQL(CREATE_MOSTPLAY_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        // A version change discards all favourites and play counts before the tables are rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MOSTPLAY);

        // Create tables again
        onCreate(db);
    }


    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

// Adding new FavTitle
    public void addSong(SongData song) {
        // Only the title is stored and there is no unique constraint, so adding the same title
        // twice makes two rows, which deleteSong later removes together.
        SQLiteDatabase db = this.getWritableDatabase();
        // Open Database
        ContentValues values = new ContentValues();

        values.put(KEY_TITLE, song.getSongTitle());

        // Inserting Row
        db.insert(TABLE_FAVOURITE, null, values);

        //2nd argument is String containing nullColumnHack
        db.close();
    }


    /**
     * The caller must pass an id present in favourites, because the row is read right after
     * moveToFirst without checking its result.
     */
    SongData getSong(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_FAVOURITE, new String[]{KEY_ID, KEY_TITLE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Columns 0 and 1 follow the projection order: id, then title.
        SongData song = new SongData(Integer.parseInt(cursor.getString(0)), cursor.getString(1));
        cursor.close();
        return song;
    }

    // Getting All songs
    public List<SongData> getAllsongs() {
        List<SongData> songList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;

        // SELECT * returns columns in table order, so index 0 is id and 1 is title. An empty table
        // yields an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SongData song = new SongData();
                song.setId(Integer.parseInt(cursor.getString(0)));
                song.setSongTitle(cursor.getString(1));
                songList.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return song list
        return songList;
    }

    // Deleting single song
    public void deleteSong(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVOURITE, KEY_TITLE + " = ?",
                new String[]{title});
        db.close();
    }


    // Getting songs count
    public int getSongsCount() {
        // Counts by fetching every row and reading getCount; an empty table gives 0.
        int count = 0;
        String countQuery = "SELECT  * FROM " + TABLE_FAVOURITE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    // Adding music into Most Played Table
    public void addMostPlaySong(SongData song) {
        // Example: the first play of song 42 inserts a row with count 1. On the next play isExist
        // finds that row, writes count 2 and returns true, so nothing is inserted.
        if (!isExist(song)) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Open Database
            ContentValues values = new ContentValues();
            // Here the title column holds the song id as text, and isExist and updatePlayCount look
            // rows up by that value.
            values.put(KEY_TITLE, String.valueOf(song.getId()));
            values.put(KEY_PLAY_COUNT, 1);
            // Only set on insert; later plays change the count but not this time.
            values.put(KEY_LAST_PLAY_TIME, song.getLastPlayTime());

            // Inserting Row
            db.insert(TABLE_MOSTPLAY, null, values);

            //2nd argument is String containing nullColumnHack
            db.close();
        }
    }

    // Increments the play count if the song is already stored
    public boolean isExist(SongData song) {
        boolean isExist = false;
        // The id is a bare number compared against a TEXT column. SQLite gives the number the
        // column's text affinity, so 42 matches the stored '42'.
        String countQuery = "SELECT  * FROM " + TABLE_MOSTPLAY + " WHERE " + KEY_TITLE + " = " + song.getId();
        SQLiteDatabase mDb = this.getReadableDatabase();
        Cursor mCursor = mDb.rawQuery(countQuery, null);
        if (mCursor != null && mCursor.getCount() >= 1) {
            // From before the first row, one moveToNext lands on the first match; only that row's
            // count is used.
            mCursor.moveToNext();
            long count = mCursor.getLong(mCursor.getColumnIndex(KEY_PLAY_COUNT));
            System.out.println("count ----- " + count);
            count = count + 1;
            updatePlayCount(count, String.valueOf(song.getId()));
            isExist = true;
        }
        closeCursor(mCursor);
        return isExist;
    }


    public void updatePlayCount(long count, String title) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues args = new ContentValues();
            args.put(KEY_PLAY_COUNT, count);
            // Matches on the same text id. When no row matches, nothing changes, and exceptions
            // are printed and swallowed.
            db.update(TABLE_MOSTPLAY, args, "title=?",
                    new String[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    // most played list
    public List<SongData> getMostPlay() {
        List<SongData> mostPlayList = new ArrayList<>();
        Cursor mCursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Returns at most 20 rows: the most played first.
            String sqlQuery = "Select * from " + TABLE_MOSTPLAY + " where " + KEY_PLAY_COUNT + ">=1 order by " + KEY_PLAY_COUNT + " desc limit 20";
            mCursor = db.rawQuery(sqlQuery, null);
            System.out.println("size---------" + mCursor.getCount());
            if (mCursor.moveToFirst()) {
                do {
                    SongData song = new SongData();
                    // Column 0 is the table's own row id, and column 1, stored as the title, holds
                    // the song id as text.
                    song.setId(Integer.parseInt(mCursor.getString(0)));
                    song.setSongTitle(mCursor.getString(1));
                    mostPlayList.add(song);
                } while (mCursor.moveToNext());
            }
            closeCursor(mCursor);

        } catch (Exception e) {
            // After a failure the list keeps the rows read before it, and the cursor is closed on
            // both paths.
            closeCursor(mCursor);
            e.printStackTrace();
        }

        return mostPlayList;
    }


}
