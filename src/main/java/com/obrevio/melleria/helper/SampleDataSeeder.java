/*
 * Fills the app's local SQLite database with one fixed sample circle: shopping lists and task
 * lists with nested items, member users, calendar events, memos with comments, birthdays,
 * anniversaries, recipes, a trip and activity-feed actions. The constructor opens a writable
 * database through CircleDatabaseHelper and turns on write-ahead logging, and seedSampleData then
 * builds and stores everything in one pass. Tasks are built by createTask and handed to
 * StringUtils.addTasks four at a time along with the seeder itself, and the two left over go
 * through insertTask; every other record goes from its static create method straight to the
 * matching insert method. Each insert method copies record fields into ContentValues under the
 * table's column names and writes one row through the shared database handle. Every record factory
 * stamps the same circle ID, and tasks form trees by carrying another task's key as their parent
 * key.
 */
package com.obrevio.melleria.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.activity.WelcomeExploreMelleriaActivity;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.PreparationInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.ui.StringUtils;

/**
 * Apart from construction, the seeder's only state is the two public final fields below, readable
 * by any code that is handed the seeder, such as the StringUtils.addTasks calls that receive this.
 * The static create methods and the two JSON helpers use neither field and work without an
 * instance.
 */
public final class SampleDataSeeder {
    /**
     * The welcome activity the seeder was built from, held as a Context; keeping it here keeps
     * that activity reachable for as long as the seeder itself is referenced.
     */
    public final Context context;
    /**
     * Writable handle used by every insert method. Each insert is a separate SQLiteDatabase.insert
     * call with no transaction opened around the run, so each row is committed on its own and a
     * stop partway leaves the rows already written in place.
     */
    public final SQLiteDatabase database;

    /**
     * Accepts only the welcome activity, which serves both as the stored Context and as the
     * argument for fetching the database helper. The database is opened once here rather than in
     * each insert, so building the seeder already does the work of opening the file.
     */
    public SampleDataSeeder(WelcomeExploreMelleriaActivity activity) {
        this.context = activity;
        // The helper is fetched through its static getInstance with the activity, and
        // getWritableDatabase opens the file for writing; every later insert goes through this one
        // handle.
        this.database = CircleDatabaseHelper.getInstance(activity).getWritableDatabase();
        // Switches the connection to write-ahead logging, which in SQLite lets readers on other
        // connections keep working while the many single-row inserts below are written. Its
        // boolean result is not checked here.
        this.database.enableWriteAheadLogging();
    }

