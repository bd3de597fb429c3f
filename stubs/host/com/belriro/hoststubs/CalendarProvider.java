// Stand-in for the device's calendar provider (CalendarContract.AUTHORITY; Robolectric has none): an in-memory
// store of the rows inserted into calendars, events and reminders, each given an _id; a query gives every row of
// its table (or the one its URI's id names) with the asked columns. Installed by Host.install() where ServerRule
// starts the stand-in server, so the start command has it too.
package com.belriro.hoststubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarProvider extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), t -> new ArrayList<>());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        ContentValues row = new ContentValues(values);
        row.put("_id", rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<ContentValues> rows = new ArrayList<>(table(uri));
        if (uri.getPathSegments().size() > 1) {
            int id = Integer.parseInt(uri.getPathSegments().get(1));
            rows = id >= 1 && id <= rows.size() ? rows.subList(id - 1, id) : new ArrayList<>();
        }
        Set<String> columns = new LinkedHashSet<>();
        if (projection != null) {
            columns.addAll(java.util.Arrays.asList(projection));
        } else {
            for (ContentValues row : rows) {
                columns.addAll(row.keySet());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            MatrixCursor.RowBuilder b = cursor.newRow();
            for (String c : columns) {
                b.add(row.get(c));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
