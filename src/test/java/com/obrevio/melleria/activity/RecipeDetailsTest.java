/*
 * Exercises the recipe details screen by touch. Setup signs in under a circle id made unique with
 * a random UUID and adds a Pancakes recipe whose two ingredients are joined by RecipeUrlActivity's
 * separator; open then walks from the Recipes screen to that recipe's row. The tests touch the
 * shopping, calendar and favorite rows and read the results back from the local store: tasks under
 * the chosen list, events in the circle, and getRecipes(1, ...), which these tests use as the
 * favorites list. Dialog choices and confirmations go through ContactsTest's helpers.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import app.ui2.ContactsTest;
import app.ui2.RecipesTest;

/** J40 by touch: a recipe's ingredients onto a shopping list, the meal onto the calendar, the recipe a favorite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class RecipeDetailsTest {
    private String circle;
    private String email;
    /**
     * Set again for each test in setUp; its recipeID is what the favorites checks compare against.
     */
    private Recipe recipe;

    @Before
    public void setUp() {
        Family.reset();
        // The random suffix keeps each test's circle and owner email apart from rows other tests
        // may have left.
        circle = "circle-family-" + UUID.randomUUID();
        email = "owner-" + circle + "@family.example";
        Family.signIn(circle, email, "Tara");
        // The ingredients are stored as one string; the separator splits it into flour and milk,
        // the two items checked later.
        recipe = RecipesTest.addRecipe(circle, email, "Pancakes", "flour" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "milk");
    }

    /** Main screen, Recipes, the recipe's row. */
    static RecipeDetails open() {
        Activity main = RecipesTest.recipes();
        // The row is found by its title text inside the view pager.
        Ui.tapText(main.findViewById(R.id.viewpager), "Pancakes");
        Activity screen = Ui.follow(5);
        assertTrue(screen instanceof RecipeDetails);
        return (RecipeDetails) screen;
    }

    @Test
    public void ingredientsAreAddedToTheChosenShoppingList() {
        // A shopping list as the lists screen creates one (status 10).
        TaskDao list = new TaskDao();
        list.setTpIsList(true);
        list.setTpStatus(10);
        list.setTpCircleID(circle);
        list.setTpTitle("Groceries");
        // A random local key identifies the list; the added recipe is later found by using this
        // key as its parent.
        list.setTpLocalPK(UUID.randomUUID().toString());
        // The owner's email in spare field 1 is the same value the last test expects on every
        // added ingredient.
        list.setDataSpareField1(email);
        list.setDataSpareField2("0");
        list.setLastUpdateTime(System.currentTimeMillis());
        Family.store().insertList(list, false, email, "Tara", false);

        RecipeDetails screen = open();
        Ui.shot(screen, "recipe-details");
        // The row is matched by its shown string; the chooser then offers Groceries, and
        // confirming adds the ingredients and starts RecipeShoppingActivity.
        Ui.tapText(screen.findViewById(R.id.shopping_rl), screen.getString(R.string.addtoshoppinglist));
        ContactsTest.tapInDialog("Groceries");
        ContactsTest.confirm();
        Intent shopping = Ui.nextStarted(5);
        assertNotNull(shopping);
        assertEquals(RecipeShoppingActivity.class.getName(), shopping.getComponent().getClassName());

        // The store holds two levels: the recipe is one task under the list, and each ingredient
        // is a task under that recipe task, giving Groceries, then Pancakes, then flour and milk.
        ArrayList<TaskDao> added = Family.store().findTasksWithParent(circle, list.getTpLocalPK(), true, email);
        assertEquals(1, added.size());
        assertEquals("Pancakes", added.get(0).getTpTitle());
        ArrayList<TaskDao> items = Family.store().findTasksWithParent(circle, added.get(0).getTpLocalPK(), true, email);
        ArrayList<String> titles = new ArrayList<>();
        for (TaskDao item : items) {
            titles.add(item.getTpTitle());
            // Each new item is stored with sync status 1, the same value the calendar test expects
            // on its event.
            assertEquals(1, item.getSyncstatus());
        }
        assertEquals(2, titles.size());
        assertTrue(titles.contains("flour") && titles.contains("milk"));
        // The chosen list's key is remembered in preferences under chooseshoppinglist.
        assertEquals(list.getTpLocalPK(), Family.prefs().getString("chooseshoppinglist", ""));
    }

    @Test
    public void mealIsPutOnTheCalendarAsAnAllDayEvent() {
        RecipeDetails screen = open();
        Ui.tapText(screen.findViewById(R.id.calendar_rl), screen.getString(R.string.addtocalenndar));
        ContactsTest.confirm();

        ArrayList<CalendarItem> events = Family.store().getEvents(circle);
        assertEquals(1, events.size());
        CalendarItem meal = events.get(0);
        assertEquals("Pancakes", meal.getTitle());
        assertEquals(1, meal.getRepeatIsAllDay());
        assertEquals(1, meal.getSyncstatus());
        // Only the year and day of year are compared, so any time within the day passes; the
        // event's start is read in UTC and today in the app's time zone.
        GregorianCalendar today = new GregorianCalendar(AppPreferences.getInstance(Ui.app()).getTimeZone());
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(meal.getRepeatStartTime());
        assertEquals(today.get(Calendar.YEAR), day.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void favoriteRecipeIsListedUnderFavorites() {
        RecipeDetails screen = open();
        // The favorites start empty, so the single favorite after the tap can only come from that
        // tap.
        assertTrue(Family.store().getRecipes(1, circle, email).isEmpty());
        Ui.tap(screen.findViewById(R.id.favorite_rl));
        ArrayList<Recipe> favorites = Family.store().getRecipes(1, circle, email);
        assertEquals(1, favorites.size());
        assertEquals(recipe.recipeID, favorites.get(0).recipeID);
        // A second tap on the same row takes the favorite away again.
        Ui.tap(screen.findViewById(R.id.favorite_rl));
        assertTrue(Family.store().getRecipes(1, circle, email).isEmpty());
    }

    /** A favorite recipe put on a shopping list: the items are the user's, and un-favoriting holds. */
    @Test
    public void favoriteAddedToShoppingListIsOwnedAndCanBeUnfavorited() {
        TaskDao list = new TaskDao();
        list.setTpIsList(true);
        list.setTpStatus(10);
        list.setTpCircleID(circle);
        list.setTpTitle("Groceries");
        list.setTpLocalPK(UUID.randomUUID().toString());
        list.setDataSpareField1(email);
        list.setDataSpareField2("0");
        list.setLastUpdateTime(System.currentTimeMillis());
        Family.store().insertList(list, false, email, "Tara", false);

        RecipeDetails screen = open();
        // Favorited first, so the shopping flow runs on a recipe that is already a favorite.
        Ui.tap(screen.findViewById(R.id.favorite_rl));
        Ui.tapText(screen.findViewById(R.id.shopping_rl), screen.getString(R.string.addtoshoppinglist));
        ContactsTest.tapInDialog("Groceries");
        ContactsTest.confirm();
        // The started intent is not checked here; the test only needs the shopping flow to have
        // run.
        Ui.nextStarted(5);

        TaskDao added = Family.store().findTasksWithParent(circle, list.getTpLocalPK(), true, email).get(0);
        for (TaskDao item : Family.store().findTasksWithParent(circle, added.getTpLocalPK(), true, email)) {
            assertEquals(email, item.getDataSpareField1());
        }
        // Un-favoriting after the shopping flow must still remove the recipe from favorites.
        Ui.tap(screen.findViewById(R.id.favorite_rl));
        assertTrue(Family.store().getRecipes(1, circle, email).isEmpty());
    }
}