    /**
     * Writes the whole sample circle in a fixed order: shopping lists with their items, task lists
     * with their tasks, three more members, four events, two memos and two comments, three
     * birthdays, two anniversaries, three recipes, one trip and six feed actions. Nothing checks
     * for rows already present. SQLiteDatabase.insert reports a failed insert by returning -1
     * rather than throwing, and none of the insert methods here looks at that result, so a
     * repeated run goes on silently whatever the table constraints do with the repeated IDs.
     * Calendar-bound values are offsets from one fixed day, while createTime fields and feed times
     * follow the real clock.
     */
    public final void seedSampleData() {
        // Create shop list in mom's account.
        TaskDao shopList = createTask("test_my_family_shop_list_1", null,
                "Kitchen items", 0, 10, true, 1,
                1, 0L, "0", null, null, null);
        // Cutting board (24" x 18" x 13/4")
        TaskDao cuttingBoard = createTask(
                "test_my_family_shop_item_1", "test_my_family_shop_list_1",
                "Cutting board (24\" x 18\" x 13/4\")", 1, 0, false,
                0, 0, 16L, null, "202402170100", null, null);
        // Mixing bowls (5 qt.)
        TaskDao mixingBowls5qt = createTask(
                "test_my_family_shop_item_2", "test_my_family_shop_list_1",
                "Mixing bowls (5 qt.)", 0, 0, false, 0,
                0, 15L, null, null, null, null);
        // Measuring cups (2 qt.)
        TaskDao measuringCups2qt = createTask(
                "test_my_family_shop_item_3", "test_my_family_shop_list_1",
                "Measuring cups (2 qt.)", 0, 0, false, 0,
                0, 14L, null, "202402170100", null, null);
        // Pots (20 qt.)
        TaskDao pots20qt = createTask(
                "test_my_family_shop_item_4", "test_my_family_shop_list_1",
                "Pots (20 qt.)", 1, 0, false, 0, 0,
                13L, null, null, null, null);
        // Blender (AvaMix 3)
        TaskDao blender = createTask(
                "test_my_family_shop_item_5", "test_my_family_shop_list_1",
                "Blender (AvaMix 3)", 0, 0, false, 0,
                0, 12L, null, null, null, null);
        // Food storage containers
        TaskDao foodStorageContainers = createTask(
                "test_my_family_shop_item_6", "test_my_family_shop_list_1",
                "Food storage containers", 0, 0, false, 0,
                0, 11L, null, null, null, null);
        // Clear Square (6 qt.)
        TaskDao clearSquare6qt = createTask(
                "test_my_family_shop_item_7", "test_my_family_shop_item_6",
                "Clear Square (6 qt.)", 1, 1, false, 0,
                0, 10L, null, "202402170100", null, null);
        // Clear Round (2 qt. )
        TaskDao clearRound2qt = createTask(
                "test_my_family_shop_item_8", "test_my_family_shop_item_6",
                "Clear Round (2 qt. )", 0, 0, false, 0,
                0, 9L, null, null, null, null);
        // Cooking utensils
        TaskDao cookingUtensils = createTask(
                "test_my_family_shop_item_9", "test_my_family_shop_list_1",
                "Cooking utensils", 0, 0, false, 0,
                0, 8L, null, null, null, null);
        // Spatula
        TaskDao spatula = createTask("test_my_family_shop_item_10",
                "test_my_family_shop_item_9", "Spatula", 1, 1, false, 0, 0,
                7L, null, "202402170100", null, null);
        // Whisk
        TaskDao whisk = createTask(
                "test_my_family_shop_item_11", "test_my_family_shop_item_9",
                "Whisk", 0, 0, false, 0, 0, 6L, null, null, null, null);
        // Kitchen knife
        TaskDao kitchenKnife = createTask(
                "test_my_family_shop_item_12", "test_my_family_shop_list_1",
                "Kitchen knife", 0, 0, false, 0,
                0, 5L, null, null, null, null);
        // Chef’s knife (2, wusthof)
        TaskDao chefKnife2 = createTask(
                "test_my_family_shop_item_13", "test_my_family_shop_item_12",
                "Chef’s knife (2, wusthof)", 0, 1, false, 0,
                0, 4L, null, "202402170100", null, null);
        // Paring knife (3, big)
        TaskDao paringKnife3 = createTask(
                "test_my_family_shop_item_14", "test_my_family_shop_item_12",
                "Paring knife (3, big)", 0, 1, false, 0,
                0, 3L, null, null, null, null);
        // Boning knife (Schraf 6")
        TaskDao boningKnife6 = createTask(
                "test_my_family_shop_item_15", "test_my_family_shop_item_12",
                "Boning knife (Schraf 6\")", 1, 0, false, 0,
                0, 2L, null, null, null, null);
        // Steak knife (Not in a hurry)
        TaskDao steakKnife = createTask(
                "test_my_family_shop_item_16", "test_my_family_shop_item_12",
                "Steak knife (Not in a hurry)", 0, 1, false, 0,
                0, 1L, null, null, null, null);

        // Create another shop list in mom's account.
        TaskDao bodyCareShopList2 = createTask(
                "test_my_family_shop_list_2", null, "Fitness",
                0, 10, true, 2, 1, 0L,
                "1", null, null, null);
        // Yoga mat
        TaskDao yogaMat = createTask(
                "test_my_family_shop_item_17", "test_my_family_shop_list_2",
                "Yoga mat", 1, 1, false, 0, 0, 8L, null,
                "202402170100", null, null);
        // Dumbbells
        TaskDao dumbbells = createTask(
                "test_my_family_shop_item_18", "test_my_family_shop_list_2",
                "Dumbbells", 0, 0, false, 0, 0, 7L, null, null, null, null);
        // Moisture-wicking workout clothes
        TaskDao moistureWicking = createTask(
                "test_my_family_shop_item_19", "test_my_family_shop_list_2",
                "Moisture-wicking workout clothes", 0, 0, false, 0,
                0, 6L, null, null, null, null);
        // Workout shoes
        TaskDao workoutShoes = createTask(
                "test_my_family_shop_item_20", "test_my_family_shop_list_2",
                "Workout shoes", 0, 0, false, 0, 0, 5L, null,
                "202402170100", null, null);
        // Athletic socks
        TaskDao athleticSocks = createTask(
                "test_my_family_shop_item_21", "test_my_family_shop_list_2",
                "Athletic socks", 0, 0, false, 0, 0, 4L, null,
                null, null, null);
        // Resistance bands
        TaskDao resistanceBands = createTask(
                "test_my_family_shop_item_22", "test_my_family_shop_list_2",
                "Resistance bands", 1, 0, false, 0, 0, 3L, null,
                null, null, null);
        // Fitness tracker
        TaskDao fitnessTracker = createTask(
                "test_my_family_shop_item_23", "test_my_family_shop_list_2",
                "Fitness tracker", 1, 0, false, 0, 0, 2L, null,
                "202402170100", null, null);
        // First aid kit
        TaskDao firstAid = createTask(
                "test_my_family_shop_item_24", "test_my_family_shop_list_2",
                "First aid kit", 0, 0, false, 0, 0, 1L, null,
                null, null, null);
        // Create another shop list in mom's account.
        TaskDao fruitShopList3 = createTask(
                "test_my_family_shop_list_3", null, "Family gathering",
                0, 10, true, 3, 1, 0L,
                "0", null, null, null);
        // Meat or protein
        TaskDao meatProtein = createTask(
                "test_my_family_shop_item_25", "test_my_family_shop_list_3",
                "Meat or protein", 1, 1, false, 0,
                0, 28L, null, "202402170100", null, null);
        // Chicken
        TaskDao chicken = createTask(
                "test_my_family_shop_item_26", "test_my_family_shop_item_25",
                "Chicken", 0, 0, false, 0, 0, 27L, null,
                null, null, null);
        // Beef
        TaskDao beef = createTask(
                "test_my_family_shop_item_27", "test_my_family_shop_item_25",
                "Beef", 0, 1, false, 0, 0, 26L, null,
                null, null, null);
        // Fish
        TaskDao fish = createTask(
                "test_my_family_shop_item_28", "test_my_family_shop_item_25",
                "Fish", 0, 1, false, 0, 0, 25L, null,
                null, null, null);
        // Tofu
        TaskDao tofu = createTask(
                "test_my_family_shop_item_29", "test_my_family_shop_item_25",
                "Tofu", 0, 1, false, 0, 0, 24L, null,
                null, null, null);
        // Vegetables
        TaskDao vegetables = createTask(
                "test_my_family_shop_item_30", "test_my_family_shop_list_3",
                "Vegetables", 0, 1, false, 0, 0, 23L, null,
                null, null, null);
        // Broccoli
        TaskDao broccoli = createTask(
                "test_my_family_shop_item_31", "test_my_family_shop_item_30",
                "Broccoli", 0, 0, false, 0, 0, 22L, null,
                null, null, null);
        // Green beans
        TaskDao greenBeans = createTask(
                "test_my_family_shop_item_32", "test_my_family_shop_item_30",
                "Green beans", 0, 0, false, 0, 0, 21L, null,
                null, null, null);
        // Carrots
        TaskDao carrots = createTask(
                "test_my_family_shop_item_33", "test_my_family_shop_item_30",
                "Carrots", 0, 0, false, 0, 0, 20L, null,
                null, null, null);
        // Tomato
        TaskDao tomato = createTask(
                "test_my_family_shop_item_34", "test_my_family_shop_item_30",
                "Tomato", 0, 0, false, 0, 0, 19L, null,
                null, null, null);
        // Fruits
        TaskDao fruits = createTask(
                "test_my_family_shop_item_35", "test_my_family_shop_list_3",
                "Fruits", 0, 1, false, 0, 0, 18L, null,
                null, null, null);
        // Apples
        TaskDao apples = createTask(
                "test_my_family_shop_item_36", "test_my_family_shop_item_35",
                "Apples", 0, 0, false, 0, 0, 17L, null,
                null, null, null);
        // Oranges
        TaskDao oranges = createTask(
                "test_my_family_shop_item_37", "test_my_family_shop_item_35",
                "Oranges", 0, 0, false, 0, 0, 16L, null,
                null, null, null);
        // Grapes
        TaskDao grapes = createTask(
                "test_my_family_shop_item_38", "test_my_family_shop_item_35",
                "Grapes", 0, 0, false, 0, 0, 15L, null,
                null, null, null);
        // Condiments
        TaskDao condiments = createTask(
                "test_my_family_shop_item_39", "test_my_family_shop_list_3",
                "Condiments", 0, 0, false, 0, 0, 14L, null,
                null, null, null);
        // Mustard
        TaskDao mustard = createTask(
                "test_my_family_shop_item_40", "test_my_family_shop_item_39",
                "Mustard", 0, 0, false, 0, 0, 13L, null,
                null, null, null);
        // Mayonnaise
        TaskDao mayonnaise = createTask(
                "test_my_family_shop_item_41", "test_my_family_shop_item_39",
                "Mayonnaise", 0, 0, false, 0, 0, 12L, null,
                null, null, null);
        // Beverages
        TaskDao beverages = createTask(
                "test_my_family_shop_item_42", "test_my_family_shop_list_3",
                "Beverages", 1, 0, false, 0, 0, 11L, null,
                null, null, null);
        // Water
        TaskDao water = createTask(
                "test_my_family_shop_item_43", "test_my_family_shop_item_42",
                "Water", 0, 0, false, 0, 0, 10L, null,
                null, null, null);
        // Juice
        TaskDao juice = createTask(
                "test_my_family_shop_item_44", "test_my_family_shop_item_42",
                "Juice", 0, 0, false, 0, 0, 9L, null,
                null, null, null);
        // Beer
        TaskDao beer = createTask(
                "test_my_family_shop_item_45", "test_my_family_shop_item_42",
                "Beer", 0, 0, false, 0, 0, 8L, null,
                null, null, null);
        // Snacks
        TaskDao snacks = createTask(
                "test_my_family_shop_item_46", "test_my_family_shop_list_3",
                "Snacks", 1, 1, false, 0, 0, 7L, null,
                "202402170100", null, null);
        // Popcorn
        TaskDao popcorn = createTask(
                "test_my_family_shop_item_47", "test_my_family_shop_item_46",
                "Popcorn", 0, 1, false, 0, 0, 6L, null,
                null, null, null);
        // Potato chips
        TaskDao potatoChips = createTask(
                "test_my_family_shop_item_48", "test_my_family_shop_item_46",
                "Potato chips", 0, 1, false, 0, 0, 5L, null,
                null, null, null);
        // Veggie sticks with hummus
        TaskDao veggieSticks = createTask(
                "test_my_family_shop_item_49", "test_my_family_shop_item_46",
                "Veggie sticks with hummus", 0, 1, false, 0, 0, 4L, null,
                null, null, null);
        // Granola bars
        TaskDao granolaBars = createTask(
                "test_my_family_shop_item_50", "test_my_family_shop_item_46",
                "Granola bars", 0, 1, false, 0, 0, 3L, null,
                null, null, null);
        // Trail mix
        TaskDao trailMix = createTask(
                "test_my_family_shop_item_51", "test_my_family_shop_item_46",
                "Trail mix", 0, 1, false, 0, 0, 2L, null,
                null, null, null);
        // Yogurt
        TaskDao yogurt = createTask(
                "test_my_family_shop_item_52", "test_my_family_shop_item_46",
                "Yogurt", 0, 1, false, 0, 0, 1L, null,
                null, null, null);

        // Create another shop list in mom's account.
        TaskDao petSuppliesList4 = createTask(
                "test_my_family_shop_list_4", null,
                "Pet Supplies", 0, 10, true, 3, 1, 0L,
                "0", null, null, null);
        // Pet toys
        TaskDao petToys = createTask(
                "test_my_family_shop_item_53", "test_my_family_shop_list_4",
                "Pet toys", 1, 1, false, 0, 0, 5L, null,
                "202402170100", null, null);
        // Litter box
        TaskDao litterBox = createTask(
                "test_my_family_shop_item_54", "test_my_family_shop_list_4",
                "Litter box", 0, 0, false, 0, 0, 4L, null,
                null, null, null);
        // ID tag for collar
        TaskDao idTag = createTask(
                "test_my_family_shop_item_55", "test_my_family_shop_list_4",
                "ID tag for collar", 0, 0, false, 0, 0, 3L, null,
                null, null, null);
        // Food and water bowls
        TaskDao foodWaterBowls = createTask(
                "test_my_family_shop_item_56", "test_my_family_shop_list_4",
                "Food and water bowls", 0, 0, false, 0, 0, 2L, null,
                null, null, null);
        // Pet shampoo
        TaskDao petShampoo = createTask(
                "test_my_family_shop_item_57", "test_my_family_shop_list_4",
                "Pet shampoo", 0, 0, false, 0, 0, 1L, null,
                "202402170100", null, null);

        // Fifth shopping list, built like the other four: null parent key, isList true, showList
        // 1, and status 10, where the task lists further down pass 0. It passes 3 as
        // listSortNumber, the same as the third and fourth lists, so those three do not differ by
        // sort number; its four items point back to it through their parent key.
        TaskDao travelEssentialsList5 = createTask(
                "test_my_family_shop_list_5", null,
                "Travel Essentials", 0, 10, true, 3, 1, 0L,
                "0", null, null, null);
        // Passport holder
        TaskDao passportHolder = createTask(
                "test_my_family_shop_item_58", "test_my_family_shop_list_5",
                "Passport holder", 1, 1, false, 0, 0, 4L, null,
                "202402170100", null, null);
        // Travel toiletry kit
        TaskDao travelToiletryKit = createTask(
                "test_my_family_shop_item_59", "test_my_family_shop_list_5",
                "Travel toiletry kit", 0, 1, false, 0, 0, 3L, null,
                "202402170100", null, null);
        // Portable charger
        TaskDao portableCharger = createTask(
                "test_my_family_shop_item_60", "test_my_family_shop_list_5",
                "Portable charger", 0, 1, false, 0, 0, 2L, null,
                null, null, null);
        // Luggage locks
        TaskDao luggageLocks = createTask(
                "test_my_family_shop_item_61", "test_my_family_shop_list_5",
                "Luggage locks", 1, 1, false, 0, 0, 1L, null,
                null, null, null);

        // Batch add data
        StringUtils.addTasks(this, shopList, bodyCareShopList2, fruitShopList3, petSuppliesList4);
        // Shop tasks go to StringUtils.addTasks four at a time together with the seeder, simply in
        // declaration order, so one call can mix lists and items of different lists, as here where
        // the fifth list sits beside the first kitchen items. Across all the calls each parent
        // comes before its children in argument order, so the sequence handed over is parent-first
        // throughout.
        StringUtils.addTasks(this, travelEssentialsList5, cuttingBoard, mixingBowls5qt,
                measuringCups2qt);
        // The sixth kitchen item is the parent of the seventh and eighth through their parent key,
        // giving list, item and sub-item levels; here the parent and its first child travel in the
        // same call, parent first.
        StringUtils.addTasks(this, pots20qt, blender, foodStorageContainers, clearSquare6qt);
        // Record values count down with the key number within a list: kitchen item N, for N from 1
        // to 16, carries 17 - N, so the spatula, item 10, has 7. The fitness list starts again at
        // 8 for item 17 and the third list at 28 for item 25, so these values repeat across lists
        // and only order entries within one list.
        StringUtils.addTasks(this, clearRound2qt, cookingUtensils, spatula, whisk);
        // Priority and status arrive as small integers chosen per item, 0 or 1 here, and some
        // items also pass one fixed string as dataSpareField3; createTask stores all of them as
        // given, with no check of their range.
        StringUtils.addTasks(this, kitchenKnife, chefKnife2, paringKnife3, boningKnife6);
        StringUtils.addTasks(this, steakKnife, yogaMat, dumbbells, moistureWicking);
        StringUtils.addTasks(this, workoutShoes, athleticSocks, resistanceBands, fitnessTracker);
        // The third list's items carry the highest record values, 28 down to 1, because that list
        // has 28 entries once the group headings such as meat, vegetables and fruits are counted
        // together with their children.
        StringUtils.addTasks(this, firstAid, meatProtein, chicken, beef);
        StringUtils.addTasks(this, fish, tofu, vegetables, broccoli);
        StringUtils.addTasks(this, greenBeans, carrots, tomato, fruits);
        StringUtils.addTasks(this, apples, oranges, grapes, condiments);
        StringUtils.addTasks(this, mustard, mayonnaise, beverages, water);
        StringUtils.addTasks(this, juice, beer, snacks, popcorn);
        StringUtils.addTasks(this, potatoChips, veggieSticks, granolaBars, trailMix);
        StringUtils.addTasks(this, yogurt, petToys, litterBox, idTag);
        StringUtils.addTasks(this, foodWaterBowls, petShampoo, passportHolder, travelToiletryKit);
        // Five lists and 61 items make 66 shop tasks; sixteen addTasks calls of four cover 64, and
        // the remaining two, the portable charger and the luggage locks, are written directly with
        // insertTask.
        insertTask(portableCharger);
        insertTask(luggageLocks);

        // Create sample lists in mom's account
        // Create the first task list in mom's account
        TaskDao taskList1 = createTask(
                "test_my_family_task_list_1", null,
                "Homework tutoring", 0, 0, true, 1, 1, 0L,
                "0", null, null, null);
        // Checking Cindy's completed work
        TaskDao task1 = createTask(
                "test_my_family_task_item_1", "test_my_family_task_list_1",
                "Checking Cindy's completed work", 1, 1, false, 0, 0, 8L, null,
                null, "text", buildWhenJson(1707910200000L, "", "", 0));
        // Reviewing assignments
        TaskDao task2 = createTask(
                "test_my_family_task_item_2", "test_my_family_task_list_1",
                "Reviewing assignments", 0, 0, false, 0, 0, 7L, null,
                null, null, buildWhenJson(1708344900000L,"", "0:0:-5", 0));
        // Antonio's Grammar Homework
        TaskDao task3 = createTask(
                "test_my_family_task_item_3", "test_my_family_task_list_1",
                "Antonio's Grammar Homework", 0, 1, false, 0, 0, 6L, null,
                null, null, buildWhenJson(1706940000000L,"", "", 0));
        // Help Antonio make a daffodil specimen
        TaskDao task4 = createTask(
                "test_my_family_task_item_4", "test_my_family_task_list_1",
                "Help Antonio make a daffodil specimen", 1, 0, false, 0, 0, 5L, null,
                null, null, buildWhenJson(1708732800000L, "", "", 1));

        // Create the second task list in mom's account
        TaskDao taskList2 = createTask(
                "test_my_family_task_list_2", null,
                "Quality time with family", 0, 0, true, 2, 1, 0L,
                "0", null, null, null);
        // Game night
        TaskDao task5 = createTask(
                "test_my_family_task_item_10", "test_my_family_task_list_2",
                "Game night", 0, 0, false, 0, 0, 7L, null,
                null, null,buildWhenJson(1708171200000L, "FREQ=DAILY;", "", 0));
        // Baking together
        TaskDao task6 = createTask(
                "test_my_family_task_item_11", "test_my_family_task_list_2",
                "Baking together", 0, 1, false, 0, 0, 6L, null,
                null, "text", buildWhenJson(1707016500000L,"", "", 0));
        // Going for a family hike
        TaskDao task7 = createTask(
                "test_my_family_task_item_12", "test_my_family_task_list_2",
                "Going for a family hike", 1, 0, false, 0, 0, 5L, null,
                null, "text",null);
        // Museum tour
        TaskDao task8 = createTask(
                "test_my_family_task_item_13", "test_my_family_task_list_2",
                "Museum tour", 0, 0, false, 0, 0, 4L, null,
                null, null,buildWhenJson(1706832000000L, "", "0:0:-5", 1));
        // Zoo tour
        TaskDao task9 = createTask(
                "test_my_family_task_item_14", "test_my_family_task_list_2",
                "Zoo tour", 0, 1, false, 0, 0, 3L, null,
                null, "text", buildWhenJson(1708128000000L,"", "", 1));
        // Amusement park
        TaskDao task10 = createTask(
                "test_my_family_task_item_15", "test_my_family_task_list_2",
                "Amusement park", 0, 1, false, 0, 0, 2L, null,
                null, null, buildWhenJson(1708732800000L, "", "", 1));
        // TV show marathon
        TaskDao task11 = createTask(
                "test_my_family_task_item_16", "test_my_family_task_list_2",
                "TV show marathon", 0, 0, false, 0, 0, 1L, null,
                null, null, buildWhenJson(1708668000000L, "FREQ=DAILY;", "", 0));
        // Movie night
        TaskDao task12 = createTask(
                "test_my_family_task_item_17", "test_my_family_task_list_2",
                "Movie night", 1, 0, false, 0, 0, 0L, null,
                null, "text", buildWhenJson(1707564600000L, "FREQ=DAILY;", "0:0:-5", 0));



        // Create the third task list in mom's account
        TaskDao taskList3 = createTask(
                "test_my_family_task_list_3", null,
                "Home repairs and maintenance", 0, 0, true, 3, 1, 0L,
                "0", null, null, null);
        // Fixing the leaky faucet
        TaskDao task13 = createTask(
                "test_my_family_task_item_18", "test_my_family_task_list_3",
                "Fixing the leaky faucet", 0, 1, false, 0, 0, 8L, null,
                null, "text", null);
        // Repairing a clogged drain
        TaskDao task14 = createTask(
                "test_my_family_task_item_19", "test_my_family_task_list_3",
                "Repairing a clogged drain", 1, 0, false, 0, 0, 7L, null,
                null,null,null);
        // Fixing a squeaky floorboard
        TaskDao task15 = createTask(
                "test_my_family_task_item_20","test_my_family_task_list_3",
                "Fixing a squeaky floorboard", 0, 1, false, 0, 0, 6L, null,
                null, "text", buildWhenJson(1706835600000L, "", "0:0:-5", 0));
        // Repairing a broken door handle
        TaskDao task16 = createTask(
                "test_my_family_task_item_21", "test_my_family_task_list_3",
                "Repairing a broken door handle", 0, 0, false, 0, 0, 5L, null,
                null, null, buildWhenJson(1708758000000L, "", "", 0));
        // Replacing a damaged fence panel
        TaskDao task17 = createTask(
                "test_my_family_task_item_22", "test_my_family_task_list_3",
                "Replacing a damaged fence panel", 1, 0, false, 0, 0, 4L, null,
                null, "text", buildWhenJson(1708765200000L, "", "", 0));
        // Replacing a faulty light
        TaskDao task18 = createTask(
                "test_my_family_task_item_23", "test_my_family_task_list_3",
                "Replacing a faulty light", 0, 0, false, 0, 0, 3L, null,
                null, null, buildWhenJson(1709078400000L, "", "", 1));
        // Buy a lamp
        TaskDao task19 = createTask(
                "test_my_family_task_item_24","test_my_family_task_item_23",
                "Buy a lamp", 0, 0, false, 0, 0, 2L, null,
                "202402210100", null, null);
        // Buy wire
        TaskDao task20 = createTask(
                "test_my_family_task_item_25", "test_my_family_task_item_23",
                "Buy wire", 0, 1, false,0,0,1L,null,null,
                "text",null);
        // Buy insulating tape
        TaskDao task21 = createTask(
                "test_my_family_task_item_26","test_my_family_task_item_23",
                "Buy insulating tape", 1, 1, false, 0, 0, 0L, null,
                null, null, null);

        // Create the fourth task list in mom's account
        TaskDao taskList4 = createTask(
                "test_my_family_task_list_4", null,
                "Holiday Preparations", 0, 0, true, 4, 1, 0L,
                "1", null, null, null);
        // New Year’s Day
        TaskDao task22 = createTask(
                "test_my_family_task_item_27", "test_my_family_task_list_4",
                "New Year’s Day", 0, 1, false,0,0,9L, null,null,
                null, buildWhenJson(1704067200000L, "", "", 1));
        // New Year’s Day
        TaskDao task23 = createTask(
                "test_my_family_task_item_28","test_my_family_task_list_4",
                "New Year’s Day", 0, 0, false, 0, 0, 8L, null,
                null, null,buildWhenJson(1735689600000L, "FREQ=YEARLY;", "", 1));
        // Valentine’s Day
        TaskDao task24 = createTask(
                "test_my_family_task_item_29", "test_my_family_task_list_4",
                "Valentine’s Day", 1, 1, false, 0, 0, 7L, null,
                null, "text",buildWhenJson(1707868800000L, "", "0:0:-5", 1));
        // Valentine’s Day
        TaskDao task25 = createTask(
                "test_my_family_task_item_30", "test_my_family_task_list_4",
                "Valentine’s Day", 1, 0, false, 0, 0, 6L, null,
                null, "text", buildWhenJson(1739491200000L, "FREQ=YEARLY;", "0:0:-5", 1));
        // International Women’s Day
        TaskDao task26 = createTask(
                "test_my_family_task_item_31", "test_my_family_task_list_4",
                "International Women’s Day", 0, 0, false, 0, 0, 5L,
                null,null,null,
                buildWhenJson(1709856000000L, "FREQ=YEARLY;", "0:0:-5", 1));
        // Easter Sunday
        TaskDao task27 = createTask(
                "test_my_family_task_item_32", "test_my_family_task_list_4",
                "Easter Sunday", 0, 0, false, 0, 0, 4L, null,
                null, null, buildWhenJson(1712707200000L, "FREQ=YEARLY;", "0:0:-5", 1));
        // Mother’s Day
        TaskDao task28 = createTask(
                "test_my_family_task_item_33", "test_my_family_task_list_4",
                "Mother’s Day", 1, 0, false, 0, 0, 3L, null,
                null, null, buildWhenJson(1715472000000L, "FREQ=YEARLY;", "", 1));
        // Father’s Day
        TaskDao task29 = createTask(
                "test_my_family_task_item_34", "test_my_family_task_list_4",
                "Father’s Day", 0, 0, false, 0, 0, 2L, null,
                null, null, buildWhenJson(1718496000000L, "FREQ=YEARLY;", "", 1));
        // Halloween
        TaskDao task30 = createTask(
                "test_my_family_task_item_35", "test_my_family_task_list_4",
                "Halloween", 0, 0, false, 0, 0, 1L, null,
                null, null, buildWhenJson(1730332800000L, "FREQ=YEARLY;", "", 1));
        // Thanksgiving
        TaskDao task31 = createTask(
                "test_my_family_task_item_36", "test_my_family_task_list_4",
                "Thanksgiving", 0, 0, false, 0, 0, 0L, null,
                null, null, buildWhenJson(1732147200000L, "FREQ=YEARLY;", "", 1));

        // Create the fifth task list in mom's account
        TaskDao taskList5 = createTask(
                "test_my_family_task_list_5", null,
                "Taking care of Vika", 0, 0, true, 5, 1, 0L,
                "0", null, null, null);
        // Deworming
        TaskDao task32 = createTask(
                "test_my_family_task_item_37", "test_my_family_task_list_5",
                "Deworming", 1, 1, false, 0, 0, 14L, null,
                null, "text", buildWhenJson(1709208000000L, "FREQ=YEARLY;", "", 1));
        // Walking and Playing
        TaskDao task33 = createTask(
                "test_my_family_task_item_38", "test_my_family_task_list_5",
                "Walking and Playing", 0, 1, false, 0, 0, 13L, null,
                null, null, buildWhenJson(1706918400000L, "", "0:0:-5", 1));
        // Walking and Playing
        TaskDao task34 = createTask(
                "test_my_family_task_item_39","test_my_family_task_list_5",
                "Walking and Playing", 0, 1, false, 0, 0, 12L, null,
                null, null, buildWhenJson(1707091200000L, "", "0:0:-5", 1));
        // Walking and Playing
        TaskDao task35 = createTask(
                "test_my_family_task_item_40","test_my_family_task_list_5",
                "Walking and Playing", 0, 1, false, 0, 0, 11L, null,
                null, null, buildWhenJson(1707264000000L, "", "0:0:-5", 1));
        // Walking and Playing
        TaskDao task36 = createTask(
                "test_my_family_task_item_41","test_my_family_task_list_5",
                "Walking and Playing", 0, 1, false, 0, 0, 10L, null,
                null, null, buildWhenJson(1707436800000L, "", "0:0:-5", 1));
        // Walking and Playing
        TaskDao task37 = createTask(
                "test_my_family_task_item_42","test_my_family_task_list_5",
                "Walking and Playing", 0, 1, false, 0, 0, 9L, null,
                null, null, buildWhenJson(1707609600000L, "", "0:0:-5", 1));
        // Walking and Playing
        TaskDao task38 = createTask(
                "test_my_family_task_item_43", "test_my_family_task_list_5",
                "Walking and Playing", 0, 1, false, 0, 0, 8L, null,
                null, null, buildWhenJson(1707782400000L, "", "0:0:-5", 1));
        // Walking and Playing
        TaskDao task39 = createTask(
                "test_my_family_task_item_44","test_my_family_task_list_5",
                "Walking and Playing", 0, 1, false, 0, 0, 7L, null,
                null, null, buildWhenJson(1707955200000L, "", "0:0:-5", 1));
        // Walking and Playing
        TaskDao task40 = createTask(
                "test_my_family_task_item_45","test_my_family_task_list_5",
                "Walking and Playing", 0, 0, false, 0, 0, 6L, null,
                null, null, buildWhenJson(1708128000000L, "FREQ=DAILY;", "0:0:-5", 1));
        // Cleaning up
        TaskDao task41 = createTask(
                "test_my_family_task_item_46", "test_my_family_task_list_5",
                "Cleaning up", 0, 0, false, 0, 0, 5L, null,
                null, "text", buildWhenJson(1707800400000L, "", "", 0));
        // Grooming
        TaskDao task42 = createTask(
                "test_my_family_task_item_47", "test_my_family_task_list_5",
                "Grooming", 0, 1, false,0,0,4L,null,
                null, null, buildWhenJson(1706745600000L, "", "", 1));
        // Grooming
        TaskDao task43 = createTask(
                "test_my_family_task_item_48", "test_my_family_task_list_5",
                "Grooming", 0, 1, false,0,0,3L,null,
                null, null, buildWhenJson(1707350400000L, "", "", 1));
        // Grooming
        TaskDao task44 = createTask(
                "test_my_family_task_item_49", "test_my_family_task_list_5",
                "Grooming",0,1,false,0,0,2L,null,null,
                null,buildWhenJson(1707955200000L, "", "", 1));
        // Grooming
        TaskDao task45 = createTask(
                "test_my_family_task_item_50", "test_my_family_task_list_5",
                "Grooming", 0, 0,false,0,0,1L,null,
                null,null,buildWhenJson(1708560000000L, "FREQ=WEEKLY;", "", 1));
        // Give Vika the newly Big Bone
        TaskDao task46 = createTask(
                "test_my_family_task_item_51", "test_my_family_task_list_5",
                "Give Vika the newly Big Bone", 0, 0, false, 0, 0, 0L, null,
                null, null, buildWhenJson(1708174800000L, "", "0:0:-5", 0));

        // Sub-items of "Help Antonio make a daffodil specimen"
        // 1 Select a healthy daffodil flower
        TaskDao task47 = createTask(
                "test_my_family_task_item_5", "test_my_family_task_item_4",
                "1 Select a healthy daffodil flower", 0, 1, false, 0, 0, 4L, null,
                null, "text", null);
        // 2 Trim the stem and soak the daffodil in a preservation solution
        TaskDao task48 = createTask(
                "test_my_family_task_item_6", "test_my_family_task_item_4",
                "2 Trim the stem and soak the daffodil in a preservation solution", 0, 1, false, 0, 0, 3L, null,
                null, "text", null);
        // 3 Leave it to absorb the solution for several days
        TaskDao task49 = createTask(
                "test_my_family_task_item_7", "test_my_family_task_item_4",
                "3 Leave it to absorb the solution for several days", 0, 0, false, 0, 0, 2L, null,
                "202402210100", "text", null);
        // 4 Remove, dry, and mount the preserved daffodil
        TaskDao task50 = createTask(
                "test_my_family_task_item_8", "test_my_family_task_item_4",
                "4 Remove, dry, and mount the preserved daffodil", 0, 0, false, 0, 0, 1L, null,
                null, null, null);
        // 5 Label the specimen
        TaskDao task51 = createTask(
                "test_my_family_task_item_9", "test_my_family_task_item_4",
                "5 Label the specimen", 0, 0, false, 0, 0, 0L, null,
                null, null, null);

        // Batch add the task lists and their tasks
        StringUtils.addTasks(this, taskList1, taskList2, taskList3, taskList4);
        // The task section has five lists and 51 tasks, 56 records in all, exactly fourteen groups
        // of four, so unlike the shop section nothing is left for insertTask. Variable numbers
        // differ from key numbers: task5 holds key item_10, while task47 to task51 hold keys
        // item_5 to item_9.
        StringUtils.addTasks(this, taskList5, task1, task2, task3);
        // The five numbered steps are the children of task4, whose key they carry as parent, and
        // they are passed straight after it, so the order stays parent-first even though their
        // variables are declared last.
        StringUtils.addTasks(this, task4, task47, task48, task49);
        StringUtils.addTasks(this, task50, task51, task5, task6);

        // Not every task carries a when object: task7, task13, task14, the children of task4 and
        // the children of task18 pass null, so their dataSpareField5 stays null, while the others
        // get the four-key JSON from buildWhenJson.
        StringUtils.addTasks(this, task7, task8, task9, task10);
        StringUtils.addTasks(this, task11, task12, task13, task14);

        StringUtils.addTasks(this, task15, task16, task17, task18);
        // task19 to task21 are the children of task18 and follow it in the next call; among those
        // three only task19 carries a dataSpareField3 string, and none has a when object.
        StringUtils.addTasks(this, task19, task20, task21, task22);

        // Titles are not unique: the holiday list holds two tasks for New Year's Day and two for
        // Valentine's Day, one of each with an empty repeat and one with FREQ=YEARLY;, and only
        // their keys and times tell them apart.
        StringUtils.addTasks(this, task23, task24, task25, task26);
        StringUtils.addTasks(this, task27, task28, task29, task30);

        // The fifth task list repeats titles in runs: seven walking tasks and three grooming tasks
        // with an empty repeat, each run closed by one with a repeat rule, FREQ=DAILY; for walking
        // and FREQ=WEEKLY; for grooming.
        StringUtils.addTasks(this, task31, task32, task33, task34);
        StringUtils.addTasks(this, task35, task36, task37, task38);
        StringUtils.addTasks(this, task39, task40, task41, task42);
        StringUtils.addTasks(this, task43, task44, task45, task46);

        // The other members: Mom (written by the caller) owns the account; Dad and the two
        // children are members without one.
        String mom = "mother@example.com";
        // Member addresses are plain strings reused as identifiers across tables: user email,
        // event members and colour slot, memo author, comment author, feed editor and trip
        // participants, so each member appears under the same string wherever it is stored.
        String dad = "father@example.com";
        String cindy = "cindy@example.com";
        String antonio = "antonio@example.com";
        // Four addresses joined by single spaces, three separators in all, owner first. Events
        // pass a non-empty member string through DateTimeUtils.formatMembers before storing it,
        // while anniversaries and the trip store the string exactly as built here.
        String everyone = mom + " " + dad + " " + cindy + " " + antonio;
        // isRegister false leaves spare field 6 without a module list and marks the record
        // unregistered. The fifth argument gives each member a different colour index, 1 to 3, and
        // the last one sets ischildaccount: 0 for the father, 1 for both children.
        insertUser(createUser(false, "My Family", "Dad", dad, 1, null, null, 0));
        insertUser(createUser(false, "My Family", "Cindy", cindy, 2, null, null, 1));
        insertUser(createUser(false, "My Family", "Antonio", antonio, 3, null, null, 1));

        // The sample family's days are those around 17 February 2024, the date the calendar
        // screens show while registration is skipped (CalendarUtil.overrideCalendarDates).
        Calendar day = Calendar.getInstance();
        // Calendar.getInstance starts at the current moment; clear drops every field, so once set
        // fills in year, month and day the time of day is zero and the value below is local
        // midnight rather than midnight plus the current clock time.
        day.clear();
        // Calendar months count from zero, which is why the month is given by its named constant
        // rather than a number.
        day.set(2024, Calendar.FEBRUARY, 17);
        // Local midnight in epoch milliseconds, in the device's default time zone; every event,
        // memo, comment and trip time below is an offset from it.
        long today = day.getTimeInMillis();
        // One hour in milliseconds, 60 × 60 × 1000. Days are added as 24 of these, as fixed spans,
        // so if a daylight-saving change falls between midnight and an offset, the local clock
        // time of that record moves by one hour.
        long hour = 3600000L;
        // Worked example: 18 × 3,600,000 = 64,800,000 ms after midnight, so the dinner runs from
        // 18:00 to 20:00 local time. The arguments are positional: after the member string come
        // the owner's address for the colour slot and "0" for dataSpareField2, with an empty alarm
        // string and no notify list.
        insertEvent(createEvent("test_my_family_event_1", "Family dinner", "Grandma is coming", 0, "",
                "Home", today + 18 * hour, today + 20 * hour, "", null, everyone, mom, "0"));
        // The practice starts 40 hours after midnight, 16:00 on the following day, and ends at 41
        // hours plus hour / 2 = 1,800,000 ms, that is 17:30; FREQ=WEEKLY; is stored as its repeat
        // rule, and the member string holds a single child's address.
        insertEvent(createEvent("test_my_family_event_2", "Soccer practice", "", 0, "FREQ=WEEKLY;",
                "School field", today + 40 * hour, today + 41 * hour + hour / 2, "", null, antonio, dad, "0"));
        // Three days plus nine hours is 81 hours, 291,600,000 ms after midnight, and the meeting
        // ends an hour later; the members are the two parents, joined by one space.
        insertEvent(createEvent("test_my_family_event_3", "Parent-teacher meeting", "Cindy's class", 0, "",
                "Elm Street School", today + 3 * 24 * hour + 9 * hour, today + 3 * 24 * hour + 10 * hour, "", null,
                mom + " " + dad, mom, "0"));
        // Five days plus eleven hours is 131 hours, 471,600,000 ms after midnight, for one hour;
        // the member string joins the owner and the first child.
        insertEvent(createEvent("test_my_family_event_4", "Vika to the vet", "Yearly vaccination", 0, "",
                "Paws Clinic", today + 5 * 24 * hour + 11 * hour, today + 5 * 24 * hour + 12 * hour, "", null,
                mom + " " + cindy, mom, "0"));

        // Memos, and the family's comments on the first.
        insertNote(createNote("test_my_family_note_1", today - 14 * hour,
                "The new Wi-Fi password is on the fridge door.", today - 14 * hour, mom, null, "0"));
        // The second memo is dated 3 × 24 = 72 hours before midnight and the first 14 hours
        // before; both pass the same value as note date and record date, no images, and "0" as the
        // last argument, which createNote stores in dataSpareField2.
        insertNote(createNote("test_my_family_note_2", today - 3 * 24 * hour,
                "Vika eats twice a day: one cup in the morning, one in the evening.", today - 3 * 24 * hour, mom, null, "0"));
        // Comments attach to a memo through memoID, here the first memo's key. Their times, 12 and
        // 11 hours before midnight, fall after the memo's 14 hours before, so both replies are
        // dated after the memo they answer, the father's first.
        insertComment(createComment("test_my_family_comment_1", "test_my_family_note_1", dad,
                "Got it, thanks!", today - 12 * hour));
        insertComment(createComment("test_my_family_comment_2", "test_my_family_note_1", cindy,
                "Can I have it for my tablet?", today - 11 * hour));

        // Birthdays and anniversaries repeat every year (UTC midnight, as their screens store
        // dates); Cindy turns ten and the parents marry sixteen years before on the sample's day.
        insertBirthday(createBirthday(381974400000L, "test_my_family_birthday_1", "Dad", 0));
        // Birthday IDs 1 to 3 follow insertion order; each passes 0 for withoutYear, and
        // createBirthday leaves alert, note, notify and createDate at the record's defaults.
        insertBirthday(createBirthday(1392595200000L, "test_my_family_birthday_2", "Cindy", 0));
        insertBirthday(createBirthday(1472860800000L, "test_my_family_birthday_3", "Antonio", 0));
        // createAnniversary fixes the repeat to "Annual"; this one's members are the two parents
        // joined by one space, while the second anniversary uses the four-member string.
        insertAnniversary(createAnniversary("test_my_family_anniversary_1", mom + " " + dad,
                "Wedding anniversary", 1203206400000L));
        insertAnniversary(createAnniversary("test_my_family_anniversary_2", everyone,
                "Moved into our house", 1521072000000L));

        // Recipes; the ninth is the one createRecipe marks as Mom's favourite.
        String and = "-/*:Separator:*/-";
        // Steps are plain sentences in a list; toPreparationJson turns this two-step list into a
        // JSON array of two step objects, each with its sentence and an empty path, and the result
        // is stored as the recipe's preparation.
        ArrayList<String> pancakeSteps = new ArrayList<>();
        pancakeSteps.add("Whisk the flour, milk and eggs into a smooth batter.");
        pancakeSteps.add("Fry a ladle at a time in a buttered pan, two minutes a side.");
        // Ingredients are one string joined by the separator token above: four parts with three
        // separators for the pancakes, four parts for the soup as well, and five parts with four
        // separators for the cookies. The last argument, the image ID, is null for every recipe
        // here.
        insertRecipe(createRecipe("test_my_family_recipe_1", "Sunday pancakes", "Fluffy pancakes for four",
                "Grandma", "200 g flour" + and + "300 ml milk" + and + "2 eggs" + and + "Butter",
                toPreparationJson(pancakeSteps), null));
        ArrayList<String> soupSteps = new ArrayList<>();
        soupSteps.add("Soften the onion in olive oil, add the tomatoes and simmer for 20 minutes.");
        soupSteps.add("Blend, season and serve with basil.");
        // The source argument is a free-text label, here the father's role name, stored unchanged;
        // the creator is still the owner, because createRecipe fixes createUserID whatever the
        // source.
        insertRecipe(createRecipe("test_my_family_recipe_2", "Tomato soup", "A quick weekday lunch",
                "Dad", "1 kg tomatoes" + and + "1 onion" + and + "Olive oil" + and + "Basil",
                toPreparationJson(soupSteps), null));
        ArrayList<String> cookieSteps = new ArrayList<>();
        cookieSteps.add("Cream the butter and sugar, stir in the egg, flour and chocolate.");
        cookieSteps.add("Bake spoonfuls at 180 °C for 12 minutes.");
        // recipe_9 is the ID createRecipe checks for, so only this recipe gets favoriteUser set;
        // changing the ID here without changing that check would leave no favourite at all.
        insertRecipe(createRecipe("test_my_family_recipe_9", "Chocolate chip cookies", "Cindy's favourite",
                "Mom", "125 g butter" + and + "100 g sugar" + and + "1 egg" + and + "180 g flour"
                        + and + "100 g chocolate chips",
                toPreparationJson(cookieSteps), null));

        // A trip the whole family takes two weeks later.
        insertTrip(createTrip("test_my_family_trip_1", "0", "Ski weekend",
                DateTimeUtils.formatMillis(today + 13 * 24 * hour),
                DateTimeUtils.formatMillis(today + 16 * 24 * hour - 1), null, null, everyone, null, null, mom));

        // The family feed: who added what, lately.
        long now = System.currentTimeMillis();
        // Feed actions reuse the data ID of the item they describe as actionID, and their times
        // count back from System.currentTimeMillis rather than from the fixed day, so the feed
        // stays recent whenever seeding runs: one hour back here, then one to five days back for
        // the rest.
        insertAction(createAction("test_my_family_event_1", "Family dinner", 0, dad, "Dad", now - hour));
        // editType differs per kind of item, 0 for the event and 10, 13, 16, 19 and 22 for the
        // others; insertAction stores these values exactly as given.
        insertAction(createAction("test_my_family_note_1", "The new Wi-Fi password is on the fridge door.", 10,
                mom, "Mom", now - 24 * hour));
        insertAction(createAction("test_my_family_birthday_2", "Cindy", 13, mom, "Mom", now - 2 * 24 * hour));
        insertAction(createAction("test_my_family_anniversary_1", "Wedding anniversary", 16, dad, "Dad",
                now - 3 * 24 * hour));
        insertAction(createAction("test_my_family_recipe_9", "Chocolate chip cookies", 19, mom, "Mom",
                now - 4 * 24 * hour));
        // The oldest entry, five days before the current time. Each action is shared with "ALL" by
        // createAction and starts with sync status 0.
        insertAction(createAction("test_my_family_trip_1", "Ski weekend", 22, dad, "Dad",
                now - 5 * 24 * hour));
    }

