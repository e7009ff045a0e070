package com.zenrobex.nimmala_rama_naidu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One table named after the database ("UserData") holds one row per id; every read and write here
 * opens its own connection and closes it before returning.
 */
public class DataBaseClass extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "UserData";

    // Column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_BDAY = "bday";
    private static final String KEY_Latitude = "latitude";
    private static final String KEY_Longitude = "longitude";
    private static final String KEY_UPic = "upic";
    private static final String KEY_USERID = "userid";
    private static final String KEY_GENDER = "gender";

    public DataBaseClass(Context context) {
        // Raising DATABASE_VERSION makes onUpgrade drop the table and recreate it, which discards
        // all stored rows.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so latitude, longitude and id are stored and returned as strings;
        // id is the primary key, so a second insert with the same id fails.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + DATABASE_NAME + " (" + KEY_ID + " TEXT PRIMARY KEY, " + KEY_USERID + " TEXT, " + KEY_NAME + " TEXT, " + KEY_MOBILE + " TEXT, " + KEY_BDAY + " TEXT, " + KEY_GENDER + " TEXT, " + KEY_Latitude + " TEXT, " + KEY_Longitude + " Text," + KEY_UPic + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);

        // Create tables again
        onCreate(db);
    }

    // Adding new user data
    public void insertCompleteData(GetSet data) {
        // insert returns -1 and does not throw when the id already exists, so a repeated call
        // leaves the earlier row unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Latitude and longitude are not written here; they stay NULL until something else sets
        // them.
        values.put(KEY_ID, data.getId()); // String View ID
        values.put(KEY_USERID, data.getUserId()); // String UserId
        values.put(KEY_NAME, data.getName()); // String USERNAME
        values.put(KEY_MOBILE, data.getMobile()); // String MOBILE
        values.put(KEY_BDAY, data.getBday()); // String BDAY
        values.put(KEY_GENDER, data.getGender()); // String GENDER
        values.put(KEY_UPic, data.getPimg()); // String Image

        // Inserting Row
        db.insert(DATABASE_NAME, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    /**
     * Writes only id and picture; every other column of the new row is NULL, and the getters below
     * return that null.
     */
    public void insertUpic(GetSet data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, data.getId()); // String View ID
        values.put(KEY_UPic, data.getPimg()); // String Image

        // Inserting Row
        db.insert(DATABASE_NAME, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    /**
     * Only name, mobile, gender and userid are copied into each GetSet; id, birthday, picture and
     * location keep the GetSet defaults.
     */
    public List<GetSet> getUserData() {
        List<GetSet> userData = new ArrayList<GetSet>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GetSet data = new GetSet();
                data.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
                data.setMobile(cursor.getString(cursor.getColumnIndexOrThrow(KEY_MOBILE)));
                data.setGender(cursor.getString(cursor.getColumnIndexOrThrow(KEY_GENDER)));
                data.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERID)));


                // Adding user to list
                userData.add(data);
            } while (cursor.moveToNext());
        }

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        // return user data list
        return userData;
    }

    /**
     * Looks the row up by the id column, not by userid; with no matching row it returns null.
     */
    public String getUserId(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_USERID + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String userId = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("User id", "" + userId);
        return userId;
    }

    public String getUserName(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_NAME + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String userName = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("User id", "" + userName);
        return userName;
    }

    /**
     * Latitude is never set by the insert methods shown here, so this returns null unless the
     * column was filled elsewhere.
     */
    public String getUserLat(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_Latitude + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String lat = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("lat is", "" + lat);
        return lat;
    }

    public String getUserLng(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_Longitude + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String lng = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("longitude", "" + lng);
        return lng;
    }

    public String getUserMobile(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_MOBILE + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String mobile = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("User id", "" + mobile);
        return mobile;
    }

    public String getUserbday(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_BDAY + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String bday = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("User id", "" + bday);
        return bday;
    }

    public String getUsergender(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_GENDER + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String gender = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("User id", "" + gender);
        return gender;
    }

    // Updating older data
    public void updategender(GetSet data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_GENDER, data.getGender()); // String GENDER


        // updating Row
        db.update(DATABASE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(data.getId())});
        db.close(); // Closing database connection
    }

    public void updateProfile(GetSet data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, data.getName()); // String USERNAME
        values.put(KEY_MOBILE, data.getMobile()); // String MOBILE

        // updating Row
        db.update(DATABASE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(data.getId())});
        db.close(); // Closing database connection
    }

    public void updateUPic(GetSet data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_UPic, data.getPimg()); // String Image

        // updating Row
        db.update(DATABASE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(data.getId())});
        db.close(); // Closing database connection
    }


    /**
     * Like the other getters, a NULL picture is logged as "null" by the string concatenation, so
     * null is returned without an exception.
     */
    public String getUserPic(String userid) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_UPic + " FROM " + DATABASE_NAME + " WHERE id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userid});

        // value of the first matching row
        String pic = cursor.moveToFirst() ? cursor.getString(0) : null;

        //This closes the cursor, freeing up any resources
        cursor.close();
        db.close();
        Log.e("User id", "" + pic);
        return pic;
    }

    /**
     * Counts by loading every row; zero when the table is empty.
     */
    public int getUserCount() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cur = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
        int count = cur.getCount();
        cur.close();
        db.close();
        return count;
    }

    // Deleting single user
    public int deleteUser(GetSet data) {
        SQLiteDatabase db = this.getWritableDatabase();
        int delete = db.delete(DATABASE_NAME, KEY_ID + " = ?",
                new String[]{String.valueOf(data.getId())});
        db.close();
        return delete;
    }


}
