/*
 * Robolectric tests of the app's start. They check that the application registers its notification
 * channels, and that the launcher intent resolves to MainActivity, whose button opens the catalog
 * with no subject chosen.
 */
package minovia.weeglo.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: `mvn -B test -Dtest=AppTest` starts it as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Needs no AppHost.start, because the channels come from the application object, which
     * Robolectric has already created.
     */
    @Test
    public void startCreatesTheFourNotificationChannels() {
        NotificationManager manager =
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly four channels, each checked below by id and display name.
        assertEquals(4, manager.getNotificationChannels().size());
        assertEquals("Exam Updates", manager.getNotificationChannel(App.CHANNEL_1_ID).getName());
        assertEquals("Promotions", manager.getNotificationChannel(App.CHANNEL_2_ID).getName());
        assertEquals("Latest Music Updates", manager.getNotificationChannel(App.CHANNEL_3_ID).getName());
        assertEquals("Other Media Promotions", manager.getNotificationChannel(App.CHANNEL_4_ID).getName());
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        // Clears the shared helper and creates the manifest's providers before any screen opens.
        AppHost.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup drives the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.button_open_catalog).performClick();
        // Robolectric records the started intent instead of launching it, so the catalog is built
        // from that intent by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), opened.getComponent().getClassName());

        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, opened).setup().get();
        // The spinner opens on its first entry, the no-choice placeholder.
        assertEquals("Select Subject",
                ((Spinner) catalog.findViewById(R.id.spinner_category_catalog_view))
                        .getSelectedItem());
    }
}