    /**
     * Builds a member settings record for the sample circle without writing it; insertUser does
     * that. Only the circle name, user name, email, colour, images, child flag and registration
     * state come from the arguments, and every other setting is a fixed default. Registered users
     * additionally get the default module list as JSON in spare field 6.
     */
    public static UserSettings createUser(
            boolean isRegister,
            String circleName,
            String userName,
            String userEmail,
            int colorForCurUser,
            String circleImg,
            String userIcon,
            int ischildaccount) {
        UserSettings userSettings = new UserSettings();
        // The same circle ID string used by every other record factory in this class; it is what
        // links all seeded rows to one circle.
        userSettings.setCircleID("test_my_family");
        userSettings.setCircleName(circleName);
        userSettings.setUserName(userName);
        userSettings.setUserEmail(userEmail);
        userSettings.setColorForCurUser(colorForCurUser);
        // The colour argument fills both the current-user colour and the owner colour, so the two
        // stay equal for every member built here.
        userSettings.setUserownercolor(colorForCurUser);
        userSettings.setIsmonthtext(true);
        userSettings.setUserTheme(0);
        userSettings.setIsShowLocalCal(0);
        userSettings.setFirstDayofWeek(0);
        userSettings.setDefaultDuration(5);
        userSettings.setDefaultAlert(1);
        userSettings.setDefaultAllDayAlert(1);
        userSettings.setDefaultPriority(0);
        // A fixed epoch-millisecond constant rather than a value from the current clock, so every
        // member built here gets the same task notification setting.
        userSettings.setTaskNotifiation(1688662800000L);
        userSettings.setTimePicInterval(1);
        userSettings.setUpComingMean(1);
        userSettings.setUserIcon(userIcon);
        userSettings.setCircleImg(circleImg);
        userSettings.setTaskNotificationOn(1);
        userSettings.setUserVersion("7.1.3");
        userSettings.setUserOeder(0);
        userSettings.setShowcompleted(1);
        userSettings.setHourformat(-1);
        userSettings.setEmailnotification(0);
        userSettings.setIschildaccount(ischildaccount);
        userSettings.setShowweeknum(1);
        // The displayed email is the same string as the login email.
        userSettings.setShowEmail(userEmail);
        userSettings.setShownewcomments(1);
        userSettings.setShoweventendtime(0);
        userSettings.setWhichlanguage(0);
        userSettings.setJointColor(4);
        // Circle image and user icon are stored twice, in their own fields and in spare fields 1
        // and 2, both from the same arguments; the seeder passes null for both, so all four stay
        // null for its members.
        userSettings.setUserSpareField1(circleImg);
        userSettings.setUserSpareField2(userIcon);
        userSettings.setUserSpareField3(null);
        userSettings.setIsshowalert(1);
        // The sample family is free.
        userSettings.setIsgold(0);
        if (isRegister) {
            // Only registered users get the module list, serialized by DataMapper from its
            // defaults; unregistered records leave spare field 6 as the new record had it.
            userSettings.setUserSpareField6(DataMapper.modulesToJson(DataMapper.defaultModules()));
            userSettings.setRegister(true);
        } else {
            userSettings.setRegister(false);
        }
        return userSettings;
    }

