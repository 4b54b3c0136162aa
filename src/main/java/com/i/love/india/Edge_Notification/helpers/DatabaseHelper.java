/*
 * Stores the packages in a single SQLite table and answers lookups by package name, by id or by
 * status. insertPackage, deletePackage and updatePackage each open the writable database, run one
 * statement and close it again. The lookups run a query and close their cursor on every path. A
 * status of 0 marks a checked package, which findCheckedCount counts. None of these methods writes
 * the ICON column: packagesModelList loads each app's icon from PackageManager when it reads the
 * rows, and findPackage leaves the icon null.
 */
package com.i.love.india.Edge_Notification.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.i.love.india.Edge_Notification.models.PackagesModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * onUpgrade does nothing, so raising this number changes nothing in an existing table.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "package_db";

    private static final String TABLE_NAME = "package_list";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "NAME";
    private static final String COLUMN_PACKAGE = "PACKAGE";
    private static final String COLUMN_ICON = "ICON";
    private static final String COLUMN_STATUS = "STATUS";

    /**
     * With AUTOINCREMENT, SQLite does not reuse ids after rows are deleted.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_NAME + " TEXT," + COLUMN_PACKAGE + " TEXT," + COLUMN_ICON + " BLOB,"+COLUMN_STATUS+" INTEGER" + ")";

    /**
     * Used only to reach the PackageManager for icons in packagesModelList.
     */
    Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }
    
    /**
     * Removes every row but keeps the table, and the AUTOINCREMENT counter keeps counting from
     * where it was.
     */
    public void deleteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns the new row id, or -1 if the insert fails; the model's own id and icon are not
     * written.
     */
    public long insertPackage(PackagesModel packagesModel) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, packagesModel.appName);
        values.put(COLUMN_PACKAGE, packagesModel.packageName);
        values.put(COLUMN_STATUS, packagesModel.status);

        long id = db.insert(TABLE_NAME, null, values);
        db.close();

        return id;

    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    public int deletePackage(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        int row = db.delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
        return row;
    }

    /**
     * Returns the number of rows changed; the adapter treats a value above 0 as success.
     */
    public long updatePackage(int status, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        long row = db.update(TABLE_NAME, values,
                COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
        return row;
    }

    /**
     * Reads only the first row with that package name, and returns null when there is none or when
     * the cursor throws IllegalStateException.
     */
    public PackagesModel findPackage(String packageName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_NAME,
                        COLUMN_PACKAGE, COLUMN_ICON, COLUMN_STATUS}, COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)}, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                PackagesModel packagesModel = new PackagesModel(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE)),
                        null,  
                        cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                packagesModel.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                return packagesModel;
            }
            if (cursor != null) cursor.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } finally
        {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Returns the stored name when it matches and null otherwise, which makes it usable as a check
     * for whether a package is stored.
     */
    public String findPackageName(String packageName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_PACKAGE},
                COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)}, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
            }
            if (cursor != null) cursor.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Builds the full list ordered by name, with each icon loaded live. An empty table gives an
     * empty list.
     */
    public ArrayList<PackagesModel> packagesModelList() {

        ArrayList<PackagesModel> packList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // The default BINARY collation sorts case-sensitively, so for example "Zoom" comes before
        // "alpha".
        String selectQuery = "SELECT  * FROM " + TABLE_NAME +" ORDER BY "+COLUMN_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            PackageManager packageManager = context.getPackageManager();
            PackagesModel packagesModel;
            if (cursor.moveToFirst()) {
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE));
                    // An app uninstalled since is left out; the rows after it are still read.
                    try {
                        // The icon is read from the installed app rather than from the table, so
                        // the list shows whatever icon the app currently has.
                        packagesModel = new PackagesModel(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                                packageName,
                                packageManager.getApplicationIcon(packageName),
                                cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                        packList.add(packagesModel);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e)
        {
            // Any other exception stops the reading, and the rows gathered up to that point are
            // still returned.
            cursor.close();
            e.printStackTrace();
        }

        cursor.close();

        return packList;
    }

    /**
     * Returns every stored package name in no particular order, or an empty list if the table is
     * empty.
     */
    public ArrayList<String> packagesList() {

        ArrayList<String> packList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    packList.add(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e)
        {
            cursor.close();
            e.printStackTrace();
        }

        cursor.close();
        return packList;
    }


    /**
     * Returns the id of the first row with that package name, or -1 when none matches.
     */
    public int findId(String packageName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID},
                COLUMN_PACKAGE + "=?",
                new String[]{String.valueOf(packageName)}, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            }
            if (cursor != null) cursor.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return -1;
    }
    
    /**
     * getCount gives the size of the whole result, so this is the number of rows with status 0, or
     * 0 when none exist.
     */
    public int findCheckedCount() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID},
                COLUMN_STATUS + "=?",
                new String[]{String.valueOf(0)}, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            }
            if (cursor != null) cursor.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally
        {
            if (cursor != null) cursor.close();
        }
        return 0;
    }


}
