/*
 * Exposes the exam_questions table as a content provider on top of the shared ExamDbHelper. A
 * UriMatcher sorts each URI into the whole table or a single row. query, delete and update pass
 * through the selection helpers, which replace the caller's filter with an _id match for row URIs,
 * while insert accepts only the table URI. Unknown URIs throw IllegalArgumentException from
 * getType, insert and the selection helper.
 */
package minovia.weeglo.net;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import minovia.weeglo.net.ExamContract.QuestionsTable;

/**
 * Serves the question bank: CONTENT_URI for every question, CONTENT_URI/<id> for one.
 */
public class ExamProvider extends ContentProvider {

    private static final int QUESTIONS = 100;
    private static final int QUESTION_ID = 101;

    /**
     * NO_MATCH is what match returns for any URI not added below.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(ExamContract.CONTENT_AUTHORITY, QuestionsTable.TABLE_NAME, QUESTIONS);
        // The # wildcard matches only a numeric segment, so a non-numeric id is an unknown URI.
        sUriMatcher.addURI(ExamContract.CONTENT_AUTHORITY, QuestionsTable.TABLE_NAME + "/#", QUESTION_ID);
    }

    private ExamDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = ExamDbHelper.getInstance(getContext());
        // Returning true reports a successful start; the database itself is opened only when a
        // call first needs it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // For a row URI the caller's selection and arguments are ignored; for example,
        // .../exam_questions/7 queries with "_id = ?" and {"7"}.
        return mDbHelper.getReadableDatabase().query(QuestionsTable.TABLE_NAME, projection,
                selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case QUESTIONS:
                return QuestionsTable.CONTENT_LIST_TYPE;
            case QUESTION_ID:
                return QuestionsTable.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** Returns the new question's URI, or null when the row could not be added. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI may take an insert, because the database assigns the new row's id.
        if (sUriMatcher.match(uri) != QUESTIONS) {
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure instead of throwing.
        long id = mDbHelper.getWritableDatabase().insert(QuestionsTable.TABLE_NAME, null, values);
        // For example, a new id of 12 gives .../exam_questions/12.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed, which is 0 when a row URI names a missing id.
        return mDbHelper.getWritableDatabase().delete(QuestionsTable.TABLE_NAME,
                selection(uri, selection), selectionArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the rows changed; 0 for a missing id, which the editor tests read as an update
        // failure.
        return mDbHelper.getWritableDatabase().update(QuestionsTable.TABLE_NAME, values,
                selection(uri, selection), selectionArgs(uri, selectionArgs));
    }

    /** A question's URI selects its row by _id; the list's URI keeps the caller's selection. */
    private static String selection(Uri uri, String selection) {
        // Also validates the URI, so query, delete and update reject unknown URIs here before the
        // database is touched.
        switch (sUriMatcher.match(uri)) {
            case QUESTIONS:
                return selection;
            case QUESTION_ID:
                return "_id = ?";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        // parseId reads the last path segment as a long; for the table URI the caller's arguments
        // pass through unchanged, null included.
        return sUriMatcher.match(uri) == QUESTION_ID
                ? new String[]{String.valueOf(ContentUris.parseId(uri))} : selectionArgs;
    }
}