    /**
     * Builds an anniversary record from the circle ID, date, data ID, title, member string and a
     * fixed repeat; alerts, note, notify, creator and creation date stay at the record's defaults,
     * and insertAnniversary copies them as they are.
     */
    public static EventRecord createAnniversary(
            String dataID, String whoMembers, String title, long dateInMillis) {
        EventRecord record = new EventRecord();
        record.setCircleID("test_my_family");
        record.setDate(dateInMillis);
        record.setDataID(dataID);
        // Every anniversary is stored with the repeat string "Annual", whatever date is passed in.
        record.setRepeat("Annual");
        record.setTitle(title);
        record.setWhoMembers(whoMembers);
        return record;
    }

    /**
     * Builds a recipe owned by the owner's address with isDelete and isFavorite 0; its only branch
     * is the favourite check on the data ID. imageUrl, lastUpdateTime and the spare fields are
     * left at the record's defaults.
     */
    public static Recipe createRecipe(
            String dataID,
            String title,
            String description,
            String source,
            String ingredient,
            String preparation,
            String imageID) {
        Recipe recipe = new Recipe();
        recipe.circleID = "test_my_family";
        recipe.recipeID = dataID;
        recipe.createUserID = "mother@example.com";
        recipe.title = title;
        recipe.description = description;
        recipe.source = source;
        recipe.ingredient = ingredient;
        recipe.preparation = preparation;
        recipe.imageID = imageID;
        recipe.isDelete = 0;
        recipe.isFavorite = 0;
        // Exact string match on the data ID: only the seeder's ninth recipe gets favoriteUser, and
        // isFavorite stays 0 even then, so the favourite is carried by favoriteUser alone. A null
        // data ID would throw here; the seeder never passes one.
        if (dataID.equals("test_my_family_recipe_9")) {
            recipe.favoriteUser = "mother@example.com";
        }
        // Wall-clock time at the moment of building, so unlike the other fields this value differs
        // between runs.
        recipe.createTime = System.currentTimeMillis();
        return recipe;
    }

