package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.ui2.ContactsTest.FamilyKit;

/** J36: the anniversaries module keeps adding behind Gold. */
@RunWith(RobolectricTestRunner.class)
public class AnniversariesTest {

    @Before
    public void setUp() {
        FamilyKit.reset();
    }

    @Test
    public void freeFamilyAddingAnAnniversaryOpensThePaywall() {
        FamilyKit.signIn();
        MainActivity main = FamilyKit.mainOn(14);
        ((AnniverFragment) main.currentFragment).addButton.performClick();

        Intent paywall = FamilyKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(4, paywall.getIntExtra("clickbuytype", -1));
        assertTrue(FamilyKit.store().findAnniversariesByCircle(FamilyKit.CIRCLE).isEmpty());
    }
}
