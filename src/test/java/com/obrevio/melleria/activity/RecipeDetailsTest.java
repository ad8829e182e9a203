package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.dao.TaskDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.UUID;

import app.ui2.ContactsTest.FamilyKit;

/** J40: using a recipe: its ingredients onto a shopping list, the meal onto the calendar, marking it a favorite. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsTest {

    @Before
    public void setUp() {
        FamilyKit.reset();
    }

    static Recipe addRecipe() {
        Recipe recipe = new Recipe();
        recipe.circleID = FamilyKit.CIRCLE;
        recipe.createUserID = FamilyKit.EMAIL;
        recipe.title = "Pancakes";
        recipe.ingredient = "flour" + RecipeUrlActivity.INGREDIENT_SEPARATOR + "milk";
        recipe.createTime = System.currentTimeMillis();
        recipe.lastUpdateTime = recipe.createTime;
        FamilyKit.store().insertRecipe(recipe, false, FamilyKit.EMAIL, "Tara");
        return recipe;
    }

    /** The app's state as the launcher leaves it, then the details screen as the recipe list opens it. */
    static RecipeDetails open(Recipe recipe) {
        Robolectric.buildActivity(StartActivity.class,
                FamilyKit.app().getPackageManager().getLaunchIntentForPackage(FamilyKit.app().getPackageName())).setup();
        FamilyKit.idle();
        Intent open = new Intent(FamilyKit.app(), RecipeDetails.class).putExtra("recipeID", recipe.recipeID);
        // Not made visible: res/menu/recipedetailsmenu*.xml give the toolbar items no icons, and
        // onCreateOptionsMenu tints those icons (reported to the lead).
        return Robolectric.buildActivity(RecipeDetails.class, open).create().start().postCreate(null).resume().get();
    }

    @Test
    public void ingredientsAreAddedToTheChosenShoppingList() {
        FamilyKit.signIn();
        Recipe recipe = addRecipe();
        // A shopping list as the lists screen creates one (status 10).
        TaskDao list = new TaskDao();
        list.setTpIsList(true);
        list.setTpStatus(10);
        list.setTpCircleID(FamilyKit.CIRCLE);
        list.setTpTitle("Groceries");
        list.setTpLocalPK(UUID.randomUUID().toString());
        list.setDataSpareField1(FamilyKit.EMAIL);
        list.setDataSpareField2("0");
        list.setLastUpdateTime(System.currentTimeMillis());
        FamilyKit.store().insertList(list, false, FamilyKit.EMAIL, "Tara", false);

        RecipeDetails screen = open(recipe);
        screen.findViewById(R.id.shopping_rl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FamilyKit.idle();

        ArrayList<TaskDao> added = FamilyKit.store().findTasksWithParent(FamilyKit.CIRCLE, list.getTpLocalPK(), true, FamilyKit.EMAIL);
        assertEquals(1, added.size());
        assertEquals("Pancakes", added.get(0).getTpTitle());
        ArrayList<TaskDao> items = FamilyKit.store().findTasksWithParent(FamilyKit.CIRCLE, added.get(0).getTpLocalPK(), true, FamilyKit.EMAIL);
        assertEquals(2, items.size());
        ArrayList<String> titles = new ArrayList<>();
        for (TaskDao item : items) {
            titles.add(item.getTpTitle());
            assertEquals(1, item.getSyncstatus());
        }
        assertTrue(titles.contains("flour") && titles.contains("milk"));
        assertEquals(list.getTpLocalPK(), FamilyKit.prefs().getString("chooseshoppinglist", ""));
    }

    @Test
    public void mealIsPutOnTheCalendarAsAnAllDayEvent() {
        FamilyKit.signIn();
        Recipe recipe = addRecipe();
        RecipeDetails screen = open(recipe);
        screen.findViewById(R.id.calendar_rl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FamilyKit.idle();

        ArrayList<CalendarItem> events = FamilyKit.store().getEvents(FamilyKit.CIRCLE);
        assertEquals(1, events.size());
        CalendarItem meal = events.get(0);
        assertEquals("Pancakes", meal.getTitle());
        assertEquals(1, meal.getRepeatIsAllDay());
        assertEquals(1, meal.getSyncstatus());
        java.util.GregorianCalendar today = new java.util.GregorianCalendar(AppPreferences.getInstance(FamilyKit.app()).getTimeZone());
        java.util.GregorianCalendar day = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(meal.getRepeatStartTime());
        assertEquals(today.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.YEAR));
        assertEquals(today.get(java.util.Calendar.DAY_OF_YEAR), day.get(java.util.Calendar.DAY_OF_YEAR));
    }

    @Test
    public void favoriteRecipeIsListedUnderFavorites() {
        FamilyKit.signIn();
        Recipe recipe = addRecipe();
        RecipeDetails screen = open(recipe);
        assertTrue(FamilyKit.store().getRecipes(1, FamilyKit.CIRCLE, FamilyKit.EMAIL).isEmpty());
        screen.findViewById(R.id.favorite_rl).performClick();

        ArrayList<Recipe> favorites = FamilyKit.store().getRecipes(1, FamilyKit.CIRCLE, FamilyKit.EMAIL);
        assertEquals(1, favorites.size());
        assertEquals(recipe.recipeID, favorites.get(0).recipeID);
        screen.findViewById(R.id.favorite_rl).performClick();
        assertTrue(FamilyKit.store().getRecipes(1, FamilyKit.CIRCLE, FamilyKit.EMAIL).isEmpty());
    }
}
