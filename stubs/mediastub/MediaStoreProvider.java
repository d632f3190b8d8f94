/*
 * Serves every media URI from one in-memory images table, matched only by a trailing numeric id,
 * so rows vanish when the provider is created again, and video, audio and file collections share
 * rows that the device's MediaStore keeps apart and persists.
 */
package mediastub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the device's MediaStore, which Robolectric doesn't have: a ContentProvider over
 * SQLite for the "media" authority. It answers the image queries and inserts the app makes, with
 * their projection, selection arguments and order, and opens the files that rows point at. Tests
 * and the start command register it (Robolectric.setupContentProvider(MediaStoreProvider.class,
 * MediaStore.AUTHORITY)) and add rows for image files they write (addImage).
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER,"
                        + " width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                        + " bucket_id TEXT, bucket_display_name TEXT, relative_path TEXT,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = selection;
        String[] args = selectionArgs;
        if (isItem(uri)) {
            where = "_id = ?" + (selection != null ? " AND (" + selection + ")" : "");
            args = concat(ContentUris.parseId(uri), selectionArgs);
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        long now = System.currentTimeMillis() / 1000;
        if (path != null) {
            File file = new File(path);
            File folder = file.getParentFile();
            putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            putIfAbsent(row, MediaStore.MediaColumns.SIZE, file.length());
            if (folder != null) {
                putIfAbsent(row, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, folder.getName());
                putIfAbsent(row, MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
            }
        }
        putIfAbsent(row, MediaStore.MediaColumns.DATE_ADDED, now);
        putIfAbsent(row, MediaStore.MediaColumns.DATE_MODIFIED, now);
        // Width, height and orientation stay as given, not read from the file as the device's
        // media scanner would.
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        // Always answers under the external images collection, whatever URI was inserted into,
        // unlike MediaStore, which answers under the collection and volume given.
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isItem(uri)) {
            selection = "_id = ?" + (selection != null ? " AND (" + selection + ")" : "");
            selectionArgs = concat(ContentUris.parseId(uri), selectionArgs);
        }
        // No change is notified after update or delete, unlike MediaStore, which notifies
        // observers of changed rows.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isItem(uri)) {
            selection = "_id = ?" + (selection != null ? " AND (" + selection + ")" : "");
            selectionArgs = concat(ContentUris.parseId(uri), selectionArgs);
        }
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        if (!isItem(uri)) {
            return "vnd.android.cursor.dir/image";
        }
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds a row for an image file that is already on disk, as the device's scanner would.
     */
    public static Uri addImage(Context context, File file, String mimeType, long dateTakenMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTakenMillis);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTakenMillis / 1000);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private static String[] concat(long id, String[] args) {
        String[] all = new String[1 + (args != null ? args.length : 0)];
        all[0] = String.valueOf(id);
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }

    private static void putIfAbsent(ContentValues values, String key, Object value) {
        if (!values.containsKey(key)) {
            if (value instanceof Long) {
                values.put(key, (Long) value);
            } else {
                values.put(key, String.valueOf(value));
            }
        }
    }
}
