/*
 * Robolectric tests of EditorActivity in add mode (no data URI) and edit mode (a row URI). They
 * cover the required-field checks, saving through the provider, loading an existing row, deleting
 * after confirmation, the unsaved-changes prompt for back and up, and sign-out. Each test starts
 * with AppHost.start, and the helpers read rows back through the content resolver to check what
 * reached the table.
 */
package minovia.weeglo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.app.NavUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    private static final Uri QUESTIONS = ExamContract.QuestionsTable.CONTENT_URI;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * ACTION_EDIT is used for adding too; a null data URI is what puts the editor in add mode, as
     * the title checks confirm.
     */
    private static EditorActivity openEditor(Uri uri) {
        return Robolectric.buildActivity(EditorActivity.class, new Intent(Intent.ACTION_EDIT, uri))
                .setup().get();
    }

    private static EditText field(EditorActivity editor, int id) {
        return editor.findViewById(id);
    }

    /**
     * Reads one row through the provider's row URI; returns null when no row has that id, which
     * the delete test relies on.
     */
    private static String question(long id) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentUris.withAppendedId(QUESTIONS, id), new String[]{"question"}, null, null, null);
        // moveToFirst is false for an empty cursor, which is how a missing row becomes null.
        String question = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return question;
    }

    /** Fills the fields that insertQuestion requires, in the order it checks them. */
    private static void fillRequired(EditorActivity editor, String... values) {
        // Eight fields; values must be passed in this order, and passing fewer would throw an
        // index error.
        int[] required = {R.id.edit_question_view, R.id.edit_questionImageResourceId_view,
                R.id.edit_option1_view, R.id.edit_option2_view, R.id.edit_option3_view,
                R.id.edit_option4_view, R.id.edit_answer_view, R.id.edit_question_yearly_frequency_view};
        for (int i = 0; i < required.length; i++) {
            field(editor, required[i]).setText(values[i]);
        }
    }

    private static void save(EditorActivity editor) {
        // Biology is the third entry of Questions.getAllCategories().
        ((Spinner) editor.findViewById(R.id.spinner_category)).setSelection(3);
        // A subject must be chosen before saving, so the spinner is set first.
        shadowOf(editor).clickMenuItem(R.id.action_save);
    }

    @Test
    public void addChecksTheFieldsInOrderThenStoresTheQuestion() {
        // A null URI opens the editor in add mode.
        EditorActivity editor = openEditor(null);
        assertEquals(editor.getString(R.string.add_a_question), editor.getTitle().toString());
        field(editor, R.id.edit_question_view).setText("What is a cell?");
        save(editor);
        // Only the question is filled, so the next required field, the image id, is the one
        // reported, and the editor stays open.
        assertEquals("Please enter -1 if no image", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // A fresh editor, so nothing from the refused attempt carries over.
        editor = openEditor(null);
        fillRequired(editor, "What is a cell?", "-1", "A unit of life", "A rock", "A gas", "A star", "1", "2019");
        save(editor);
        // The success toast is this string followed by the new row's id; stripping the prefix
        // gives the id, for example the prefix plus "1" yields 1.
        String saved = editor.getString(R.string.editor_insert_question_successful);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved));
        long id = Long.parseLong(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertEquals("What is a cell?", question(id));
        // The stored category comes from spinner position 3.
        assertEquals("Biology", ExamDbHelper.getInstance(editor).getAllQuestions().get(0).getCategory());
    }

    @Test
    public void editLoadsTheQuestionAndSavesTheUpdate() throws InterruptedException {
        // Adds a row with answer 2, so its question text is "Question 2".
        long id = AppHost.addQuestion("Physics", 2, null);
        EditorActivity editor = openEditor(ContentUris.withAppendedId(QUESTIONS, id));
        assertEquals(editor.getString(R.string.edit_question), editor.getTitle().toString());
        // The CursorLoader loads on a background thread and delivers on the main looper.
        for (int i = 0; i < 100 && field(editor, R.id.edit_option4_view).length() == 0; i++) {
            // Polls up to 100 times, 20 ms apart (about two seconds), until option 4 is filled,
            // which shows the load has been delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Question 2", field(editor, R.id.edit_question_view).getText().toString());
        // The stored -1 image id comes back as text in its field.
        assertEquals("-1", field(editor, R.id.edit_questionImageResourceId_view).getText().toString());
        assertEquals("2", field(editor, R.id.edit_answer_view).getText().toString());
        assertEquals("2019", field(editor, R.id.edit_question_yearly_frequency_view).getText().toString());
        // The spinner is moved to the row's stored category.
        assertEquals("Physics",
                ((Spinner) editor.findViewById(R.id.spinner_category)).getSelectedItem());

        field(editor, R.id.edit_question_view).setText("What is mass?");
        save(editor);
        assertEquals(editor.getString(R.string.question_update_success), ShadowToast.getTextOfLatestToast());
        // The update reached the table, not only the screen.
        assertEquals("What is mass?", question(id));

        // A question that is gone is not updated.
        editor = openEditor(ContentUris.withAppendedId(QUESTIONS, id + 1));
        // id + 1 was never inserted, so nothing loads and the fields are filled by hand.
        fillRequired(editor, "What is mass?", "-1", "A", "B", "C", "D", "1", "2019");
        save(editor);
        // The provider updates 0 rows for a missing id, which the editor reports as a failure.
        assertEquals(editor.getString(R.string.question_update_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheQuestion() {
        long id = AppHost.addQuestion("Physics", 2, null);
        EditorActivity editor = openEditor(ContentUris.withAppendedId(QUESTIONS, id));
        // Delete first opens a confirmation dialog.
        shadowOf(editor).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.delete_dialog_msg),
                shadowOf(dialog).getMessage().toString());
        // The row is still there: asking alone deletes nothing.
        assertEquals("Question 2", question(id));

        // The positive button confirms; idling the looper lets the delete and its toast complete.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is gone, so the read-back returns null.
        assertNull(question(id));
        assertEquals(editor.getString(R.string.editor_delete_question_successful),
                ShadowToast.getTextOfLatestToast());
        // After deleting, the editor closes itself.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aTouchedFieldMakesBackAndUpAskFirst() {
        EditorActivity editor = openEditor(null);
        long now = SystemClock.uptimeMillis();
        // A touch with ACTION_DOWN at a point inside the field counts as a change, without any
        // text being typed.
        field(editor, R.id.edit_option1_view).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        // Back with a touched field shows the unsaved-changes dialog instead of leaving.
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.unsaved_changes_dialog_msg),
                shadowOf(dialog).getMessage().toString());
        // The negative button keeps editing: the dialog closes and the editor stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // android.R.id.home is the Up button, which prompts in the same way.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.unsaved_changes_dialog_msg),
                shadowOf(dialog).getMessage().toString());
        // Up would lead to the catalog, the editor's parent activity.
        assertEquals(CatalogActivity.class.getName(),
                NavUtils.getParentActivityIntent(editor).getComponent().getClassName());
        // The positive button discards the changes, and the editor finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void signOutOpensMainActivity() {
        EditorActivity editor = openEditor(null);
        // Sign-out works from the editor even in add mode.
        shadowOf(editor).clickMenuItem(R.id.sign_out_menu);
        assertEquals(MainActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
