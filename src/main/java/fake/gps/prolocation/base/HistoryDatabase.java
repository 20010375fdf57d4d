/*
 * Stores each teleport as one row (coordinates plus insert time) and reads the rows back as
 * immutable HistoryItem snapshots. All access goes through one lazily built helper, so the static
 * addLocation and the instance methods share the same database connection. Dates are formatted
 * when rows are read, in the device's current locale.
 */
package fake.gps.prolocation.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The teleport history on SQLite: one row a teleport, with its place and time.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * One helper per process, so every caller shares one connection.
     */
    private static HistoryDatabase instance;
    /**
     * Always the application context, so the singleton never holds on to an activity.
     */
    private final Context context;

    private HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so that two threads arriving at once cannot build two helpers.
     */
    public static synchronized HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The first write opens the file, and onCreate builds the table if it is missing.
     */
    public static void addLocation(Context context, LatLng location) {
        ContentValues values = new ContentValues();
        values.put("latitude", location.a);
        values.put("longitude", location.b);
        // The insert time orders the history list, so a device clock change also changes the
        // ordering.
        values.put("time", System.currentTimeMillis());
        getInstance(context).getWritableDatabase().insert("history", null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "latitude REAL NOT NULL, longitude REAL NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows, newest first. */
    public List<HistoryItem> getItems() {
        List<HistoryItem> items = new ArrayList<>();
        java.text.DateFormat date = DateFormat.getDateFormat(context);
        java.text.DateFormat clock = DateFormat.getTimeFormat(context);
        try (Cursor cursor = getReadableDatabase().query("history",
                new String[] {"_id", "latitude", "longitude", "time"}, null, null, null, null, "time DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 _id, 1 latitude, 2 longitude, 3
                // time.
                Date time = new Date(cursor.getLong(3));
                items.add(new HistoryItem(cursor.getLong(0), cursor.getDouble(1), cursor.getDouble(2),
                        date.format(time) + " " + clock.format(time)));
            }
        }
        return items;
    }

    public void delete(HistoryItem item) {
        // An id that no longer exists deletes nothing and raises no error.
        getWritableDatabase().delete("history", "_id = ?", new String[] {String.valueOf(item.getId())});
    }

    public void clear() {
        getWritableDatabase().delete("history", null, null);
    }

    /**
     * Built only by getItems; subtitle is fixed when the row is read.
     */
    public static class HistoryItem {
        private final long id;
        private final double latitude;
        private final double longitude;
        private final String subtitle;

        HistoryItem(long id, double latitude, double longitude, String subtitle) {
            this.id = id;
            this.latitude = latitude;
            this.longitude = longitude;
            this.subtitle = subtitle;
        }

        public long getId() {
            return id;
        }

        /** The place as "lat, lon" with seven decimals, as the map marker's snippet shows it. */
        public String getTitle() {
            // Locale.US keeps a dot as the decimal separator on every device; 52.52 becomes
            // "52.5200000".
            return String.format(Locale.US, "%.7f, %.7f", latitude, longitude);
        }

        /** The date and time of the teleport. */
        public String getSubtitle() {
            return subtitle;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
