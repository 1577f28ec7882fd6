/*
 * Keeps a local SQLite table of verified purchases keyed by order id. initialize must run first to
 * create the shared openHelper; until it does, or after shutdown, every other method logs and
 * returns without touching storage, and getVerifiedPurchases returns an empty list. Each operation
 * opens a database through the helper and closes it when done, and the table is created on the
 * first such open.
 */
package com.game.li789;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
    private static final String TAG = "DBHelper";

    private static final String DATABASE_NAME = "live8";
    private static final int DATABASE_VERSION = 1;
    private static final String PURCHASE_TABLE_NAME = "purchase";

    public static final String PURCHASE_KEY_ORDER_ID = "order_id";
    public static final String PURCHASE_KEY_PACKAGE_NAME = "package_name";
    public static final String PURCHASE_KEY_PRODUCT_ID = "product_id";
    public static final String PURCHASE_KEY_TOKEN = "token";
    public static final String PURCHASE_KEY_PURCHASE_TIME = "purchase_time";
    public static final String PURCHASE_KEY_GUID = "guid";

    /**
     * Shared by every static method and null until initialize succeeds. shutdown resets it to
     * null.
     */
    private static SQLiteOpenHelper openHelper;

    /**
     * Deletes every row but keeps the table.
     */
    public static void clearVerifiedPurchases() {
        Log.i(TAG, "clearVerifiedPurchases");

        if (openHelper == null) {
            Log.i(TAG, "clearVerifiedPurchases -> Helper is null");
            return;
        }

        SQLiteDatabase db = openHelper.getReadableDatabase();
        if (db == null) {
            Log.i(TAG, "clearVerifiedPurchases -> DB is null");
            return;
        }

        try {
            db.execSQL("DELETE FROM " + PURCHASE_TABLE_NAME);
            // Closing here is reversible: the next call to the helper opens a new connection.
            db.close();
        }
        catch (Exception e) {
            Log.i(TAG, "clearVerifiedPurchases -> Error occurred while delete table:" + e.toString());
        }

        return;
    }

    public static void deleteVerifiedPurchase(String orderId) {
        Log.i(TAG, "deleteVerifiedPurchase -> " + String.format("orderId: %s", orderId));

        if (openHelper == null) {
            Log.i(TAG, "deleteVerifiedPurchase -> Helper is null");
            return;
        }

        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db == null) {
            Log.i(TAG, "deleteVerifiedPurchase -> DB is null");
            return;
        }

        try {
            // order_id is the primary key, so this removes at most one row. An unknown id removes
            // nothing and raises no error.
            db.delete(PURCHASE_TABLE_NAME, PURCHASE_KEY_ORDER_ID + "=?", new String[] { orderId });
            db.close();
        }
        catch (Exception e) {
            Log.i(TAG, "deleteVerifiedPurchase -> Error occurred while delete record:" + e.toString());
        }

        return;
    }

    public static List<ContentValues> getVerifiedPurchases() {
        Log.i(TAG, "getVerifiedPurchases");

        List<ContentValues> verifiedPurchases = new ArrayList<ContentValues>();
        if (openHelper == null) {
            Log.i(TAG, "getVerifiedPurchases -> Helper is null");
            return verifiedPurchases;
        }

        SQLiteDatabase db = openHelper.getReadableDatabase();
        if (db == null) {
            Log.i(TAG, "getVerifiedPurchases -> DB is null");
            return verifiedPurchases;
        }

        // The columns are read by position, 0 to 5, which relies on SELECT * returning them in the
        // order the CREATE TABLE in initialize declares them.
        Cursor cursor = db.rawQuery("SELECT * FROM " + PURCHASE_TABLE_NAME, null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and the list stays empty.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(PURCHASE_KEY_ORDER_ID, cursor.getString(0));
            values.put(PURCHASE_KEY_PACKAGE_NAME, cursor.getString(1));
            values.put(PURCHASE_KEY_PRODUCT_ID, cursor.getString(2));
            values.put(PURCHASE_KEY_TOKEN, cursor.getString(3));
            values.put(PURCHASE_KEY_PURCHASE_TIME, cursor.getString(4));
            values.put(PURCHASE_KEY_GUID, cursor.getString(5));
            verifiedPurchases.add(values);
        }
        cursor.close();

        db.close();
        return verifiedPurchases;
    }

    /**
     * Does nothing on later calls and returns true even if activity is null then. A null activity
     * is rejected only before the first success.
     */
    public static boolean initialize(Activity activity) {
        if (openHelper != null) {
            return true;
        }

        if (activity == null) {
            return false;
        }

        // Building the helper does not open the file. onCreate runs on the first
        // getReadableDatabase or getWritableDatabase call.
        openHelper = new SQLiteOpenHelper(activity, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // All six columns are TEXT, including purchase_time, and order_id is the PRIMARY
                // KEY, so a second row with the same order id is refused.
                db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s(%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
                        PURCHASE_TABLE_NAME,
                        PURCHASE_KEY_ORDER_ID,
                        PURCHASE_KEY_PACKAGE_NAME,
                        PURCHASE_KEY_PRODUCT_ID,
                        PURCHASE_KEY_TOKEN,
                        PURCHASE_KEY_PURCHASE_TIME,
                        PURCHASE_KEY_GUID));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };

        return true;
    }

    public static void shutdown() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    public static void storeVerifiedPurchase(
            String orderId,
            String packageName,
            String productId,
            String token,
            String purchaseTime,
            String guid) {
        // The token is replaced by "***" in the log, while the real value is still written to the
        // table.
        Log.i(TAG, "storeVerifiedPurchase -> " +
                String.format(
                        "orderId: %s, packageName: %s, productId: %s, token: %s, purchaseTime: %s, guid: %s",
                        orderId,
                        packageName,
                        productId,
                        "***",
                        purchaseTime,
                        guid));

        if (openHelper == null) {
            Log.i(TAG, "storeVerifiedPurchase -> Helper is null");
            return;
        }

        SQLiteDatabase db = openHelper.getWritableDatabase();
        if (db == null) {
            Log.i(TAG, "storeVerifiedPurchase -> DB is null");
            return;
        }

        ContentValues values = new ContentValues();
        values.put(PURCHASE_KEY_ORDER_ID, orderId);
        values.put(PURCHASE_KEY_PACKAGE_NAME, packageName);
        values.put(PURCHASE_KEY_PRODUCT_ID, productId);
        values.put(PURCHASE_KEY_TOKEN, token);
        values.put(PURCHASE_KEY_PURCHASE_TIME, purchaseTime);
        values.put(PURCHASE_KEY_GUID, guid);

        try {
            // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing. A
            // duplicate order id therefore leaves the stored row unchanged and does not reach the
            // catch.
            db.insert(PURCHASE_TABLE_NAME, null, values);
            db.close();
        } catch (Exception e) {
            Log.i(TAG, "storeVerifiedPurchase -> Error occurred while inserting new record:" + e.toString());
        }

        return;
    }
}
