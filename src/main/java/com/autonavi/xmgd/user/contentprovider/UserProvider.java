/*
 * Exposes the single users table through a content provider backed by DatabaseHelper. onCreate
 * opens the helper, then queries the table and seeds one default row if it is empty. Queries
 * default to newest-modified first and register the caller's URI for change notifications. insert
 * and update notify that URI when they change a row. An update with no selection writes to the row
 * with _id 1.
 */
package com.autonavi.xmgd.user.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.xmgd.user.contentprovider.User.UserColumns;

public class UserProvider extends ContentProvider {
    private static final String TAG2 = "chenwei.UserProvider";
    
    /**
     * The database that lies underneath this content provider
     */
    private DatabaseHelper mOpenHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;

    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;

        if (initialValues != null) {
            // Works on a copy, so adding the default username never changes the caller's
            // ContentValues.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        
        // Make sure that the fields are all set
        if (!values.containsKey(UserColumns.USERNAME)) {
            values.put(UserColumns.USERNAME, "未命名");
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so the check below returns null and sends
        // no notification in that case.
        long rowId = db.insert(UserColumns.TABLE_NAME, null, values);
        values.put(UserColumns._ID, rowId);
        
        Uri u = null;
        if (rowId > 0) {
            Uri userUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(userUri, null);
            u = userUri;
        }
        return u;
    }

    /**
     * Requests only _id, which is enough for setDBdefault to count rows.
     */
    private String PROJECTION[] = {  
    	UserColumns._ID
    };
    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        setDBdefault();
        return true;
    }
    
    private void setDBdefault() {
        Cursor cursor = query(UserColumns.CONTENT_URI,
        		PROJECTION, null, null, null) ;
        // Seeds a single row when the table is empty. In an empty table that row gets _id 1, the
        // row update writes to when no selection is given.
        if(cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(UserColumns.USERNAME, "00000000000");
            values.put(UserColumns.USERID, "");
            values.put(UserColumns.SID,"");
            values.put(UserColumns.ISLOGIN,0);
            insert(UserColumns.CONTENT_URI, values);
        }
        cursor.close();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(UserColumns.TABLE_NAME);

        String orderBy;
        // A null or empty sortOrder falls back to "modified DESC".
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = UserColumns.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Ties the cursor to the URI, so the notifyChange calls in insert and update reach
        // observers of the same URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // With no selection, this targets "_id=1" and passes selectionArgs through unchanged, so
        // placeholders are only used when a selection is given.
        String where = TextUtils.isEmpty(selection) ? "_id=" + 1 : selection;
        int count = db.update(UserColumns.TABLE_NAME, values, where, selectionArgs);
        if(count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private void notifyContentChanged(Uri uri, int match) {
    }

}
