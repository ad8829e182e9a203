/*
 * Tests of the expense editor's save rules against one trip, Rome, created after signing in before
 * each test. Each test opens the trip's detail screen and taps its add button to start
 * CreateExpenseActivity. It then taps the Save menu item and checks whether the editor finished
 * and which expenses the trip now holds.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * J43 rules of the expense editor: save stays off until the expense has a title; an empty amount
 * is saved as zero; a family without categories files it under the built-in Default category; an
 * expense needs a member of its trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ExpenseRulesTest {
    /**
     * Set up fresh for each test; the last test removes its members.
     */
    private TripRecord rome;

    @Before
    public void setUp() {
        TripKit.signIn();
        // The end is one millisecond before the utc(2027, 4, 8) instant, so it stops just short of
        // that day.
        rome = TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 8) - 1);
    }

    private static CreateExpenseActivity newExpense() {
        TripActivity detail = TripDetailTest.open("Rome");
        Ui.tap(TripDetailTest.addButton(detail));
        return (CreateExpenseActivity) Ui.follow(5);
    }

    @Test
    public void anUntitledExpenseCannotBeSaved() {
        CreateExpenseActivity editor = newExpense();
        Ui.type(editor.findViewById(R.id.amount_et), "9");
        // An amount alone leaves save off; Save is still tapped to show that nothing is stored and
        // the editor stays open.
        assertFalse(editor.findViewById(R.id.save_rl).isEnabled());
        Family.tapMenuItem(editor, "Save");

        assertFalse(editor.isFinishing());
        assertTrue(TripKit.expenses(rome).isEmpty());
        // A title typed into payee_et is what turns save on.
        Ui.type(editor.findViewById(R.id.payee_et), "Taxi");
        assertTrue(editor.findViewById(R.id.save_rl).isEnabled());
    }

    @Test
    public void anExpenseWithAnEmptyAmountIsSavedAsZeroUnderTheDefaultCategory() {
        CreateExpenseActivity editor = newExpense();
        // Fails unless the category row shows Default before saving.
        Ui.withText(editor.findViewById(R.id.category_rl), "Default");
        Ui.type(editor.findViewById(R.id.payee_et), "Tip");
        Family.tapMenuItem(editor, "Save");

        assertTrue(editor.isFinishing());
        ArrayList<TripRecord> stored = TripKit.expenses(rome);
        assertEquals(1, stored.size());
        assertEquals("Tip", stored.get(0).getFc_title());
        // The amount is stored as text; an empty field must parse to exactly 0.0.
        assertEquals(0.0, Double.parseDouble(stored.get(0).getFc_amount()), 0.0);
        assertEquals(TripDetailTest.DEFAULT, stored.get(0).getFc_priority());
    }

    @Test
    public void anExpenseOfATripWithoutMembersIsNotSaved() {
        // The memberless trip is stored before the editor opens, so the editor reads it without
        // members.
        rome.setFc_whichPeople(null);
        Family.store().updateFamilyRecord(rome, true, TripKit.email, "Tess");
        CreateExpenseActivity editor = newExpense();
        Ui.type(editor.findViewById(R.id.payee_et), "Taxi");
        Family.tapMenuItem(editor, "Save");

        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.no_member), ShadowToast.getTextOfLatestToast());
        assertTrue(TripKit.expenses(rome).isEmpty());
    }
}
