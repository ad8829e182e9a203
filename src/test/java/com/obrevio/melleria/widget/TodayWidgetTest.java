/*
 * Drives the Today widget under Robolectric. Each test resets the family store, signs one member
 * in, and places widgets through the helpers in WidgetsTest. Tests then either read rows from the
 * ServiceToday factory or open the intent a row touch sends. rowTouch rebuilds that intent from
 * ProvideToday and aims it at WidgetIntent, and the activity it starts next shows where a touch
 * leads: to the event details, or first to the passcode screen.
 */
package com.obrevio.melleria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.SettingPasscodeActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J57: the Today widget lists today's event, and touching it opens the event (after the checks). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class TodayWidgetTest {

    @Before
    public void setUp() {
        Family.reset();
        Family.signIn(WidgetsTest.CIRCLE, WidgetsTest.ME, "Mia");
    }

    /** What a row's touch starts: the widget's template filled with the row's intent (ProvideToday's). */
    static Intent rowTouch(CalendarItem row) {
        // Uses widget id 1 and the given null and false arguments as they stand; setClass makes
        // the intent explicit, so Ui.open can launch it as an activity.
        return ProvideToday.createTodayIntent(Ui.app(), 1, null, row, false, false).setClass(Ui.app(), WidgetIntent.class);
    }

    @Test
    public void todayWidgetListsTodaysEventAndItsRowOpensTheEvent() throws Exception {
        CalendarItem stored = WidgetsTest.storeEventNow("School run");
        WidgetsTest.place(ProvideToday.class, R.layout.widget_today);
        ServiceToday service = Robolectric.buildService(ServiceToday.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // The factory is driven the way a widget host drives it: its items are read only after
        // onDataSetChanged has run.
        factory.onDataSetChanged();

        ServiceToday.TodayViewsFactory today = (ServiceToday.TodayViewsFactory) factory;
        CalendarItem row = null;
        int position = -1;
        // Scans every row and keeps the last one titled School run, so position is the index
        // getViewAt must render; when nothing matches, row stays null and the assertion reports
        // it.
        for (int i = 0; i < today.items.size(); i++) {
            if ("School run".equals(today.items.get(i).getTitle())) {
                row = today.items.get(i);
                position = i;
            }
        }
        assertNotNull("today's event is not in the widget", row);
        // The RemoteViews are applied into a throwaway FrameLayout parent, so the title text the
        // widget would show can be read from a real view.
        TextView title = factory.getViewAt(position).apply(Ui.app(), new FrameLayout(Ui.app())).findViewById(R.id.event_title);
        assertEquals("School run", title.getText().toString());

        Activity trampoline = Ui.open(rowTouch(row));
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(EventDetails.class.getName(), next.getComponent().getClassName());
        // The details screen receives the event as a serialized CalendarItem under the eventdao
        // extra, which is matched to the stored event by id.
        assertEquals(stored.getEventID(), ((CalendarItem) next.getSerializableExtra("eventdao")).getEventID());
    }

    @Test
    public void secondTodayWidgetLeavesTheFirstOnesTitleOpeningTheMainScreen() throws Exception {
        // Two widgets of the same provider are placed, and the first one's title tap is checked
        // after the second exists.
        android.view.View first = WidgetsTest.place(ProvideToday.class, R.layout.widget_today);
        WidgetsTest.place(ProvideToday.class, R.layout.widget_today);

        Ui.tap(first.findViewById(R.id.widget_today_rl));
        Intent next = Ui.nextStarted(5);
        // The -1 default makes a missing fromwhich extra fail this check instead of passing
        // silently.
        assertEquals(0, next.getIntExtra("fromwhich", -1));
        assertEquals(false, next.getBooleanExtra("fromtodaywidget", false));
    }

    @Test
    public void widgetTouchAsksForThePasscodeFirst() {
        CalendarItem stored = WidgetsTest.storeEventNow("School run");
        // Turning on the setpasscode preference before the touch routes the trampoline to the
        // passcode screen instead of the event details.
        Family.prefs().edit().putBoolean("setpasscode", true).commit();

        Activity trampoline = Ui.open(rowTouch(stored));
        assertEquals(SettingPasscodeActivity.class.getName(),
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
    }
}
