/*
 * Unlocks extra quiz content when the user types a valid purchase code. onCreate binds the views,
 * disables the two payment buttons and hooks the save button to doCleanCheck. doCleanCheck trims
 * the typed text and compares it with thirty constant codes. On a match it runs
 * fillQuestionsTable, which passes ten fixed questions one by one to addQuestion to be written
 * into the exam_questions table, then shows a toast and opens CatalogActivity. This code does not
 * look for rows already present, so each successful entry inserts the same ten rows again.
 */
package minovia.weeglo.net;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class UpgradeActivity extends AppCompatActivity {

    // Codes accepted as a valid purchase
    public static final String UPGRADE_CODE_1 = "XdDztpV4uQ";
    /**
     * doCleanCheck compares with String.equals, so the input must match every character and its
     * case; only leading and trailing whitespace of the input is removed first. All thirty codes
     * unlock the same thing.
     */
    public static final String UPGRADE_CODE_2 = "bNbTOcO4JT";
    public static final String UPGRADE_CODE_3 = "B32MRjnO7q";
    public static final String UPGRADE_CODE_4 = "P2nJnJZ9Wj";
    public static final String UPGRADE_CODE_5 = "LQ3B0ZxLOh";
    public static final String UPGRADE_CODE_6 = "ZAT8eBYcIg";
    public static final String UPGRADE_CODE_7 = "Tswp870Xnc";
    public static final String UPGRADE_CODE_8 = "9mnF2YITlK";
    public static final String UPGRADE_CODE_9 = "qsyZhIx0DE";
    public static final String UPGRADE_CODE_10 = "OwoeJlgz35";

    public static final String UPGRADE_CODE_11 = "vX0WMdbTpG";
    public static final String UPGRADE_CODE_12 = "E4tDU8e4lh";
    public static final String UPGRADE_CODE_13 = "7xHPgrY7Yv";
    public static final String UPGRADE_CODE_14 = "GgnMy8IDcB";
    public static final String UPGRADE_CODE_15 = "KjO83fQHkg";
    public static final String UPGRADE_CODE_16 = "zyEW0OR6zL";
    public static final String UPGRADE_CODE_17 = "QU5Z89Za1v";
    public static final String UPGRADE_CODE_18 = "RKxb8TdqQC";
    public static final String UPGRADE_CODE_19 = "8nb2EZMy02";
    public static final String UPGRADE_CODE_20 = "JqDilftL0w";

    public static final String UPGRADE_CODE_21 = "PhE6MEP3Vg";
    public static final String UPGRADE_CODE_22 = "5cDlv8MSBz";
    public static final String UPGRADE_CODE_23 = "RjvbEdR3eF";
    public static final String UPGRADE_CODE_24 = "zZH3aqQs9p";
    public static final String UPGRADE_CODE_25 = "xpEva0BL1L";
    public static final String UPGRADE_CODE_26 = "1z5PIW4jpc";
    public static final String UPGRADE_CODE_27 = "4DZ53KbUwn";
    public static final String UPGRADE_CODE_28 = "LKU7akVS7H";
    public static final String UPGRADE_CODE_29 = "2upLQ4iudF";
    public static final String UPGRADE_CODE_30 = "HirMbA7Bmo";

    /**
     * Read afresh on each click, so the current text is always what gets checked.
     */
    EditText editT_upgrade_view;

    Button button_save_upgrade_code;
    /**
     * Both payment buttons are disabled in onCreate and get no click listener here, so they cannot
     * be used from this screen.
     */
    Button button_upgrade_with_mobile_money;
    Button button_upgrade_with_debit_credit_card;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, which search this layout; without it they return
        // null and the setEnabled calls below throw.
        setContentView(R.layout.activity_upgrade);

        // Access to EditText instances happens here
        editT_upgrade_view = findViewById(R.id.editT_upgrade_view);

        // Access to Button instances
        button_save_upgrade_code = findViewById(R.id.button_save_upgrade_code);

        button_upgrade_with_mobile_money = findViewById(R.id.button_upgrade_with_mobile_money);
        button_upgrade_with_debit_credit_card = findViewById(R.id.button_upgrade_with_debit_credit_card);

        // Disabling happens before the layout is first drawn, so the buttons never appear usable.
        button_upgrade_with_mobile_money.setEnabled(false);
        button_upgrade_with_debit_credit_card.setEnabled(false);

        // Check button Listener defined here calls doCleanCheck()
        button_save_upgrade_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and database work for a click goes through this one call on the
                // main thread.
                doCleanCheck();
            }
        });
    }

    /**
     * Chooses one of three outcomes from the trimmed input: prompt when empty, unlock and navigate
     * on a known code, and "Invalid code" otherwise.
     */
    private void doCleanCheck() {
        String purchased = editT_upgrade_view.getText().toString();

        // The trimmed value is what gets compared. For example, a valid code typed with a trailing
        // space still matches, but a code with one letter in the wrong case does not.
        String userName = purchased.trim();
        // Input made only of spaces trims to "", so it gets the prompt rather than "Invalid code".
        if (TextUtils.isEmpty(userName) || userName == null) {
            Toast.makeText(UpgradeActivity.this, "Please enter purchased code", Toast.LENGTH_SHORT).show();
        }
        else if (userName.equals(UPGRADE_CODE_1)
                || userName.equals(UPGRADE_CODE_2)
                || userName.equals(UPGRADE_CODE_3)
                || userName.equals(UPGRADE_CODE_4)
                || userName.equals(UPGRADE_CODE_5)
                || userName.equals(UPGRADE_CODE_6)
                || userName.equals(UPGRADE_CODE_7)
                || userName.equals(UPGRADE_CODE_8)
                || userName.equals(UPGRADE_CODE_9)
                || userName.equals(UPGRADE_CODE_10)
                || userName.equals(UPGRADE_CODE_11)
                || userName.equals(UPGRADE_CODE_12)
                || userName.equals(UPGRADE_CODE_13)
                || userName.equals(UPGRADE_CODE_14)
                || userName.equals(UPGRADE_CODE_15)
                || userName.equals(UPGRADE_CODE_16)
                || userName.equals(UPGRADE_CODE_17)
                || userName.equals(UPGRADE_CODE_18)
                || userName.equals(UPGRADE_CODE_19)
                || userName.equals(UPGRADE_CODE_20)
                || userName.equals(UPGRADE_CODE_21)
                || userName.equals(UPGRADE_CODE_22)
                || userName.equals(UPGRADE_CODE_23)
                || userName.equals(UPGRADE_CODE_24)
                || userName.equals(UPGRADE_CODE_25)
                || userName.equals(UPGRADE_CODE_26)
                || userName.equals(UPGRADE_CODE_27)
                || userName.equals(UPGRADE_CODE_28)
                || userName.equals(UPGRADE_CODE_29)
                || userName.equals(UPGRADE_CODE_30)) {
            // Rows are inserted before the toast and navigation, so CatalogActivity starts after
            // the new questions are already in the table.
            fillQuestionsTable();
            Toast.makeText(getApplicationContext(), "Upgrade successful!", Toast.LENGTH_LONG).show();
            // This activity is not finished, so pressing Back in the catalog returns to this
            // screen with the code still filled in.
            Intent intent = new Intent(UpgradeActivity.this, CatalogActivity.class);

            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Invalid code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds ten questions, two each for Mathematics, English, Biology, Chemistry and Physics.
     * Each one is inserted right after it is created.
     */
    private void fillQuestionsTable() {
        // Argument order matches the columns in addQuestion: question, image resource id (-1
        // here), four options, answer number, details, year string, three image URLs (all null),
        // category. The answer number is 1-based. Here "56" is the second option, so answer_nr is
        // 2.
        Questions q1 = new Questions("What is 7 x 8?", -1, "54", "56", "63", "48", 2,
                "7 x 8 = 56", "2019", null, null, null, "Mathematics");
        addQuestion(q1);
        Questions q2 = new Questions("What is the square root of 81?", -1, "7", "8", "9", "10", 3,
                "9 x 9 = 81", "2020", null, null, null, "Mathematics");
        addQuestion(q2);
        Questions q3 = new Questions("Which word is a noun?", -1, "run", "quickly", "blue", "table", 4,
                "A noun names a thing: table.", "2019", null, null, null, "English");
        addQuestion(q3);
        Questions q4 = new Questions("What is the plural of child?", -1, "children", "childs", "childes",
                "child", 1, "Child has the irregular plural children.", "2021", null, null, null, "English");
        addQuestion(q4);
        Questions q5 = new Questions("Which organ pumps blood?", -1, "Lung", "Heart", "Liver", "Kidney", 2,
                "The heart pumps blood around the body.", "2018", null, null, null, "Biology");
        addQuestion(q5);
        Questions q6 = new Questions("Where does photosynthesis take place?", -1, "Mitochondria",
                "Nucleus", "Chloroplast", "Ribosome", 3,
                "Chloroplasts hold the chlorophyll that traps light.", "2020", null, null, null, "Biology");
        addQuestion(q6);
        Questions q7 = new Questions("What is the chemical symbol of sodium?", -1, "S", "So", "Sd", "Na", 4,
                "Sodium's symbol comes from its Latin name, natrium.", "2019", null, null, null, "Chemistry");
        addQuestion(q7);
        // An answer number of 1 points at the first option, "7". For the other questions the
        // correct option sits in positions 2, 3 or 4.
        Questions q8 = new Questions("What is the pH of pure water?", -1, "7", "0", "14", "1", 1,
                "Pure water is neutral, pH 7.", "2021", null, null, null, "Chemistry");
        addQuestion(q8);
        Questions q9 = new Questions("What is the unit of force?", -1, "Joule", "Newton", "Watt", "Pascal", 2,
                "Force is measured in newtons.", "2018", null, null, null, "Physics");
        addQuestion(q9);
        Questions q10 = new Questions("What is the speed of light in vacuum, in km/s?", -1, "3,000",
                "30,000", "300,000", "3,000,000", 3,
                "Light travels about 300,000 km each second.", "2020", null, null, null, "Physics");
        addQuestion(q10);
    }

    /**
     * Maps one Questions object onto one exam_questions row. The helper is fetched through
     * getInstance on every call, so all ten inserts go through that one helper.
     */
    private void addQuestion(Questions questions) {
        ExamDbHelper dbHelper = ExamDbHelper.getInstance(this);
        // The insert goes through the database object returned by getReadableDatabase.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // Column names are string literals and must match the exam_questions schema exactly,
        // including the capital C in "Category" below.
        cv.put("question", questions.getmQuestion());
        // Written as-is from the object. All ten seeded questions pass -1 here.
        cv.put("question_image_resource_id", questions.getmQuestionImageResourceId());
        cv.put("option1", questions.getmOption1());
        cv.put("option2", questions.getmOption2());
        cv.put("option3", questions.getmOption3());
        cv.put("option4", questions.getmOption4());
        cv.put("answer_nr", questions.getmAnswerNr());
        cv.put("answer_details", questions.getAnswerDetails());
        cv.put("question_yearly_frequency", questions.getQuestionYearlyFrequency());
        // The three image URL getters return the nulls passed in fillQuestionsTable, so these
        // columns are stored as NULL.
        cv.put("imageUrlQuestion", questions.getmImageUrlQuestion());
        cv.put("imageUrlDashboard", questions.getmImageUrlDashboard());
        cv.put("imageUrlAnswerDetail", questions.getmImageUrlAnswerDetails());
        cv.put("Category", questions.getCategory());
        // insert returns the new row id, or -1 on error. That value is not checked here, so
        // doCleanCheck shows "Upgrade successful!" either way.
        db.insert("exam_questions", null, cv);
    }

}
