/*
 * Checks the help and support entries by touch, asserting on the intent each one starts rather
 * than on another app's screen. Support mail goes through a chooser that wraps a send intent,
 * while privacy, rating and subscription management start view intents. Where a mail app is
 * needed, a send handler is registered in Robolectric's package manager. Where the subscription
 * entry must appear, a store purchase is added through the billing test hooks. Each test starts
 * from a reset store, no purchases, haspurchase false and a fresh EventBus, and the @After methods
 * clear the purchases, the flag and the bus again.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J55: contacting support, the FAQ, the privacy page, managing the Play subscription and rating the
 * app, from the main screen by touch; the export entry of the general settings (J46).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpFeedbackTest {

    @After
    public void forgetPurchases() {
        // haspurchase is static, so it is reset along with the purchases; otherwise one test's
        // purchase would carry into the next.
        BillingClient.clearPurchasesForTest();
        MyApplication.haspurchase = false;
    }

    @Before
    public void signIn() {
        Family.reset();
        BillingClient.clearPurchasesForTest();
        MyApplication.haspurchase = false;
        clearEventBus();
        Family.signIn("circle-j55", Kit.email("j55"), "Hal");
    }

    /** Installs an app that answers the plain-text send intent the support entries look for. */
    private static void installSendHandler(String packageName, String activityName) {
        // Registers one ResolveInfo for ACTION_SEND with the type plain/text, so only an intent
        // with that action and type resolves to the given package and activity. The package name
        // is what differs between the mail and no-mail tests.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("plain/text");
        shadowOf(Ui.app().getPackageManager()).addResolveInfoForIntent(send, info);
    }

    /** The first words that carry a link in the text. */
    private static String link(TextView text) {
        // Fails with ClassCastException if the text holds no spans, and with
        // ArrayIndexOutOfBoundsException if none of them is clickable. The span's start and end
        // give the linked words that tapWords touches.
        Spanned shown = (Spanned) text.getText();
        ClickableSpan link = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        return shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString();
    }

    @Test
    public void contactSupportOpensTheMailAppWithDeviceInfo() {
        installSendHandler("com.example.mail", "com.example.mail.Compose");
        SettingActivity settings = SettingsFragmentTest.openSettings();
        SettingsFragmentTest.touchRow(settings, "Contact support");

        // The chooser wraps the send intent in EXTRA_INTENT. That intent must name the registered
        // mail package, carry the support address as its first recipient, and include the device's
        // model and release in its text.
        Intent chooser = Ui.nextStarted(5);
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
        SettingActivity settings = SettingsFragmentTest.openSettings();
        SettingsFragmentTest.touchRow(settings, "Contact support");

        // With only the notes handler installed, nothing is started within the wait, and a toast
        // says no mail app was found.
        assertNull(Ui.nextStarted(0));
        assertEquals("Can't find mail application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manageSubscriptionOpensThePlaySubscriptionsPageForAStorePurchase() throws Exception {
        // The purchase JSON gives the product id, token and acknowledged state for a subscription
        // the store reports as owned.
        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"fc_ars_1m_t3\",\"purchaseToken\":\"token-hal\",\"acknowledged\":true}", "sig"));
        // The launch asks the store for the owned purchases.
        Activity main = Family.launchToMain();
        // Settings is opened from this launched main screen only after the store's answer has set
        // haspurchase, since the row is asserted present.
        Kit.waitFor("the store's answer", () -> MyApplication.haspurchase);
        SettingActivity settings = SettingsFragmentTest.openSettings(main);
        SettingsFragmentTest.touchRow(settings, "Manage subscription");

        Intent next = Ui.nextStarted(5);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", next.getDataString());
    }

    @Test
    public void helpFromTheDrawerOffersRatingTheAppOnItsStoreListing() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Help");
        // Help shows as an alert dialog, whose decor view is searched for the Rate the app row.
        View help = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        Ui.shot(help, "j55-help");
        Ui.tapText(help, "Rate the app");

        Intent next = Ui.nextStarted(5);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The listing's id must be the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.obrevio.melleria", next.getDataString());
    }

    @Test
    public void freeUserIsNotOfferedManageSubscription() {
        SettingActivity settings = SettingsFragmentTest.openSettings();
        // Without an owned purchase, haspurchase stays false and no view in the settings window
        // carries that text.
        assertFalse(Ui.texts(settings.getWindow().getDecorView()).contains("Manage subscription"));
    }

    @Test
    public void privacyOpensThePolicyPage() {
        SettingActivity settings = SettingsFragmentTest.openSettings();
        SettingsFragmentTest.touchRow(settings, "Privacy");

        Intent next = Ui.nextStarted(5);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().startsWith("https://www.iubenda.com/privacy-policy/"));
    }

    @Test
    public void faqFromTheDrawerAnswersAndItsSupportAnswerMailsTheHelpDesk() {
        installSendHandler("com.example.mail", "com.example.mail.Compose");
        Activity main = Family.launchToMain();
        Family.openModule(main, main.getString(R.string.faqs));
        FaqActivity faq = SettingsFragmentTest.follow(FaqActivity.class);
        // Touching the last question expands its answer. The address in that answer is then tapped
        // as linked words, and the mail must go to that address.
        String last = faq.questions[faq.questions.length - 1];
        SettingsFragmentTest.touchRow(faq, faq.findViewById(R.id.mlistview), last);
        Ui.shot(faq, "j55-faq");
        Ui.tapWords(Ui.withText(faq.findViewById(R.id.mlistview), "help@contact-desk.example"), "help@contact-desk.example");

        Intent chooser = Ui.nextStarted(5);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@contact-desk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void faqLinkOnTheSubscribeScreenOpensItsAnswerExpanded() {
        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        SettingsFragmentTest.touchRow(general, "Subscribe to the calendar");
        SubscribeMelleriaActivity subscribe = SettingsFragmentTest.follow(SubscribeMelleriaActivity.class);
        TextView text = subscribe.findViewById(R.id.text);
        // The first linked words in the screen's text are the FAQ link.
        Ui.tapWords(text, link(text));

        Intent next = Kit.waitForStart(FaqActivity.class);
        FaqActivity faq = (FaqActivity) Ui.open(next);
        // position defaults to -1 when the extra is absent, and the range check rejects that.
        int asked = next.getIntExtra("position", -1);
        assertTrue(asked >= 0 && asked < faq.faqAdapter.expandStates.size());
        // Exactly the asked answer is expanded: with asked 2, states 0 and 1 are collapsed, 2 is
        // open, and every later state is collapsed.
        for (int i = 0; i < faq.faqAdapter.expandStates.size(); i++) {
            assertEquals("answer " + i, i == asked, faq.faqAdapter.expandStates.get(i).expanded);
        }
    }

    @Test
    public void exportEntryOfGeneralSettingsOpensTheExportChoice() {
        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        SettingsFragmentTest.touchRow(general, "Export");
        // The Export row must start ExportSetActivity for follow to find.
        SettingsFragmentTest.follow(ExportSetActivity.class);
    }

    /** Drops the event-bus subscribers (activities) this or an earlier test left behind. */
    @After
    public void clearEventBus() {
        try {
            // Nulling the static defaultInstance makes the next EventBus.getDefault() create a new
            // bus. The method runs in @Before as well as @After, and fails with
            // IllegalStateException if the field cannot be reached.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