    /**
     * Builds a memo record. Arguments map by position: the key goes to nLocalPK, the two dates to
     * nDate and nRecordDate, the author to nCreateUserId, image IDs to noteimageids, and the last
     * argument to dataSpareField2, not to nShareUsers.
     */
    public static NoteRecord createNote(
            String noteLocalPk,
            long noteDate,
            String noteContentHtml,
            long noteRecordDate,
            String noteCreateUserID,
            String noteImageIds,
            String noteShareUsers) {
        NoteRecord noteRecord = new NoteRecord();
        noteRecord.setnCircleID("test_my_family");
        noteRecord.setnLocalPK(noteLocalPk);
        noteRecord.setnDate(noteDate);
        noteRecord.setnContentHtml(noteContentHtml);
        noteRecord.setnRecordDate(noteRecordDate);
        noteRecord.setnCreateUserId(noteCreateUserID);
        noteRecord.setIsDelete(0);
        noteRecord.setNoteimageids(noteImageIds);
        // Spare field 1 is always the empty string rather than null.
        noteRecord.setDataSpareField1("");
        noteRecord.setDataSpareField2(noteShareUsers);
        return noteRecord;
    }

    /**
     * Builds a feed action; localPk becomes actionID, and the editor's address and display name
     * are stored side by side. Assign IDs and list IDs are left at the record's defaults.
     */
    public static ActionRecord createAction(
            String localPk, String editItemName, int editType,
            String editUserId, String editUserName, long editDateTime) {
        ActionRecord action = new ActionRecord();
        action.circleID = "test_my_family";
        action.editItemName = editItemName;
        // Every seeded action is shared with the literal "ALL" rather than a member list.
        action.shareUserIDs = "ALL";
        action.editUserID = editUserId;
        action.editUserName = editUserName;
        action.editType = editType;
        action.actionID = localPk;
        // Sync status starts at 0, and insertAction stores it without the 2-to-0 rewrite used by
        // most other inserts.
        action.syncstatus = 0;
        action.editDateTime = editDateTime;
        return action;
    }

