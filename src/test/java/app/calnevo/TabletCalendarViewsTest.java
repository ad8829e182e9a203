package app.calnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.tasks.LargeAgendaFragment;
import app.tasks.LargeCalendarAllFragment;
import app.tasks.LargeWeekFragment;

/** J15/J16: on the tablet main screen the title's view switch turns the agenda into the week view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletCalendarViewsTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void titleViewSwitchTurnsTheAgendaIntoTheWeek() {
        Cal.family();
        Intent intent = new Intent(Cal.app(), CalneVoActivity.class);
        intent.putExtra("whichview", 8);
        CalneVoActivity main = Cal.show(CalneVoActivity.class, intent);
        LargeCalendarAllFragment calendar = (LargeCalendarAllFragment) main.currentFragment;
        assertTrue(calendar.currentFragment instanceof LargeAgendaFragment);

        main.rightBinding.mainTitleRl.performClick();
        PopupWindow menu = shadowOf(Cal.app()).getLatestPopupWindow();
        assertNotNull("the title opened no view switch", menu);
        menu.getContentView().findViewById(R.id.showweek_lin).performClick();
        Cal.idle();

        assertFalse(menu.isShowing());
        assertEquals(10, MyApplication.whichview);
        assertTrue(calendar.currentFragment instanceof LargeWeekFragment);
        assertTrue(calendar.currentFragment.isVisible());
        assertEquals(3, Cal.prefs().getInt("defaultview", 0));
    }
}
