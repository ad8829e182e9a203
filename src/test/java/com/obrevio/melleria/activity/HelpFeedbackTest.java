package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/**
 * J55: contacting support, the FAQ, the privacy page and managing the Play subscription from Settings;
 * the export entry and first visit of the general settings (J46, J53).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {
    private static final String EMAIL = "hal@family.example";

    private Application app;

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
        MyApplication.haspurchase = false;
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        BillingHelper.instance = null;
        BillingClient.clearPurchasesForTest();
        MyApplication.haspurchase = false;
        clearEventBus();
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-h");
        user.setCircleName("Halls");
        user.setUserName("Hal");
        user.setRegister(true);
        user.setUserSpareField3("2000-01-01 00:00:00");
        new FamilyDataStore(app).insertUser(user);
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-h")
                // stored by an earlier visit of the general settings
                .putBoolean("user_darkmode", false)
                .commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPreference(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Installs an app that answers the plain-text send intent the support entry looks for. */
    private void installSendHandler(String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("plain/text");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
    }

    private SettingActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return settings;
    }

    @Test
    public void contactSupportOpensTheMailAppWithDeviceInfo() {
        installSendHandler("com.example.mail", "com.example.mail.Compose");
        SettingActivity settings = open();
        clickPreference(settings.settingsFragment, "setting_contact");

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", mail.getPackage());
        assertEquals("help@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Model : " + Build.MODEL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Release : " + Build.VERSION.RELEASE));
    }

    @Test
    public void contactSupportWithoutAMailAppSaysSo() {
        installSendHandler("com.example.notes", "com.example.notes.Share");
        SettingActivity settings = open();
        clickPreference(settings.settingsFragment, "setting_contact");

        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("Can't find mail application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manageSubscriptionOpensThePlaySubscriptionsPageForAStorePurchase() throws Exception {
        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"fc_ars_1m_t3\",\"purchaseToken\":\"token-hal\",\"acknowledged\":true}", "sig"));
        // The launch asks the store for the owned purchases.
        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup();
        for (int i = 0; i < 1500 && !MyApplication.haspurchase; i++) {
            Thread.sleep(20);
            idle();
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the launch routed to
        }
        SettingActivity settings = open();
        clickPreference(settings.settingsFragment, "setting_manager");

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", next.getDataString());
    }

    @Test
    public void privacyOpensThePolicyPage() {
        SettingActivity settings = open();
        clickPreference(settings.settingsFragment, "setting_privacy");

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().startsWith("https://www.iubenda.com/privacy-policy/"));
    }

    @Test
    public void faqLinkOnTheSubscribeScreenOpensItsAnswerExpanded() {
        GeneralSetting general = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        clickPreference(general.settingsFragment, "subscribe_melleria");
        SubscribeMelleriaActivity subscribe = Robolectric.buildActivity(SubscribeMelleriaActivity.class,
                shadowOf(general).getNextStartedActivity()).setup().get();
        TextView text = subscribe.findViewById(R.id.text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);

        Intent next = shadowOf(subscribe).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), next.getComponent().getClassName());
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, next).setup().get();
        int asked = next.getIntExtra("position", -1);
        assertTrue(asked >= 0 && asked < faq.faqAdapter.expandStates.size());
        for (int i = 0; i < faq.faqAdapter.expandStates.size(); i++) {
            assertEquals("answer " + i, i == asked, faq.faqAdapter.expandStates.get(i).expanded);
        }
    }

    @Test
    public void faqSupportAnswerMailsTheHelpDesk() {
        installSendHandler("com.example.mail", "com.example.mail.Compose");
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        int last = faq.answers.length - 1;
        View row = faq.faqAdapter.getView(last, null, faq.faqList);
        TextView answer = row.findViewById(R.id.anwser);
        ClickableSpan[] links = ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class);
        links[0].onClick(answer);

        Intent chooser = shadowOf(faq).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@contact-desk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void freeUserIsNotOfferedManageSubscription() {
        SettingActivity settings = open();
        assertNull(settings.settingsFragment.findPreference("setting_manager"));
    }

    @Test
    public void exportEntryOfGeneralSettingsOpensTheExportChoice() {
        GeneralSetting general = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        clickPreference(general.settingsFragment, "export");
        Intent next = shadowOf(general).getNextStartedActivity();
        assertEquals(ExportSetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstVisitOfGeneralSettingsKeepsTheScreenOpen() {
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .remove("user_darkmode").commit();
        GeneralSetting general = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        assertFalse(general.isFinishing());
        assertNull(shadowOf(general).getNextStartedActivity());
    }

    /** Drops the event-bus subscribers (activities) this or an earlier test left behind. */
    @After
    public void clearEventBus() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
