/*
 * A User.db left at version 6 by an older app is upgraded when hugo next opens it: the group
 * ids of the last 30 days of old history go to the web service with the user's id, and once the
 * service accepts them the legacy tables are dropped.
 */
package com.garnelor.hugo.user.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.MobilityEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DatabaseHelperOnUpgradeTest {

    /**
     * Opens User.db read-only on a separate connection and looks the table up in sqlite_master.
     * The finally block closes that connection even when the query throws.
     */
    private static boolean hasTable(Application app, String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("User.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{name})) {
            return c.getCount() > 0;
        } finally {
            db.close();
        }
    }

    @Test
    public void version6HistoryIsUploadedThenLegacyTablesDropped() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        CommonUtil.saveUserId(app, "user-h5");
        // Clears any history already recorded for this user, so the polling loop below can only
        // end on an upload made by this test.
        MobilityEndpoints.hugo.remove("user-h5/history");

        app.getDatabasePath("User.db").getParentFile().mkdirs();
        // The file is built by hand with only the legacy group table and a prediction table, so it
        // looks like one that an older app left behind.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("User.db"), null);
        old.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_GROUP_INFO);
        old.execSQL("CREATE TABLE prediction (id TEXT)");
        long now = System.currentTimeMillis();
        // Rows are 1 day old, current, and 40 days old (40 × 86,400,000 ms). Only the first two
        // fall inside 30 days, so g-03 must not be uploaded.
        for (Object[] row : new Object[][]{{"g-17", now - 86_400_000L}, {"g-42", now}, {"g-03", now - 40 * 86_400_000L}}) {
            ContentValues values = new ContentValues();
            values.put("group_id", (String) row[0]);
            values.put("receive_date", (Long) row[1]);
            old.insert("group_info", null, values);
        }
        // setVersion writes SQLite's user_version. SQLiteOpenHelper compares that value with its
        // own version to decide whether to run onUpgrade.
        old.setVersion(6);
        old.close();

        DatabaseHelper.createInstance(app).getWritableDatabase().close();

        List<JsonElement> uploads = null;
        // Polls up to 250 times at 20 ms each, about 5 s. If no upload arrives, uploads stays null
        // and the get below throws.
        for (int i = 0; i < 250 && uploads == null; i++) {
            AppRunner.settle(20);
            uploads = MobilityEndpoints.hugo.get("user-h5/history");
        }
        // The first upload holds exactly the two recent ids, in insertion order.
        assertEquals("[\"g-17\",\"g-42\"]", String.valueOf(uploads.get(0)));
        // The legacy tables are dropped only after the service accepts, so one more settle lets
        // that step finish.
        AppRunner.settle(200);
        assertFalse(hasTable(app, "prediction"));
        assertFalse(hasTable(app, "group_info"));
    }

    @Test
    public void version4GetsTheLaterStepsToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getDatabasePath("User.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("User.db"), null);
        // A version-4 schema makes onUpgrade run every step from 4 upward. The new geofence table
        // and the missing prediction table show that later steps ran too.
        old.execSQL("CREATE TABLE gf_geo_location (id TEXT)");
        old.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_GROUP_INFO);
        old.execSQL(HistoryTable.getInstance().SQL_CREATE_TABLE_ITINERARY_LEG);
        old.execSQL("CREATE TABLE stop_info (stop_id TEXT)");
        old.execSQL("CREATE TABLE prediction (id TEXT)");
        old.setVersion(4);
        old.close();

        DatabaseHelper.createInstance(app).getWritableDatabase().close();

        assertTrue(hasTable(app, "gf_static_geofence"));
        assertFalse(hasTable(app, "prediction"));
    }
}