    /**
     * Builds a birthday record from the date, ID, name and withoutYear flag; alert, note, notify,
     * createDate and sync status stay at the record's defaults.
     */
    public static BirthdayRecord createBirthday(
            long birthdayDate, String birthdayId, String birthdayName, int withoutYear) {
        BirthdayRecord birthday = new BirthdayRecord();
        birthday.setCircleID("test_my_family");
        birthday.setBirthdayID(birthdayId);
        birthday.setWithoutyear(withoutYear);
        birthday.setBirthdayDate(birthdayDate);
        birthday.setBirthdayName(birthdayName);
        return birthday;
    }

    /**
     * Builds a comment by assigning public fields directly: its own ID, the memo it answers, the
     * author's address, the text and the sync date. commentIsDeleted, commentIndex and the spare
     * fields stay at their defaults.
     */
    public static CommentRecord createComment(
            String commentId, String memoId, String commentUserEmail,
            String commentContent, long commentSyncDate) {
        CommentRecord comment = new CommentRecord();
        comment.commentID = commentId;
        comment.commentFamilyID = "test_my_family";
        comment.memoID = memoId;
        comment.commentUserEmail = commentUserEmail;
        comment.commentContent = commentContent;
        comment.commentSyncDate = commentSyncDate;
        return comment;
    }

    /**
     * Builds a trip record. startTime and endTime are strings, which the seeder produces with
     * DateTimeUtils.formatMillis; the alert string and creator are always null, and the data is
     * always visible (1).
     */
    public static TripRecord createTrip(
            String dataID, String type, String title, String startTime,
            String endTime, String imageID, String parentID,
            String whichPeople, String amount, String priority,
            String publicString) {
        TripRecord trip = new TripRecord();
        trip.setFc_famliyId("test_my_family");
        trip.setFc_dataId(dataID);
        trip.setFc_type(type);
        trip.setFc_title(title);
        // Creation time is the wall clock at build time, so it differs between runs while start
        // and end stay tied to the sample day.
        trip.setFc_createTime(System.currentTimeMillis());
        // Worked example from the seeder: start is midnight plus 13 × 24 hours and end is midnight
        // plus 16 × 24 hours minus 1 ms, the last millisecond before day 16 begins, so the range
        // covers days 13, 14 and 15 in full.
        trip.setFc_startTime(startTime);
        trip.setFc_endTime(endTime);
        trip.setFc_imageId(imageID);
        trip.setFc_parentId(parentID);
        trip.setFc_alertString(null);
        trip.setFc_dataVisible(1);
        trip.setFc_whichPeople(whichPeople);
        trip.setFc_whoCreate(null);
        trip.setFc_amount(amount);
        trip.setFc_priority(priority);
        trip.setFc_publicString(publicString);
        return trip;
    }

    /**
     * Builds a calendar event from title, content, all-day flag, repeat, place, start and end
     * times, alarms, notify list, members, colour slot and spare field 2. whoEdit, the original
     * times, the sharing and deletion flags and the data-user field are fixed.
     */
    public static CalendarItem createEvent(
            String eventID, String title, String content, int repeatIsAllDay,
            String repeat, String where, long repeatStartTime,
            long repeatEndTime, String alarmsString, String notifyMembers,
            String whoMembers, String showcolor, String dataAuserID) {
        CalendarItem event = new CalendarItem();
        event.seteCircleID("test_my_family");
        event.setEventID(eventID);
        event.setContent(content);
        event.setTitle(title);
        event.setWhoEdit("Android");
        // Original start and end are 0, not null, for every event built here.
        event.setOriginalStartTime(0L);
        event.setOriginalEndTime(0L);
        event.setRepeatIsAllDay(repeatIsAllDay);
        event.setRepeat(repeat);
        event.setSharebylocal(0);
        event.setWhere(where);
        event.setRepeatStartTime(repeatStartTime);
        event.setRepeatEndTime(repeatEndTime);
        event.setHasDeleted(0);
        event.setAlarmsString(alarmsString);
        event.setNotifyMembers(notifyMembers);
        // The data-user field is fixed to the owner's address, so insertEvent's empty-value
        // fallback never triggers for events from this factory.
        event.setDataauserID("mother@example.com");
        event.setWhoMembers(whoMembers);
        event.setShowcolor(showcolor);
        event.setDataSpareField1("");
        // The parameter named dataAuserID is written to spare field 2; the data-user field itself
        // keeps the fixed value set above.
        event.setDataSpareField2(dataAuserID);
        return event;
    }

    /**
     * Builds a task or list record without writing it. Arguments by position: own key, parent key
     * (null for top-level lists), title, priority, status, list flag, list sort number, showList,
     * record value, then spare fields 2 to 5. Spare field 1 is always the owner's address, and
     * showCompleted is always false.
     */
    public static TaskDao createTask(
            String localPK, String localFK, String title, int newPriority,
            int status, boolean isList, int listSortNumber, int showList, long recordTime,
            String dataAuserIds, String dataSpareField3, String dataSpareField4, String dataSpareField5) {
        TaskDao task = new TaskDao();
        task.setTpCircleID("test_my_family");
        task.setTpLocalPK(localPK);
        task.setTpLocalFK(localFK);
        task.setTpTitle(title);
        task.setTpNewPriority(newPriority);
        task.setWhoEdit("Android");
        task.setTpRecordDate(recordTime);
        task.setTpStatus(status);
        task.setTpIsList(isList);
        task.setTpListSortNumber(listSortNumber);
        task.setTpShowCompleted(false);
        // showList reaches the record only when it is 1; every list in the seeder passes 1 and
        // every item 0, so items keep the record's default. insertTask does not read this value
        // and derives isshowlist from the list flag instead.
        if (showList == 1) {
            task.setIsshowlist(showList);
        }
        task.setDataSpareField1("mother@example.com");
        // Spare fields 2 to 5 are stored as given: in the seeder, lists pass "0" or "1" in field
        // 2, some entries pass a fixed string in field 3 or the string text in field 4, and field
        // 5 receives the when JSON.
        task.setDataSpareField2(dataAuserIds);
        task.setDataSpareField3(dataSpareField3);
        task.setDataSpareField4(dataSpareField4);
        task.setDataSpareField5(dataSpareField5);
        return task;
    }

    // Builds the JSON describing when a task is due, repeats and alerts
    public static String buildWhenJson(long time, String repeat, String alert, int allDay) {
        JSONObject whenObject = new JSONObject();
        // whenTime is the millisecond value formatted as text by DateTimeUtils.formatTime, so the
        // stored JSON holds a string, not the raw number.
        whenObject.put("whenTime", DateTimeUtils.formatTime(time));
        // Repeat and alert strings are stored as given, and callers pass "" rather than null when
        // there is none. fastjson leaves out null-valued keys by default, so passing "" keeps all
        // four keys in the output.
        whenObject.put("whenRepeat", repeat);
        whenObject.put("whenAlert", alert);
        // whenAllday is the integer flag, 0 or 1 in the seeder's calls, written as a JSON number.
        whenObject.put("whenAllday", allDay);
        // Example: time t, repeat "FREQ=DAILY;", alert "" and allDay 0 give a compact object with
        // the formatted t as whenTime, the rule as whenRepeat, "" as whenAlert and 0 as
        // whenAllday.
        return whenObject.toJSONString();
    }

