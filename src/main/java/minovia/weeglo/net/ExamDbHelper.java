/*
 * Owns the SQLite database behind the question bank. getInstance hands out one helper per process,
 * onCreate builds the exam_questions table the first time the file is opened, and readQuestions
 * turns rows into Questions objects for both the full list and one subject's list. ExamProvider
 * and ExamActivity both go through getInstance, so they share this helper and its open database.
 */
package minovia.weeglo.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import minovia.weeglo.net.ExamContract.QuestionsTable;

/** Opens the question bank. The app shares one helper, so one connection serves every screen. */
public class ExamDbHelper extends SQLiteOpenHelper {

    /**
     * Changing the file name would open a different, empty database.
     */
    private static final String DATABASE_NAME = "exam_questions.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing, so existing tables
     * would keep their current columns.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Set lazily by getInstance; the tests' AppHost clears it by reflection so each test gets a
     * helper for its new application.
     */
    private static ExamDbHelper instance;

    private ExamDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two threads cannot each create a helper, and the application context is kept
     * so no activity is held by this long-lived object.
     */
    public static synchronized ExamDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ExamDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names are used literally by readQuestions and by callers of the provider;
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE " + QuestionsTable.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "question TEXT, "
                + "question_image_resource_id INTEGER, "
                + "option1 TEXT, "
                + "option2 TEXT, "
                + "option3 TEXT, "
                + "option4 TEXT, "
                + "answer_nr INTEGER, "
                + "answer_details TEXT, "
                + "question_yearly_frequency TEXT, "
                + "imageUrlQuestion TEXT, "
                + "imageUrlDashboard TEXT, "
                + "imageUrlAnswerDetail TEXT, "
                + "Category TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version so far.
    }

    public ArrayList<Questions> getAllQuestions() {
        // A null selection means no WHERE clause, so every row is returned.
        return readQuestions(null, null);
    }

    /** The questions of one subject, for the exam screen. */
    public ArrayList<Questions> getQuestions(String category) {
        // The category is a bound argument, not part of the SQL text, so it is matched exactly as
        // given; a name with no rows just yields an empty list.
        return readQuestions("Category = ?", new String[]{category});
    }

    private ArrayList<Questions> readQuestions(String selection, String[] selectionArgs) {
        ArrayList<Questions> questionList = new ArrayList<>();
        // A null column list returns every column; ordering by _id gives the questions in
        // insertion order.
        Cursor c = getReadableDatabase().query(QuestionsTable.TABLE_NAME, null, selection,
                selectionArgs, null, null, "_id");
        // The cursor starts before the first row, so an empty result skips the loop.
        while (c.moveToNext()) {
            // getColumnIndexOrThrow fails if a column is missing; SQL NULLs come back as null
            // strings and as 0 from getInt.
            questionList.add(new Questions(
                    c.getString(c.getColumnIndexOrThrow("question")),
                    c.getInt(c.getColumnIndexOrThrow("question_image_resource_id")),
                    c.getString(c.getColumnIndexOrThrow("option1")),
                    c.getString(c.getColumnIndexOrThrow("option2")),
                    c.getString(c.getColumnIndexOrThrow("option3")),
                    c.getString(c.getColumnIndexOrThrow("option4")),
                    c.getInt(c.getColumnIndexOrThrow("answer_nr")),
                    c.getString(c.getColumnIndexOrThrow("answer_details")),
                    c.getString(c.getColumnIndexOrThrow("question_yearly_frequency")),
                    c.getString(c.getColumnIndexOrThrow("imageUrlQuestion")),
                    c.getString(c.getColumnIndexOrThrow("imageUrlDashboard")),
                    c.getString(c.getColumnIndexOrThrow("imageUrlAnswerDetail")),
                    c.getString(c.getColumnIndexOrThrow("Category"))));
        }
        // Closed here because the rows have been copied into the list.
        c.close();
        return questionList;
    }
}
