/*
 * Robolectric tests of starting an exam from the catalog and returning its result. They check that
 * the placeholder subject is refused, that a finished exam's score and rounded percentage are
 * shown and kept for a new catalog, and that a subject with no questions leaves the stored score
 * alone. The catalog's for-result intent is captured and replayed into a real ExamActivity, and
 * the exam's result is fed back with receiveResult.
 */
package minovia.weeglo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the subject at the given position and presses Start exam. */
    private static CatalogActivity startExam(int subject) {
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        ((Spinner) catalog.findViewById(R.id.spinner_category_catalog_view)).setSelection(subject);
        // Start exam reads the spinner's current position.
        catalog.findViewById(R.id.button_start_exam).performClick();
        return catalog;
    }

    @Test
    public void selectSubjectIsRefused() {
        // Position 0 is the placeholder, so no exam starts.
        CatalogActivity catalog = startExam(0);
        assertEquals("Please select a subject to begin.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(catalog).getNextStartedActivity());
    }

    @Test
    public void examResultIsShownAndStoredRounded() {
        // Biology is the third entry of Questions.getAllCategories().
        AppHost.addQuestion("Biology", 1, null);
        AppHost.addQuestion("Biology", 2, null);
        AppHost.addQuestion("Biology", 3, null);
        // The Physics row must stay out of the Biology exam, which keeps the question count at
        // three.
        AppHost.addQuestion("Physics", 4, null);
        CatalogActivity catalog = startExam(3);
        // The catalog starts the exam for a result, so the captured intent carries the chosen
        // subject.
        ShadowActivity.IntentForResult started = shadowOf(catalog).getNextStartedActivityForResult();

        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, started.intent).setup().get();
        RadioGroup options = exam.findViewById(R.id.radio_group);
        // Choosing 1, 2 and 4 against answers 1, 2 and 3 gives two right; the third confirm ends
        // the exam.
        for (int chosen : new int[]{1, 2, 4}) {
            // Radio buttons are 0-based children, hence chosen - 1.
            options.getChildAt(chosen - 1).performClick();
            exam.findViewById(R.id.button_confirm).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        // Delivers the exam's result to the catalog, as the system would when the exam closes.
        shadowOf(catalog).receiveResult(started.intent, shadowOf(exam).getResultCode(),
                shadowOf(exam).getResultIntent());
        assertEquals(" 2", text(catalog, R.id.last_test_score_view));
        // 2 of 3 is 66.67%, which is shown rounded as 67%.
        assertEquals(" 67%", text(catalog, R.id.last_test_percentage_view));

        // A new catalog shows the values kept in the shared preferences.
        CatalogActivity reopened = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        assertEquals(" 2", text(reopened, R.id.last_test_score_view));
        assertEquals(" 67%", text(reopened, R.id.last_test_percentage_view));

        // 7 of 9 is 77.78%, shown rounded.
        shadowOf(catalog).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(ExamActivity.EXTRA_SCORE, 7).putExtra(ExamActivity.EXTRA_QUESTION_COUNT, 9));
        // This result is sent directly, without running an exam, to check the rounding alone.
        assertEquals(" 78%", text(catalog, R.id.last_test_percentage_view));
    }

    @Test
    public void anEmptySubjectLeavesTheLastScore() {
        // Stores an earlier score of 5 before the exam.
        catalogPrefs().edit().putInt(CatalogActivity.KEY_LASTSCORE, 5).apply();
        // Position 1 is Mathematics, which has no questions in this test.
        CatalogActivity catalog = startExam(1);
        ShadowActivity.IntentForResult started = shadowOf(catalog).getNextStartedActivityForResult();

        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, started.intent).setup().get();
        // The exam finished in onCreate without setting a result, so the code is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exam).getResultCode());
        shadowOf(catalog).receiveResult(started.intent, shadowOf(exam).getResultCode(),
                shadowOf(exam).getResultIntent());
        assertEquals(" 5", text(catalog, R.id.last_test_score_view));
        // The stored value is unchanged, not only the text on screen.
        assertEquals(5, catalogPrefs().getInt(CatalogActivity.KEY_LASTSCORE, 0));
    }

    /**
     * The same preferences file and mode the catalog uses.
     */
    private static SharedPreferences catalogPrefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(CatalogActivity.SHARED_PREFS, Context.MODE_PRIVATE);
    }
}
