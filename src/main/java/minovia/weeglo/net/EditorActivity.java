package minovia.weeglo.net;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

/**
 * Editor for a single exam question. When the launching intent carries a data URI, the existing
 * question is loaded and can be updated or deleted. Without a URI, the screen adds a new question.
 */
public class EditorActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private EditText mQuestionEditText;
    private EditText mQuestionImageResourcIdEditText;
    private EditText mOption1EditText;
    private EditText mOption2EditText;
    private EditText mOption3EditText;
    private EditText mOption4EditText;

    private EditText mAnswerEditText;
    private EditText mAnswerDetailsEditText;

    private Spinner mCategorySpinner;
    private EditText mQuestionYearlyFrequencyEditText;

    // These are all declared as mImageUrl... -- Start
    private EditText mImageUrlQuestion;
    private EditText mImageUrlDashboard;

    private EditText mImageUrlQuestionEditText;
    private EditText mImageUrlDashboardEditText;
    private EditText mImageUrlAnswerDetailsEditText;
    // End

    private  TextView total_questions_inDB_view;
    private  TextView last_question_view;
    private static final int EXISTING_QUESTION_LOADER = 0;
    private Uri currentQuestionUri;
    private String LOG_TAG = getClass().getSimpleName();

    public static final String EXTRA_DASHBOARD_IMAGE_URL = "extraDashboardImageUrl";
    private static final int REQUEST_CODE_DASHBOARD_IMAGE_URL = 1;
    /**
     * Set only by the shared touch listener and never cleared, so filling the fields from the
     * loader in onLoadFinished does not count as a change, while a single touch on any field does,
     * even if nothing is typed. The up button and the back button read it to decide whether to
     * warn before leaving.
     */
    private boolean mQuestionHasChanged = false;

    /**
     * One listener instance is shared by every input field and the spinner.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // This is to signify that the user changed the question
            mQuestionHasChanged=true;
            // Return false so the touch is still handled by the view itself
            return false;
        }
    };

    /**
     * Hides the delete item whenever there is no question URI, in other words when adding.
     * Returning true keeps the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);

        if(currentQuestionUri == null){
            MenuItem menuItem = menu.findItem(R.id.action_delete);
            menuItem.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // Catch the intent passed when the user clicks on a list item.
        // The data in the list item is the uri
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Every other part of the editor keys off this URI: the title, the visibility of the
        // delete item, the loader, and whether saving updates or inserts.
        currentQuestionUri = data;

        if (currentQuestionUri != null){

            Log.i(LOG_TAG, data.toString());
            setTitle(R.string.edit_question);

        } else {

            // Add mode has no question to delete. invalidateOptionsMenu makes onPrepareOptionsMenu
            // run again and hide the delete item.
            setTitle(R.string.add_a_question);

            // This is to hide the delete question menu item since we are now adding a question
            // so no need to display the delete question menu item
            invalidateOptionsMenu();

        }

        // Finding my editabletextviews
        mCategorySpinner = findViewById(R.id.spinner_category);
        mQuestionEditText= findViewById(R.id.edit_question_view);
        mQuestionImageResourcIdEditText= findViewById(R.id.edit_questionImageResourceId_view);
        mOption1EditText= findViewById(R.id.edit_option1_view);
        mOption2EditText= findViewById(R.id.edit_option2_view);
        mOption3EditText= findViewById(R.id.edit_option3_view);
        mOption4EditText= findViewById(R.id.edit_option4_view);
        mAnswerEditText= findViewById(R.id.edit_answer_view);
        mAnswerDetailsEditText= findViewById(R.id.edit_answer_details_view);
        mQuestionYearlyFrequencyEditText= findViewById(R.id.edit_question_yearly_frequency_view);
        mImageUrlQuestionEditText = findViewById(R.id.edit_image_question_view);
        mImageUrlDashboardEditText = findViewById(R.id.edit_image_dashboard_view);
        mImageUrlAnswerDetailsEditText = findViewById(R.id.edit_image_answer_detail_view);

        setupSpinner();
        // Loader id 0 serves the single question. onCreateLoader returns null in add mode, since
        // there is nothing to load.
        getLoaderManager().initLoader(EXISTING_QUESTION_LOADER, null, this);
        // Must run after all the findViewById calls above, because it attaches the listener to
        // each field found there.
        assignAllOnTouchListeners();

    }


    private void assignAllOnTouchListeners() {
        // setOnTouchListener for all the field  (Views)
        // OnTouchListener used to check if a user has changed -- start
        mQuestionEditText.setOnTouchListener(mTouchListener);
        mQuestionImageResourcIdEditText.setOnTouchListener(mTouchListener);
        mOption1EditText.setOnTouchListener(mTouchListener);
        mOption2EditText.setOnTouchListener(mTouchListener);
        mOption3EditText.setOnTouchListener(mTouchListener);
        mOption4EditText.setOnTouchListener(mTouchListener);
        mAnswerEditText.setOnTouchListener(mTouchListener);
        mAnswerDetailsEditText.setOnTouchListener(mTouchListener);
        mQuestionYearlyFrequencyEditText.setOnTouchListener(mTouchListener);
        mImageUrlQuestionEditText.setOnTouchListener(mTouchListener);
        mImageUrlDashboardEditText.setOnTouchListener(mTouchListener);
        mImageUrlAnswerDetailsEditText.setOnTouchListener(mTouchListener);
        mCategorySpinner.setOnTouchListener(mTouchListener);
        // OnTouchListener used to check if a user has changed -- end
    }


    /**
     * Spinner entries come from Questions.getAllCategories(). insertQuestion treats the entry
     * "Select Subject" as no choice.
     */
    private void setupSpinner(){
        String[] subjectTypes = Questions.getAllCategories();

        // Create an ArrayAdapter to fill Spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                subjectTypes);
        // When the spinner is clicked, it should show a number of options
       spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       // Spinner is assigned the adapter created above
        mCategorySpinner.setAdapter(spinnerAdapter);

    }


    /**
     * Reads every field, then validates the required ones in a fixed order. On the first failure
     * it shows that field's message and returns without saving or finishing. The answer details
     * and the three image URL fields are never checked, so they may be saved empty. After a save
     * attempt the editor always finishes, whether or not the save succeeded.
     */
    private void insertQuestion(){
        String category = " ";

        String question = mQuestionEditText.getText().toString().trim();

        String questionResourceId = mQuestionImageResourcIdEditText.getText().toString().trim();

        String option1 = mOption1EditText.getText().toString().trim();
        String option2 = mOption2EditText.getText().toString().trim();
        String option3 = mOption3EditText.getText().toString().trim();
        String option4 = mOption4EditText.getText().toString().trim();
        String question_answerDetails = mAnswerDetailsEditText.getText().toString().trim();
        String question_yearly_frequency = mQuestionYearlyFrequencyEditText.getText().toString().trim();

        String imageUrlQuestion = mImageUrlQuestionEditText.getText().toString().trim();
        String imageUrlDashboard = mImageUrlDashboardEditText.getText().toString().trim();
        String imageUrlAnswerDetail = mImageUrlAnswerDetailsEditText.getText().toString().trim();
        // Replaces the placeholder assigned at the top with the chosen spinner entry.
        category = mCategorySpinner.getSelectedItem().toString().trim();

        String answer_nr = mAnswerEditText.getText().toString().trim();

        // All the text fields are empty, then return without doing anything else
        if( currentQuestionUri == null && TextUtils.isEmpty(question)&& TextUtils.isEmpty(option1)
                && TextUtils.isEmpty(option2)&& TextUtils.isEmpty(option3)&& TextUtils.isEmpty(option4)
                && TextUtils.isEmpty(answer_nr)&& TextUtils.isEmpty(question_yearly_frequency)
                &&( TextUtils.isEmpty(category)|| "Select Subject".equals(category))){

            Toast.makeText(this, "Please enter all required values", Toast.LENGTH_SHORT).show();
            return;

        }

        if ((TextUtils.isEmpty(question))|| question == null){
            Toast.makeText(this, "Please enter the exam question",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The image resource id is required even for questions without an image; the message asks
        // for -1 in that case.
        if ( (TextUtils.isEmpty(questionResourceId))|| questionResourceId == null){

            Toast.makeText(this, "Please enter -1 if no image",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ((TextUtils.isEmpty(option1))||option1 == null){
            Toast.makeText(this, "Please enter value for option1",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ((TextUtils.isEmpty(option2))||option2 == null){
            Toast.makeText(this, "Please enter value for option2",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ((TextUtils.isEmpty(option3))||option3 == null){
            Toast.makeText(this, "Please enter value for option3",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ((TextUtils.isEmpty(option4))||option4 == null){
            Toast.makeText(this, "Please enter value for option4",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // If the answer_nr text field is empty, don't create an entry
        if ((TextUtils.isEmpty(answer_nr))||answer_nr == null) {
            Toast.makeText(this, "Please enter value for answer",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ((TextUtils.isEmpty(question_yearly_frequency))||question_yearly_frequency == null){
            Toast.makeText(this, "Please enter year",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ((TextUtils.isEmpty(category) || category == null || "Select Subject".equals(category))){
            Toast.makeText(this, "Please select category",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The numeric fields are parsed only once they are known to be filled in
        int question_image_resource_id = Integer.valueOf(questionResourceId);
        int answer_nr_int = Integer.valueOf(answer_nr);

       // Now we have validated, but just before creating entry let us declare
        ContentValues values = new ContentValues();
        values.put("question", question);
        values.put("question_image_resource_id", question_image_resource_id);
        values.put("option1",option1);
        values.put("option2",option2);
        values.put("option3",option3);
        values.put("option4",option4);
        values.put("answer_nr", answer_nr_int);
        values.put("answer_details", question_answerDetails);
        values.put("question_yearly_frequency", question_yearly_frequency);
        values.put("imageUrlQuestion", imageUrlQuestion);
        values.put("imageUrlDashboard", imageUrlDashboard);
        values.put("imageUrlAnswerDetail", imageUrlAnswerDetail);
        values.put("Category", category);

        // The presence of a URI decides between updating the loaded question and inserting a new
        // one. An update that touches 0 rows is reported as a failure.
        if (currentQuestionUri != null){

            int rowsUpdated = getContentResolver().update(currentQuestionUri, values,
                    null, null);
            // Show a message box to the user telling him the result of editing his question
            if (rowsUpdated ==0){

                Toast.makeText(this, getString(R.string.question_update_fail), Toast.LENGTH_LONG).show();

            }else {
                // Otherwise, everything is ok. tell the user that the question has been updated
                Toast.makeText(this, getString(R.string.question_update_success), Toast.LENGTH_LONG).show();
            }

        }else {
            // We are trying to add a new question, so let us show the user if the question was added
            // successfully or not

            Uri addedQuestionUri = getContentResolver().insert(ExamContract.QuestionsTable.CONTENT_URI,
                    values);

            if (addedQuestionUri == null ){
                // If there is no uri, then the insert failed
                Toast.makeText(this, getString(R.string.editor_insert_question_failed), Toast.LENGTH_SHORT).show();
            }else {

                // WOW!!! that means data has been inserted
                String uriString = String.valueOf(addedQuestionUri.getLastPathSegment());
                Toast.makeText(this, getString(R.string.editor_insert_question_successful)
                        +uriString, Toast.LENGTH_SHORT).show();
            }
        }

        // Close the editor
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_editor, menu);
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Save, delete, sign out and up are handled here. Any other item goes to the superclass.
        switch (item.getItemId()){

            case R.id.action_save:
               insertQuestion();
               return true;

            case R.id.action_delete:
                showDeleteConfirmationDialog();
                return true;

            case R.id.sign_out_menu:
                // Since the sign out is at the start activity,
                // start the main activity. This MainActivity is the initial activity to the startActivity
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                return true;

            case android.R.id.home:
                // If question has changed, explain to user about potential losing of data
                if (!mQuestionHasChanged){

                    NavUtils.navigateUpFromSameTask(this);
                    return true;
                }
                // Otherwise it has changed and details are not yet saved
                // let the user know that and advise him based on his response
                DialogInterface.OnClickListener discardButtonClickListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // User clicked "Discard" button, navigate to parent activity.
                                NavUtils.navigateUpFromSameTask(EditorActivity.this);
                                finish();
                            }
                        };
                // Show a dialog that notifies the user they have unsaved changes
                showUnsavedChangesDialog(discardButtonClickListener);
                return true;

                default:
                    return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Back behaves normally when nothing was touched. Otherwise the same unsaved-changes dialog is
     * shown, and discarding there only finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // If the question hasn't changed, continue with handling back button press
        if (!mQuestionHasChanged) {
            super.onBackPressed();
            return;
        }

        // Otherwise if there are unsaved changes, setup a dialog to warn the user.
        // Create a click listener to handle the user confirming that
        // changes should be discarded.
        DialogInterface.OnClickListener discardButtonClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // User clicked "Discard" button, close the current activity.
                        finish();
                    }
                };

        // Show dialog that there are unsaved changes
        showUnsavedChangesDialog(discardButtonClickListener);
    }


    /**
     * The caller decides what "Discard" does. "Keep editing" only dismisses the dialog and leaves
     * the fields and the change flag as they are.
     */
    private void showUnsavedChangesDialog(DialogInterface.OnClickListener discardButtonClickListener) {
        // Create an AlertDialog.Builder and set the message, and click listeners
        // for the positive and negative buttons on the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.unsaved_changes_dialog_msg);
        builder.setPositiveButton(R.string.discard, discardButtonClickListener);
        // The dialog reference is checked before it is dismissed.
        builder.setNegativeButton(R.string.keep_editing, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // User clicked the "Keep editing" button, so dismiss the dialog
                // and continue editing the question.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Create and show the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Asks before deleting. Confirming runs deleteQuestion, which reports the result and finishes
     * the editor. Cancelling only dismisses the dialog.
     */
    private void showDeleteConfirmationDialog() {
        // Create an AlertDialog.Builder and set the message, and click listeners
        // for the postivie and negative buttons on the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_dialog_msg);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User clicked the "Delete" button, so delete the question.
                deleteQuestion();
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User clicked the "Cancel" button, so dismiss the dialog
                // and continue editing the question.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Create and show the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Without a URI nothing is deleted and rowsDeleted stays 0, so the failure message is shown.
     * The activity finishes either way.
     */
    private void deleteQuestion(){

        // Perform a delete only if an existing question is available
        int rowsDeleted = 0;

        if ( currentQuestionUri !=  null){

            rowsDeleted = getContentResolver().delete(currentQuestionUri,
                    null, null);

        }

        // Display to the user that the operation(delete) was successful or was a failure
        if (rowsDeleted == 0){

            Toast.makeText(this, R.string.editor_delete_question_failed, Toast.LENGTH_LONG).show();

        }else {

            Toast.makeText(this, R.string.editor_delete_question_successful, Toast.LENGTH_LONG).show();

        }

        // finish the activity
        finish();
    }


    /**
     * Builds a background query for the question at the current URI. The column list matches the
     * keys written in insertQuestion, plus _id.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // A new question has nothing to load
        if ( currentQuestionUri == null){
            return null;
        }

        String[] projection ={ "_id",
                "question",
                "question_image_resource_id",
                "option1",
                "option2",
                "option3",
                "option4",
                "answer_nr",
                "answer_details",
                "question_yearly_frequency",
                "imageUrlQuestion",
                "imageUrlDashboard",
                "imageUrlAnswerDetail",
                "Category"};

        // Load the question in the background.
        return new CursorLoader(this,
                currentQuestionUri,
                projection,
                null,
                null,
                null);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // An empty or missing cursor leaves the fields as they are.
        if (cursor == null ||cursor.getCount() < 1){

            return;

        }

        // Only the first row is used; the URI is expected to address a single question.
        if (cursor.moveToFirst()){

            int questionColumnIndex = cursor.getColumnIndex("question");
            int questionResourceIdColumnIndex = cursor.getColumnIndex("question_image_resource_id");
            int option_1_ColumnIndex = cursor.getColumnIndex("option1");
            int option_2_ColumnIndex = cursor.getColumnIndex("option2");
            int option_3_ColumnIndex = cursor.getColumnIndex("option3");
            int option_4_ColumnIndex = cursor.getColumnIndex("option4");
            int answerColumnIndex = cursor.getColumnIndex("answer_nr");
            int answerDetailsColumnIndex = cursor.getColumnIndex("answer_details");
            int yearlyFrequencyColumnIndex = cursor.getColumnIndex("question_yearly_frequency");
            int imageUrlQuestionColumnIndex = cursor.getColumnIndex("imageUrlQuestion");
            int imageUrlDashboardColumnIndex = cursor.getColumnIndex("imageUrlDashboard");
            int imageUrlAnswerDetailColumnIndex = cursor.getColumnIndex("imageUrlAnswerDetail");
            int categoryColumnIndex = cursor.getColumnIndex("Category");



            // Extracting the values above from the database
            String question = cursor.getString(questionColumnIndex);
            // The image resource id and the answer number are read as ints and shown as decimal
            // text. That is the same form insertQuestion parses back with Integer.valueOf on save.
            int questionResourceId = cursor.getInt(questionResourceIdColumnIndex);
            String option1 = cursor.getString(option_1_ColumnIndex);
            String option2 = cursor.getString(option_2_ColumnIndex);
            String option3 = cursor.getString(option_3_ColumnIndex);
            String option4 = cursor.getString(option_4_ColumnIndex);
            int answer = cursor.getInt(answerColumnIndex);
            String answerDetails = cursor.getString(answerDetailsColumnIndex);
            String questionYearlyFrequency = cursor.getString(yearlyFrequencyColumnIndex);
            String imgUrlQuestion = cursor.getString(imageUrlQuestionColumnIndex);
            String imageUrlDashboard = cursor.getString(imageUrlDashboardColumnIndex);
            String imageUrlAnswerDetail = cursor.getString(imageUrlAnswerDetailColumnIndex);

            String category = cursor.getString(categoryColumnIndex);

            mQuestionEditText.setText(question);
            mQuestionImageResourcIdEditText.setText(Integer.toString(questionResourceId));
            mOption1EditText.setText(option1);
            mOption2EditText.setText(option2);
            mOption3EditText.setText(option3);
            mOption4EditText.setText(option4);
            mAnswerEditText.setText(Integer.toString(answer));
            mAnswerDetailsEditText.setText(answerDetails);
            mQuestionYearlyFrequencyEditText.setText(questionYearlyFrequency);
            mImageUrlQuestionEditText.setText(imgUrlQuestion);
            mImageUrlDashboardEditText.setText(imageUrlDashboard);
            mImageUrlAnswerDetailsEditText.setText(imageUrlAnswerDetail);

           mCategorySpinner.setSelection(((ArrayAdapter<String>) mCategorySpinner.getAdapter()).getPosition(category));
        }
}


    /**
     * Clears every field so no data from the reset cursor stays on screen. The spinner loses its
     * adapter entirely rather than being set back to a default entry.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        mQuestionEditText.getText().clear();
        mQuestionImageResourcIdEditText.getText().clear();
        mOption1EditText.getText().clear();
        mOption2EditText.getText().clear();
        mOption3EditText.getText().clear();
        mOption4EditText.getText().clear();
        mCategorySpinner.setAdapter(null);
        mAnswerEditText.getText().clear();
        mQuestionYearlyFrequencyEditText.getText().clear();
        mAnswerDetailsEditText.getText().clear();

        mImageUrlQuestionEditText.getText().clear();
        mImageUrlDashboardEditText.getText().clear();
        mImageUrlAnswerDetailsEditText.getText().clear();

        }

}
