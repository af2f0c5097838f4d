/*
 * Robolectric test that the upgrade screen opens with both payment buttons disabled, answers an
 * empty or unrecognised code with a toast, and leaves the stored question count unchanged.
 */
package minovia.weeglo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void emptyAndWrongCodesAreRefusedAndAddNothing() {
        // Seeds one question so the final count has a nonzero baseline: each refused code must
        // leave it at exactly 1.
        AppHost.addQuestion("Biology", 1, null);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        assertFalse(upgrade.findViewById(R.id.button_upgrade_with_mobile_money).isEnabled());
        assertFalse(upgrade.findViewById(R.id.button_upgrade_with_debit_credit_card).isEnabled());

        // The code field is still empty here, so this exercises the empty-input branch before any
        // text is typed.
        upgrade.findViewById(R.id.button_save_upgrade_code).performClick();
        assertEquals("Please enter purchased code", ShadowToast.getTextOfLatestToast());

        ((EditText) upgrade.findViewById(R.id.editT_upgrade_view)).setText("not-a-code");
        upgrade.findViewById(R.id.button_save_upgrade_code).performClick();
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ExamDbHelper.getInstance(upgrade).getAllQuestions().size());
    }
}
