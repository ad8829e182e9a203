package com.obrevio.melleria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.UUID;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;
import app.widget.WidgetListFragment;

/** J57: the events, month, task-list and shopping widgets show the family's items and open the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {
    static final String ME = "me@family.test";
    static final String CIRCLE = "circle-w4";

    Context context;
    FamilyDataStore store;
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit().putString("userID", ME)
                .putString("circleID", CIRCLE).putBoolean("hassingin", true).commit();
        store = new FamilyDataStore(context);
        UserSettings me = new UserSettings();
        me.setUserEmail(ME);
        me.setCircleID(CIRCLE);
        me.setUserName("Me");
        me.setRegister(true);
        store.insertUser(me);
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    void storeEventNow(String title) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(CIRCLE);
        e.setTitle(title);
        e.setRepeatStartTime(System.currentTimeMillis() - 60 * 1000L);
        e.setRepeatEndTime(System.currentTimeMillis() + 60 * 1000L);
        e.setDataauserID(ME);
        e.setWhoMembers(ME);
        store.insertEvent(e, ME, "Me", true);
    }

    /** A list as the app stores it (status 10 marks a shopping list) with one open item in it. */
    void storeListWithItem(String list, String item, boolean shopping, int itemStatus) {
        TaskDao l = new TaskDao();
        l.setTpIsList(true);
        l.setTpCircleID(CIRCLE);
        l.setTpTitle(list);
        l.setTpLocalPK(UUID.randomUUID().toString());
        l.setIsshowlist(1);
        l.setTpStatus(shopping ? 10 : 0);
        store.insertList(l, false, ME, "Me", false);
        TaskDao t = new TaskDao();
        t.setTpCircleID(CIRCLE);
        t.setTpTitle(item);
        t.setTpLocalFK(l.getTpLocalPK());
        t.setTpStatus(itemStatus);
        store.insertTask(t, false, ME, "Me", false);
    }

    /** Places a widget of the provider and sends it the launcher's update broadcast. */
    View placeAndUpdate(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        int id = widgets.createWidget(provider, layout);
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        provider.newInstance().onReceive(context, update);
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(id);
    }

    /** Taps the view in the placed widget and returns the activity its PendingIntent starts. */
    String tapTarget(View widget, int viewId) {
        widget.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        return next.getComponent().getClassName();
    }

    /** Row titles the list factory shows, read from the views it builds. */
    static String rowText(Context context, RemoteViewsService.RemoteViewsFactory factory, int textId, String wanted) {
        factory.onDataSetChanged();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < factory.getCount(); i++) {
            View row = factory.getViewAt(i).apply(context, new FrameLayout(context));
            TextView text = row.findViewById(textId);
            if (text != null) {
                if (wanted.equals(text.getText().toString())) {
                    return wanted;
                }
                all.append(text.getText()).append('|');
            }
        }
        return all.toString();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eventsWidgetListsTheComingEventsAndOpensTheApp() throws Exception {
        storeEventNow("Dentist");
        View widget = placeAndUpdate(ProvideEvents.class, R.layout.widget_today);
        assertEquals(context.getString(R.string.events),
                ((TextView) widget.findViewById(R.id.widget_today_tv)).getText().toString());

        ServiceEvents service = Robolectric.buildService(ServiceEvents.class).create().get();
        assertEquals("Dentist", rowText(context, service.onGetViewFactory(new Intent()), R.id.event_title, "Dentist"));
        assertEquals(MainActivity.class.getName(), tapTarget(widget, R.id.widget_today_rl));
    }

    @Test
    public void taskListWidgetListsTheListsTasksAndOpensTheApp() throws Exception {
        storeListWithItem("Chores", "Water the plants", false, 0);
        View widget = placeAndUpdate(ProvideList.class, R.layout.widget_today);
        assertEquals(context.getString(R.string.tasks),
                ((TextView) widget.findViewById(R.id.widget_today_tv)).getText().toString());

        ServiceList service = Robolectric.buildService(ServiceList.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        assertEquals("Chores", rowText(context, factory, R.id.type_tv, "Chores"));
        assertEquals("Water the plants", rowText(context, factory, R.id.shopping_title, "Water the plants"));
        assertEquals(MainActivity.class.getName(), tapTarget(widget, R.id.widget_today_rl));

        TaskDao row = ((ServiceList.TaskViewFactory) factory).items.get(1);
        WidgetIntent trampoline = Robolectric.buildActivity(WidgetIntent.class,
                ProvideList.buildTaskIntent(context, row, 2)).create().get();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(EditTask.class.getName(), next.getComponent().getClassName());
        assertEquals(row.getTpLocalPK(), next.getStringExtra("pk"));
    }

    @Test
    public void shoppingWidgetListsTheShoppingListsItemsAndOpensTheApp() throws Exception {
        storeListWithItem("Groceries", "Milk", true, 0);
        View widget = placeAndUpdate(ProvideShopping.class, R.layout.widget_today);

        ServiceShopping service = Robolectric.buildService(ServiceShopping.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        assertEquals("Groceries", rowText(context, factory, R.id.type_tv, "Groceries"));
        assertEquals("Milk", rowText(context, factory, R.id.shopping_title, "Milk"));
        assertEquals(MainActivity.class.getName(), tapTarget(widget, R.id.widget_today_rl));
    }

    @Test
    public void monthWidgetDrawsTodaysEventInTheGridAndOpensTheApp() throws Exception {
        storeEventNow("Swimming");
        View widget = placeAndUpdate(ProvideMonth.class, R.layout.widget_month);
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(ServiceMonth.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(ServiceMonth.class, start).create().startCommand(0, 1);
        TextView cellRow = null;
        for (int i = 0; i < 100 && cellRow == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            cellRow = findText(widget, "Swimming");
        }
        assertNotNull("today's event is not in the month grid", cellRow);
        assertEquals(MainActivity.class.getName(), tapTarget(widget, R.id.widget_month_rl));

        View cell = cellRow;
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent day = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), day.getComponent().getClassName());
        assertTrue(day.getBooleanExtra("frommonthwidget", false));
    }

    @Test
    public void taskListConfigurationSavesShowCompletedForTheWidget() throws Exception {
        storeListWithItem("Chores", "Done already", false, 1);
        int id = widgets.createWidget(ProvideList.class, R.layout.widget_today);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<WidgetListSetting> controller = Robolectric.buildActivity(WidgetListSetting.class, configure).setup();
        WidgetListSetting setting = controller.get();
        WidgetListFragment fragment = (WidgetListFragment) setting.getFragmentManager().findFragmentById(R.id.setting_fl);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.showCompletedPreference) {
                position = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        setting.findViewById(R.id.save_rl).performClick();

        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                .getBoolean("preferences_widget_listshowcom", false));
        ServiceList service = Robolectric.buildService(ServiceList.class).create().get();
        assertEquals("Done already", rowText(context, service.onGetViewFactory(new Intent()), R.id.shopping_title, "Done already"));
    }
}
