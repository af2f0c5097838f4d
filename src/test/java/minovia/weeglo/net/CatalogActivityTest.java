/*
 * Robolectric tests of CatalogActivity's dashboard label, upgrade button and menu items. Each test
 * starts from a fresh helper and providers via AppHost.start, builds a catalog and checks the
 * intents it starts and the text it shows.
 */
package minovia.weeglo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    /**
     * The page that both Help and sign-out are expected to open.
     */
    private static final String HELP = "http://exam-app.example/index.php/apps/";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private static CatalogActivity openCatalog() {
        // Builds a new catalog on each call, so it reads the database as it is at that moment.
        return Robolectric.buildActivity(CatalogActivity.class).setup().get();
    }

    @Test
    public void dashboardShowsTheNewestQuestionsImageIdOrIde0() {
        // The newest question has a dashboard URL, so the label shows "ide" followed by that row's
        // id.
        long id = AppHost.addQuestion("Biology", 1, "http://127.0.0.1:9/dashboard.png");
        assertEquals("ide" + id,
                ((TextView) openCatalog().findViewById(R.id.imageIdView)).getText().toString());

        // The newest question now has no dashboard URL, so the label falls back to ide0 even
        // though an older row has one.
        AppHost.addQuestion("Biology", 1, null);
        assertEquals("ide0",
                ((TextView) openCatalog().findViewById(R.id.imageIdView)).getText().toString());
    }

    @Test
    public void upgradeButtonOpensUpgradeActivity() {
        CatalogActivity catalog = openCatalog();
        View upgrade = catalog.findViewById(R.id.upgrade_for_more_access);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpOpensTheHelpPage() {
        CatalogActivity catalog = openCatalog();
        // clickMenuItem goes through the activity's options-item handling, as a real tap would.
        shadowOf(catalog).clickMenuItem(R.id.help_menu);
        Intent help = shadowOf(catalog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Uri.parse(HELP), help.getData());
    }

    @Test
    public void signOutReturnsToMainActivityAndOpensTheBrowser() {
        ActivityController<CatalogActivity> controller =
                Robolectric.buildActivity(CatalogActivity.class).setup();
        CatalogActivity catalog = controller.get();
        shadowOf(catalog).clickMenuItem(R.id.sign_out_menu);
        // The first intent is the browser view of the help page.
        assertEquals(Uri.parse(HELP), shadowOf(catalog).getNextStartedActivity().getData());
        // The browser covers the catalog before sign-out completes.
        controller.pause().stop();

        // Pending main-thread work runs only when the looper is idled, so the toast and the second
        // intent appear only after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Successfully signed out", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(catalog).getNextStartedActivity().getComponent().getClassName());
        // Sign-out ends by finishing the catalog, leaving MainActivity on top.
        assertTrue(catalog.isFinishing());
    }
}