    // Serializes preparation steps as JSON; empty string if there are none or on failure
    public static String toPreparationJson(ArrayList<String> preparations) {
        // One step object per sentence, in the list's order; a null list throws at the size call,
        // and an empty one builds nothing.
        ArrayList<PreparationInfo> list = new ArrayList<>();
        for (int i = 0; i < preparations.size(); i++) {
            PreparationInfo preparationInfo = new PreparationInfo();
            preparationInfo.setDesc(preparations.get(i));
            // The path is always the empty string here, so seeded steps carry text only.
            preparationInfo.setPath("");
            list.add(preparationInfo);
        }
        // An empty list returns "" rather than "[]".
        if (list.size() > 0) {
            // A new Jackson ObjectMapper per call writes the list as a JSON array of objects built
            // from the step objects' properties.
            ObjectMapper mapper = new ObjectMapper();
            try {
                return mapper.writeValueAsString(list);
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Copies a calendar event into one row of the event table. Values are adjusted on the way in:
     * a sync status of 2 becomes 0, an empty data-user field is replaced by the owner's address,
     * and a non-empty member string is reformatted by DateTimeUtils.formatMembers.
     */
    public final void insertEvent(CalendarItem eventRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("eCircleID", eventRecord.geteCircleID());
        contentValues.put("eventID", eventRecord.getEventID());
        contentValues.put("title", eventRecord.getTitle());
        contentValues.put("ewhere", eventRecord.getWhere());
        contentValues.put("whoEdit", eventRecord.getWhoEdit());
        contentValues.put("content", eventRecord.getContent());
        contentValues.put("originalEventID", eventRecord.getOriginalEventID());
        contentValues.put("originalStartTime", eventRecord.getOriginalStartTime());
        contentValues.put("originalEndTime", eventRecord.getOriginalEndTime());
        contentValues.put("repeatIsAllDay", eventRecord.getRepeatIsAllDay());
        contentValues.put("repeat", eventRecord.getRepeat());
        contentValues.put("repeatStartTime", eventRecord.getRepeatStartTime());
        contentValues.put("repeatEndTime", eventRecord.getRepeatEndTime());
        contentValues.put("hasDeleted", eventRecord.getHasDeleted());
        // The column is lastUpdateTime; the value comes from getLastUpdatateTime, as the getter is
        // named.
        contentValues.put("lastUpdateTime", eventRecord.getLastUpdatateTime());

        // A sync status of 2 is turned into 0 on the passed record itself, so the caller's object
        // changes too, and any other value is stored unchanged. The trip, comment, birthday,
        // anniversary, note, recipe and task inserts apply the same rule; the user and action
        // inserts do not.
        if (eventRecord.getSyncstatus() == 2) {
            eventRecord.setSyncstatus(0);
        }

        contentValues.put("syncstatus", eventRecord.getSyncstatus());
        // The GUID column is fed from the record's local_id.
        contentValues.put("GUID", eventRecord.getLocal_id());
        contentValues.put("sharebylocal", eventRecord.getSharebylocal());
        contentValues.put("alarmsString", eventRecord.getAlarmsString());
        contentValues.put("notifyMembers", eventRecord.getNotifyMembers());
        // Null and "" both count as missing; the owner's address is then written to the record as
        // well as to the row, so the caller's object changes too.
        if (eventRecord.getDataauserID() == null || eventRecord.getDataauserID().equals("")) {
            eventRecord.setDataauserID("mother@example.com");
            contentValues.put("dataUserID","mother@example.com");
        } else {
            contentValues.put("dataUserID", eventRecord.getDataauserID());
        }
        String tempWhoMembers = eventRecord.getWhoMembers();
        // Null or empty member strings are stored unchanged; only non-empty ones go through
        // DateTimeUtils.formatMembers, whose output is what lands in whoMembers.
        if (tempWhoMembers != null && !tempWhoMembers.equals("")) {
            tempWhoMembers = DateTimeUtils.formatMembers(tempWhoMembers);
        }
        contentValues.put("whoMembers", tempWhoMembers);
        contentValues.put("showColor", eventRecord.getShowcolor());

        contentValues.put("eventCoordinate", eventRecord.getEventCoordinate());

        contentValues.put("dataSpareField1", eventRecord.getDataSpareField1());
        contentValues.put("dataSpareField2", eventRecord.getDataSpareField2());
        contentValues.put("dataSpareField3", eventRecord.getDataSpareField3());
        contentValues.put("dataSpareField4", eventRecord.getDataSpareField4());
        contentValues.put("dataSpareField5", eventRecord.getDataSpareField5());

        // Writes into the event table; the returned row ID, -1 on failure, is not used.
        database.insert("event", null, contentValues);
    }

    /**
     * Copies a member's settings into one row of the user table, field by field; showcompleted and
     * hourformat are written as constants rather than record values, and the sync status is forced
     * before writing.
     */
    public final void insertUser(UserSettings userSettings) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("circleID", userSettings.getCircleID());
        contentValues.put("userEmail", userSettings.getUserEmail());
        contentValues.put("userIcon", userSettings.getUserIcon());
        contentValues.put("userName", userSettings.getUserName());
        contentValues.put("userPwd", userSettings.getUserPwd());
        contentValues.put("userTheme", userSettings.getUserTheme());
        contentValues.put("isShowLocalCal", userSettings.getIsShowLocalCal());
        contentValues.put("firstDayofWeek", userSettings.getFirstDayofWeek());

        contentValues.put("defaultDuration", userSettings.getDefaultDuration());
        contentValues.put("defaultAllDayAlert", userSettings.getDefaultAllDayAlert());
        contentValues.put("defaultAlert", userSettings.getDefaultAlert());
        contentValues.put("defaultPriority", userSettings.getDefaultPriority());
        contentValues.put("taskNotification", userSettings.getTaskNotifiation());

        contentValues.put("timePicInterval", userSettings.getTimePicInterval());
        contentValues.put("upComingmean", userSettings.getUpComingMean());
        contentValues.put("taskNotificationOn", userSettings.getTaskNotificationOn());
        contentValues.put("userOrder", userSettings.getUserOeder());
        // ContentValues holds a Java boolean here; Android binds it into SQLite as 1 or 0.
        contentValues.put("isRegister", userSettings.isRegister());

        contentValues.put("circleImg", userSettings.getCircleImg());
        contentValues.put("circleName", userSettings.getCircleName());
        contentValues.put("showEmail", userSettings.getShowEmail());

        // 设置成员的同步状态，
        userSettings.setSyncstatus(1);
        contentValues.put("syncmongo", userSettings.getSyncmongo());
        // Unlike the other inserts, which only turn 2 into 0, the user insert always stores 1,
        // whatever the record held.
        contentValues.put("syncstatus", userSettings.getSyncstatus());
        contentValues.put("userVersion", userSettings.getUserVersion());
        contentValues.put("lastUpdateDate", userSettings.getLastupdatetime());
        contentValues.put("userNewPwd", userSettings.getUserNewPwd());

        // Another boolean, stored as 1 or 0 in the same way.
        contentValues.put("isMonthText", userSettings.isIsmonthtext());

        contentValues.put("userOwnColor", userSettings.getUserownercolor());
        // showcompleted and hourformat are fixed here instead of read from the record. createUser
        // sets the same values (1 and -1), so a difference shows only for records built elsewhere.
        contentValues.put("showcompleted", 1);
        contentValues.put("hourformat", -1);

        contentValues.put("ischildaccount", userSettings.getIschildaccount());
        contentValues.put("showweeknum", userSettings.getShowweeknum());
        // createUser does not set otherusercolors, so seeded rows take whatever the new record
        // holds.
        contentValues.put("otherusercolors", userSettings.getOtherusercolors());

        contentValues.put("emailNotification", userSettings.getEmailnotification());
        contentValues.put("colorForCurUser", userSettings.getColorForCurUser());

        contentValues.put("shownewcomments", userSettings.getShownewcomments());
        contentValues.put("showendtime", userSettings.getShoweventendtime());

        contentValues.put("whichlanguage", userSettings.getWhichlanguage());
        contentValues.put("jointColor", userSettings.getJointColor());
        contentValues.put("userSpareField1", userSettings.getUserSpareField1());
        contentValues.put("userSpareField2", userSettings.getUserSpareField2());
        contentValues.put("userSpareField3", userSettings.getUserSpareField3());
        contentValues.put("userSpareField4", userSettings.getUserSpareField4());
        contentValues.put("userSpareField5", userSettings.getUserSpareField5());
        // Spare field 6 holds the module JSON for registered users only.
        contentValues.put("userSpareField6", userSettings.getUserSpareField6());
        contentValues.put("userSpareField7", userSettings.getUserSpareField7());
        contentValues.put("userSpareField8", userSettings.getUserSpareField8());
        contentValues.put("userSpareField9", userSettings.getUserSpareField9());
        contentValues.put("userSpareField10", userSettings.getUserSpareField10());

        contentValues.put("iconsyncstatus", userSettings.getIconsync());
        contentValues.put("backgroundsyncstatus", userSettings.getBacksync());
        contentValues.put("iconneedupdate", userSettings.getIconupdate());
        contentValues.put("isshowalert", userSettings.getIsshowalert());
        contentValues.put("backgroundneedupdate", userSettings.getBackupdate());
        contentValues.put("isgold", userSettings.getIsgold());

        // Writes into the user table; the returned row ID is not used.
        database.insert("user", null, contentValues);
    }

    /**
     * Copies a trip record into one row of the trip table; a sync status of 2 is stored as 0, and
     * isshowlist is always written as 0 for trips regardless of the record.
     */
    public final void insertTrip(TripRecord trip) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fc_famliyId", trip.getFc_famliyId());
        contentValues.put("fc_dataId", trip.getFc_dataId());
        contentValues.put("fc_hasDelete", trip.getFc_hasDelete());
        contentValues.put("fc_type", trip.getFc_type());
        contentValues.put("fc_title", trip.getFc_title());
        contentValues.put("fc_dataUpdateTime", trip.getFc_dataUpdateTime());
        contentValues.put("fc_createTime", trip.getFc_createTime());
        contentValues.put("fc_startTime", trip.getFc_startTime());
        contentValues.put("fc_endTime", trip.getFc_endTime());
        contentValues.put("fc_imageId", trip.getFc_imageId());
        contentValues.put("fc_parentId", trip.getFc_parentId());
        contentValues.put("fc_alertString", trip.getFc_alertString());
        contentValues.put("fc_note", trip.getFc_note());
        contentValues.put("fc_whichPeople", trip.getFc_whichPeople());

        if (trip.getSyncstatus() == 2) {
            trip.setSyncstatus(0);
        }
        contentValues.put("syncstatus", trip.getSyncstatus());
        contentValues.put("fc_dataVisible", trip.getFc_dataVisible());
        contentValues.put("fc_whoCreate", trip.getFc_whoCreate());
        contentValues.put("fc_amount", trip.getFc_amount());
        contentValues.put("fc_otherContent", trip.getFc_otherContent());
        contentValues.put("fc_priority", trip.getFc_priority());
        contentValues.put("fc_color", trip.getFc_color());
        contentValues.put("fc_publicBool", trip.getFc_publicBool());
        contentValues.put("fc_dataWhoEdit", trip.getFc_dataWhoEdit());
        contentValues.put("fc_publicInteger", trip.getFc_publicInteger());
        contentValues.put("fc_publicString", trip.getFc_publicString());
        contentValues.put("isshowlist", 0);

        database.insert("trip", null, contentValues);
    }

    /**
     * Copies a comment's public fields into one row of the comments table under the same 2-to-0
     * sync status rule; commentFamilyID is the circle ID set by createComment.
     */
    public final void insertComment(CommentRecord commentRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("commentFamilyID", commentRecord.commentFamilyID);
        contentValues.put("commentContent", commentRecord.commentContent);
        contentValues.put("memoID", commentRecord.memoID);
        contentValues.put("commentSyncDate", commentRecord.commentSyncDate);
        contentValues.put("commentUserEmail", commentRecord.commentUserEmail);
        contentValues.put("commentID", commentRecord.commentID);
        contentValues.put("commentIsDeleted", commentRecord.commentIsDeleted);
        contentValues.put("commentIndex", commentRecord.commentIndex);
        contentValues.put("dataSpareField1", commentRecord.dataSpareField1);
        contentValues.put("dataSpareField2", commentRecord.dataSpareField2);
        contentValues.put("dataSpareField3", commentRecord.dataSpareField3);
        contentValues.put("dataSpareField4", commentRecord.dataSpareField4);
        contentValues.put("dataSpareField5", commentRecord.dataSpareField5);

        if (commentRecord.syncstatus == 2) {
            commentRecord.syncstatus = 0;
        }

        contentValues.put("syncstatus", commentRecord.syncstatus);
        database.insert("comments", null, contentValues);
    }

    /**
     * Copies a birthday record into the birthday table under the 2-to-0 sync status rule;
     * withoutyear is stored as passed.
     */
    public final void insertBirthday(BirthdayRecord birthdayRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("alert", birthdayRecord.getAlert());
        contentValues.put("birthdayID", birthdayRecord.getBirthdayID());
        contentValues.put("birthdayName", birthdayRecord.getBirthdayName());
        contentValues.put("birthdayNote", birthdayRecord.getBirthdayNote());
        contentValues.put("birthdayNotify", birthdayRecord.getBirthdayNotify());
        contentValues.put("circleID", birthdayRecord.getCircleID());
        contentValues.put("birthdayDate", birthdayRecord.getBirthdayDate());
        contentValues.put("createDate", birthdayRecord.getCreateDate());
        contentValues.put("isDelete", birthdayRecord.getIsDelete());
        contentValues.put("lastUpdateTime", birthdayRecord.getLastUpdateTime());
        contentValues.put("withoutyear", birthdayRecord.getWithoutyear());

        if (birthdayRecord.getSyncstatus() == 2) {
            birthdayRecord.setSyncstatus(0);
        }

        contentValues.put("syncstatus", birthdayRecord.getSyncstatus());
        contentValues.put("dataSpareField1", birthdayRecord.getDataSpareField1());
        contentValues.put("dataSpareField2", birthdayRecord.getDataSpareField2());
        contentValues.put("dataSpareField3", birthdayRecord.getDataSpareField3());
        contentValues.put("dataSpareField4", birthdayRecord.getDataSpareField4());
        contentValues.put("dataSpareField5", birthdayRecord.getDataSpareField5());

        database.insert("birthday", null, contentValues);
    }

    /**
     * Copies an anniversary record into the anniversary table. Some column names here are
     * lowercase (isdelete, lastupdatetime) where other tables capitalise them, so a new column has
     * to be spelled as this table spells it.
     */
    public final void insertAnniversary(EventRecord eventRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("circleID", eventRecord.getCircleID());
        contentValues.put("alerts", eventRecord.getAlerts());
        contentValues.put("createDate", eventRecord.getCreateDate());
        contentValues.put("dataID", eventRecord.getDataID());
        contentValues.put("date", eventRecord.getDate());

        contentValues.put("isdelete", eventRecord.getIsdelete());
        contentValues.put("note", eventRecord.getNote());
        contentValues.put("notify", eventRecord.getNotify());
        contentValues.put("repeat", eventRecord.getRepeat());

        contentValues.put("title", eventRecord.getTitle());
        contentValues.put("lastupdatetime", eventRecord.getLastupdatetime());
        contentValues.put("whoMembers", eventRecord.getWhoMembers());
        contentValues.put("createUserID", eventRecord.getCreateUserID());

        if (eventRecord.getSyncstatus() == 2) {
            eventRecord.setSyncstatus(0);
        }
        contentValues.put("syncstatus", eventRecord.getSyncstatus());

        contentValues.put("dataSpareField1",eventRecord.getDataSpareField1());
        contentValues.put("dataSpareField2",eventRecord.getDataSpareField2());
        contentValues.put("dataSpareField3",eventRecord.getDataSpareField3());
        contentValues.put("dataSpareField4",eventRecord.getDataSpareField4());
        contentValues.put("dataSpareField5",eventRecord.getDataSpareField5());

        database.insert("anniversary", null, contentValues);
    }

    /**
     * Copies a memo into the note table; nShareUsers comes from its own getter rather than from
     * the spare field createNote fills, and a sync status of 2 is stored as 0.
     */
    public final void insertNote(NoteRecord noteRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("nCircleID", noteRecord.getnCircleID());
        contentValues.put("nLocalPK", noteRecord.getnLocalPK());
        contentValues.put("nContentHtml", noteRecord.getnContentHtml());

        contentValues.put("nRecordDate", noteRecord.getnRecordDate());
        contentValues.put("nDate", noteRecord.getnDate());
        contentValues.put("isDelete", noteRecord.getIsDelete());
        contentValues.put("nLastUpdateTime", noteRecord.getnLastUpdateTime());

        contentValues.put("nCreateUserId", noteRecord.getnCreateUserId());
        contentValues.put("nShareUsers", noteRecord.getnShareUsers());

        if (noteRecord.getSyncstatus() == 2) {
            noteRecord.setSyncstatus(0);
        }
        contentValues.put("syncstatus", noteRecord.getSyncstatus());
        // Every memo row starts with 0 as its last comment sync time, including the first memo
        // whose two comments are inserted right after it.
        contentValues.put("nlastcommentssynctime", 0);
        contentValues.put("nnoteimageids", noteRecord.getNoteimageids());

        contentValues.put("dataSpareField1",noteRecord.getDataSpareField1());
        contentValues.put("dataSpareField2",noteRecord.getDataSpareField2());
        contentValues.put("dataSpareField3",noteRecord.getDataSpareField3());
        contentValues.put("dataSpareField4",noteRecord.getDataSpareField4());
        contentValues.put("dataSpareField5",noteRecord.getDataSpareField5());

        database.insert("note", null, contentValues);
    }

    /**
     * Copies a recipe into the recipe table; a sync status of 2 becomes 0, and a null deleteUser
     * is replaced by "" in both the record and the row.
     */
    public final void insertRecipe(Recipe recipe) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("circleID", recipe.circleID);
        contentValues.put("recipeID", recipe.recipeID);
        contentValues.put("title", recipe.title);
        contentValues.put("description", recipe.description);
        contentValues.put("source", recipe.source);
        contentValues.put("ingredient", recipe.ingredient);
        contentValues.put("preparation", recipe.preparation);
        contentValues.put("imageID", recipe.imageID);
        contentValues.put("imageUrl", recipe.imageUrl);
        contentValues.put("isDelete", recipe.isDelete);
        // The isfavorite and favoriteuser columns are lowercase; the seeded favourite shows up
        // only through favoriteuser, since isFavorite is 0 for every recipe built here.
        contentValues.put("isfavorite", recipe.isFavorite);
        contentValues.put("lastUpdateTime", recipe.lastUpdateTime);
        contentValues.put("createUserID", recipe.createUserID);
        contentValues.put("favoriteuser",recipe.favoriteUser);
        if (recipe.syncstatus == 2) {
            recipe.syncstatus = 0;
        }
        contentValues.put("syncstatus", recipe.syncstatus);
        contentValues.put("createTime", recipe.createTime);

        contentValues.put("dataSpareField1", recipe.dataSpareField1);
        contentValues.put("dataSpareField2", recipe.dataSpareField2);
        contentValues.put("dataSpareField3", recipe.dataSpareField3);
        contentValues.put("dataSpareField4", recipe.dataSpareField4);
        contentValues.put("dataSpareField5", recipe.dataSpareField5);
        if (recipe.deleteUser == null) {
            recipe.deleteUser = "";
        }
        contentValues.put("deleteUser", recipe.deleteUser);

        database.insert("recipe", null, contentValues);
    }

