/*
 * Tests the four home-screen widget kinds under Robolectric. Each test stores family items through
 * Family.store(), then place() creates the widget in the shadow AppWidgetManager, hands the
 * provider an update broadcast and hosts the resulting view in a bare activity. The test then
 * reads rows from the matching RemoteViewsService factory, or taps views to see which activity
 * starts. Every helper stores items under CIRCLE and ME, the circle and member setUp signs in as.
 * The month widget works differently: its provider starts ServiceMonth, and drawMonth must run
 * that service before the grid holds any text.
 */
package com.obrevio.melleria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

/**
 * J57: the events, month, task-list and shopping widgets, placed and updated as the launcher does, show
 * the family's items and open the app when touched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class WidgetsTest {
    static final String ME = "me@sync-widgets.example";
    static final String CIRCLE = "circle-sync-widgets";

    @Before
    public void setUp() {
        // Reset comes before the sign-in, so each test begins with an empty family signed in as
        // Mia.
        Family.reset();
        Family.signIn(CIRCLE, ME, "Mia");
    }

    static CalendarItem storeEventNow(String title) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(CIRCLE);
        e.setTitle(title);
        // The event runs from one minute before the call to one minute after it, so it is ongoing
        // whatever the clock says.
        e.setRepeatStartTime(System.currentTimeMillis() - 60 * 1000L);
        e.setRepeatEndTime(System.currentTimeMillis() + 60 * 1000L);
        e.setDataauserID(ME);
        e.setWhoMembers(ME);
        Family.store().insertEvent(e, ME, "Mia", true);
        return e;
    }

    /** A list as the app stores it (status 10 marks a shopping list) with one item in it. */
    static void storeListWithItem(String list, String item, boolean shopping, int itemStatus) {
        TaskDao l = new TaskDao();
        l.setTpIsList(true);
        l.setTpCircleID(CIRCLE);
        l.setTpTitle(list);
        // The primary key must be set before insertion, because the item copies it as its foreign
        // key below; a random UUID keeps lists from separate calls apart.
        l.setTpLocalPK(UUID.randomUUID().toString());
        l.setIsshowlist(1);
        l.setTpStatus(shopping ? 10 : 0);
        Family.store().insertList(l, false, ME, "Mia", false);
        TaskDao t = new TaskDao();
        t.setTpCircleID(CIRCLE);
        t.setTpTitle(item);
        t.setTpLocalFK(l.getTpLocalPK());
        t.setTpStatus(itemStatus);
        Family.store().insertTask(t, false, ME, "Mia", false);
    }

    /** Places a widget of the provider on a home screen and sends it the launcher's update broadcast. */
    static View place(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(Ui.app());
        // The returned id is the only one named in the update broadcast, so the provider builds
        // views for just this widget.
        int id = shadowOf(manager).createWidget(provider, layout);
        provider.newInstance().onReceive(Ui.app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The shadow's view is the layout with the provider's RemoteViews applied; setContentView
        // attaches it to a window so it can be laid out, captured and tapped.
        View widget = shadowOf(manager).getViewFor(id);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.setContentView(widget);
        Ui.idle();
        return widget;
    }

    /** Places a month widget and runs the ServiceMonth its provider starts, until the grid shows the text. */
    static View placeMonthWidget(String showing) throws Exception {
        View widget = place(ProvideMonth.class, R.layout.widget_month);
        // A null text means no wait, because the supplier is true at once.
        drawMonth(() -> showing == null || findText(widget, showing) != null);
        return widget;
    }

    static void drawMonth(java.util.function.BooleanSupplier drawn) {
        // The provider's update must have started ServiceMonth; the assertion fails if the next
        // started service is any other.
        Intent start = shadowOf(Ui.app()).getNextStartedService();
        assertEquals(ServiceMonth.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the test builds one from that very intent
        // and delivers start id 1 itself.
        Robolectric.buildService(ServiceMonth.class, start).create().startCommand(0, 1);
        Ui.waitFor("the month grid", drawn, 30);
    }

    /** Touches the view in the placed widget and returns the activity its PendingIntent starts. */
    static String tapTarget(View view) {
        Ui.tap(view);
        // A null intent means nothing was started, which the assertion reports as a failed tap.
        Intent next = Ui.nextStarted(5);
        assertNotNull("the tap opened nothing", next);
        return next.getComponent().getClassName();
    }

    /** Row titles the list factory shows (as the launcher asks the widget's service for them). */
    public static String rowText(RemoteViewsService.RemoteViewsFactory factory, int textId, String wanted) {
        Context context = Ui.app();
        // The launcher calls this before asking for the count, and the factory loads the current
        // store at that point; each rowText call therefore rereads it.
        factory.onDataSetChanged();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row's RemoteViews are applied onto a throwaway parent to get a real view that
            // can be searched.
            View row = factory.getViewAt(i).apply(context, new FrameLayout(context));
            TextView text = row.findViewById(textId);
            // Rows without a view for textId, such as another row kind, are skipped.
            if (text != null) {
                // An exact match returns the wanted text itself, so the caller's assertEquals
                // passes. Otherwise every title comes back joined, for example "Chores|" when
                // looking for "Milk", and it shows up in the failure message.
                if (wanted.equals(text.getText().toString())) {
                    return wanted;
                }
                all.append(text.getText()).append('|');
            }
        }
        return all.toString();
    }

    static TextView findText(View view, String text) {
        // The search is depth-first in child order and needs the whole text to match; it returns
        // the first hit.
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
        View widget = place(ProvideEvents.class, R.layout.widget_today);
        Ui.shot(widget, "widget-events-phone");
        assertEquals(Ui.app().getString(R.string.events),
                ((TextView) widget.findViewById(R.id.widget_today_tv)).getText().toString());

        // The factory comes from the service directly, with an empty intent carrying no widget id,
        // as the launcher would bind it.
        ServiceEvents service = Robolectric.buildService(ServiceEvents.class).create().get();
        assertEquals("Dentist", rowText(service.onGetViewFactory(new Intent()), R.id.event_title, "Dentist"));
        assertEquals(MainActivity.class.getName(), tapTarget(widget.findViewById(R.id.widget_today_rl)));
    }

    @Test
    public void eventsWidgetListsADayWithManyAllDayAndTimedEvents() throws Exception {
        // Sixteen ongoing all-day events, each with a timed one that began an hour after it.
        long day = 24 * 3600 * 1000L;
        // Integer division drops the part of the current UTC day already gone. For example,
        // 129600000 ms (1.5 days) gives 1 × 86400000.
        long utcMidnight = System.currentTimeMillis() / day * day;
        for (int i = 1; i <= 16; i++) {
            // allDay counts 1 then 0, so each i inserts "Away i" as all-day first and then "Shift
            // i" as timed.
            for (int allDay = 1; allDay >= 0; allDay--) {
                CalendarItem e = new CalendarItem();
                e.seteCircleID(CIRCLE);
                e.setTitle((allDay == 1 ? "Away " : "Shift ") + i);
                e.setRepeatIsAllDay(allDay);
                // Event i starts i days before midnight, and the timed one one hour later. For i =
                // 1 with allDay 0, that is midnight − 86400000 + 3600000, which is 23:00 UTC
                // yesterday.
                e.setRepeatStartTime(utcMidnight - i * day + (1 - allDay) * 3600 * 1000L);
                // All 32 events end two days after midnight, so every one of them is ongoing now.
                e.setRepeatEndTime(utcMidnight + 2 * day);
                e.setDataauserID(ME);
                e.setWhoMembers(ME);
                Family.store().insertEvent(e, ME, "Mia", true);
            }
        }
        ServiceEvents service = Robolectric.buildService(ServiceEvents.class).create().get();
        // Only "Shift 1" is looked for among the 32 rows; the test passes if it is listed at all.
        assertEquals("Shift 1", rowText(service.onGetViewFactory(new Intent()), R.id.event_title, "Shift 1"));
    }

    @Test
    public void taskListWidgetListsTheListsTasksAndOpensTheTask() throws Exception {
        storeListWithItem("Chores", "Water the plants", false, 0);
        View widget = place(ProvideList.class, R.layout.widget_today);
        assertEquals(Ui.app().getString(R.string.tasks),
                ((TextView) widget.findViewById(R.id.widget_today_tv)).getText().toString());

        ServiceList service = Robolectric.buildService(ServiceList.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // List titles are read from type_tv and items from shopping_title, both rows coming from
        // the same factory.
        assertEquals("Chores", rowText(factory, R.id.type_tv, "Chores"));
        assertEquals("Water the plants", rowText(factory, R.id.shopping_title, "Water the plants"));
        assertEquals(MainActivity.class.getName(), tapTarget(widget.findViewById(R.id.widget_today_rl)));

        // A row's touch fills the widget's template with the row's intent, which opens the task.
        TaskDao row = ((ServiceList.TaskViewFactory) factory).items.get(1);
        // setClass sends the row's intent to WidgetIntent; the assertions check that it passes the
        // row's primary key on to EditTask.
        Activity trampoline = Ui.open(ProvideList.buildTaskIntent(Ui.app(), row, 2).setClass(Ui.app(), WidgetIntent.class));
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(EditTask.class.getName(), next.getComponent().getClassName());
        assertEquals(row.getTpLocalPK(), next.getStringExtra("pk"));
    }

    @Test
    public void shoppingWidgetListsTheShoppingListsItems() throws Exception {
        storeListWithItem("Groceries", "Milk", true, 0);
        // The view is unused, but placing it runs the provider's update before the factory is
        // read.
        place(ProvideShopping.class, R.layout.widget_today);

        ServiceShopping service = Robolectric.buildService(ServiceShopping.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        assertEquals("Groceries", rowText(factory, R.id.type_tv, "Groceries"));
        assertEquals("Milk", rowText(factory, R.id.shopping_title, "Milk"));
    }

    @Test
    public void monthWidgetDrawsTodaysEventInTheGridAndItsDayOpensTheApp() throws Exception {
        storeEventNow("Swimming");
        View widget = placeMonthWidget("Swimming");
        Ui.shot(widget, "widget-month-phone");
        // The weekday header check is shared with MonthFragmentTest.
        app.ui2.MonthFragmentTest.assertShortWeekdayHeaders(widget);
        assertEquals(MainActivity.class.getName(), tapTarget(widget.findViewById(R.id.widget_month_rl)));

        View cell = findText(widget, "Swimming");
        // The search climbs from the event's text to the nearest ancestor with a click listener,
        // which is the day cell.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        Ui.tap(cell);
        Intent day = Ui.nextStarted(5);
        assertEquals(MainActivity.class.getName(), day.getComponent().getClassName());
        // This extra tells a day's tap apart from the header tap above, which opens the same
        // activity.
        assertTrue(day.getBooleanExtra("frommonthwidget", false));
    }
}
