package minovia.weeglo.net;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What Android does for the app before its first screen, and the question bank the tests start
 * from. Robolectric has made App already; it makes the manifest's providers only on first use.
 */
final class AppHost {

    private AppHost() {
    }

    /**
     * Each test has a new application and database, so the helper that the last test shared is
     * dropped; then each provider of the manifest is made, as Android does at start (Picasso.get()
     * needs its own).
     */
    static void start() throws Exception {
        Field instance = ExamDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** Adds a question through the app's provider and returns its _id. */
    static long addQuestion(String category, int answerNr, String imageUrlDashboard) {
        ContentValues values = new ContentValues();
        values.put("question", "Question " + answerNr);
        values.put("question_image_resource_id", -1);
        values.put("option1", "A");
        values.put("option2", "B");
        values.put("option3", "C");
        values.put("option4", "D");
        values.put("answer_nr", answerNr);
        values.put("question_yearly_frequency", "2019");
        values.put("imageUrlDashboard", imageUrlDashboard);
        values.put("Category", category);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ExamContract.QuestionsTable.CONTENT_URI, values));
    }
}