    /**
     * Copies a feed action into the action table, with no adjustment of its sync status.
     */
    public final void insertAction(ActionRecord actionRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("circleID", actionRecord.circleID);
        contentValues.put("editType", actionRecord.editType);
        contentValues.put("editItemName", actionRecord.editItemName);
        contentValues.put("editUserID", actionRecord.editUserID);
        contentValues.put("syncstatus", actionRecord.syncstatus);

        contentValues.put("editUserName", actionRecord.editUserName);
        contentValues.put("shareUserIDS", actionRecord.shareUserIDs);
        contentValues.put("assignUserIDs", actionRecord.assignUserIDs);
        contentValues.put("editDateTime", actionRecord.editDateTime);
        contentValues.put("actionID", actionRecord.actionID);

        // The cast selects the put(String, String) overload; a bare null would match several
        // ContentValues.put overloads and not compile. The column is always written as null.
        contentValues.put("oldListID", (String) null);
        contentValues.put("currentListID", actionRecord.currentListID);
        contentValues.put("currentListName", actionRecord.currentListName);
        database.insert("action", null, contentValues);
    }

    /**
     * Copies a task or list into the task table. The list flag decides two columns, deletion is
     * stored as 1 or 0, and a sync status of 2 becomes 0.
     */
    public final void insertTask(TaskDao taskDao) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tpCircleID", taskDao.getTpCircleID());
        // The key is written to the column named tpLocakPK, spelled exactly as the task table
        // names it.
        contentValues.put("tpLocakPK", taskDao.getTpLocalPK());
        contentValues.put("tpLocalFK", taskDao.getTpLocalFK());
        contentValues.put("tpTitle", taskDao.getTpTitle());
        contentValues.put("tpDueDateNo", taskDao.isTpDueDateNo());
        contentValues.put("tpNewPriority", taskDao.getTpNewPriority());
        contentValues.put("whoEdit", taskDao.getWhoEdit());

        if (taskDao.getSyncstatus() == 2) {
            taskDao.setSyncstatus(0);
        }
        contentValues.put("syncstatus", taskDao.getSyncstatus());
        contentValues.put("tpRecordDate", taskDao.getTpRecordDate());
        contentValues.put("tpStatus", taskDao.getTpStatus());

        // Lists get tpIsList 1 and isshowlist 1; items get tpIsList 0 and no isshowlist value at
        // all, so the table's default for that column applies to them.
        if (taskDao.isTpIsList()) {
            contentValues.put("tpIsList", 1);
            contentValues.put("isshowlist", 1);
        } else {
            contentValues.put("tpIsList", 0);
        }
        if (taskDao.isDelete()) {
            contentValues.put("isDelete", 1);
        } else {
            contentValues.put("isDelete", 0);
        }
        contentValues.put("tpListSortNumber", taskDao.getTpListSortNumber());
        contentValues.put("tpProjectSortType", taskDao.getTpProjectSortType());
        // tpShowCompleted is a Java boolean bound as 0 or 1; createTask always sets false, so
        // every seeded task stores 0.
        contentValues.put("tpShowCompleted", taskDao.isTpShowCompleted());
        contentValues.put("tpShareEmails", taskDao.getTpShareEmails());
        contentValues.put("tpLastUpdateTime", taskDao.getLastUpdateTime());
        contentValues.put("tpAssignToEmails", taskDao.getTpAssignToEmails());
        contentValues.put("dataSpareField1", taskDao.getDataSpareField1());
        contentValues.put("dataSpareField2", taskDao.getDataSpareField2());
        contentValues.put("dataSpareField3", taskDao.getDataSpareField3());
        contentValues.put("dataSpareField4", taskDao.getDataSpareField4());
        contentValues.put("dataSpareField5", taskDao.getDataSpareField5());
        // Writes into the task table; the returned row ID, -1 on failure, is not used.
        database.insert("task", null, contentValues);
    }

}
