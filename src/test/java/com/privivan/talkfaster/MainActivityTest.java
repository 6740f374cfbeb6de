/*
 * Starts MainActivity under Robolectric and checks it from the outside. It covers the hours,
 * minutes and seconds counters built from the saved total, when the tutorial opens, the two-step
 * feedback card, and the intent each answer and menu item starts. Handlers for intents are
 * installed through TestHost, and started intents are read back one by one. Within a test every
 * start() adds to the same stored total.
 */
package com.privivan.talkfaster;

import static com.privivan.talkfaster.TestHost.idle;
import static com.privivan.talkfaster.TestHost.installAppFor;
import static com.privivan.talkfaster.TestHost.nextStarted;
import static com.privivan.talkfaster.TestHost.nextStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    /**
     * Clears the first-launch flag so no tutorial is started, and idles 2 s so the counters are
     * read at their final values.
     */
    private MainActivity start(long timeSaved) {
        prefs.setFirstTimeLaunch(false);
        prefs.addTimeSaved(timeSaved);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String counters(MainActivity activity) {
        return text(activity, R.id.time_saved_message_hours) + " " + text(activity, R.id.time_saved_message_minutes)
                + " " + text(activity, R.id.time_saved_message_seconds);
    }

    private static int card(MainActivity activity) {
        return activity.findViewById(R.id.feedbackQuestion).getVisibility();
    }

    private static void answer(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        idle(600);
    }

    @Test
    public void launcherOpensTheMainScreenCountingUpTheTimeSaved() {
        assertTrue(app instanceof TalkFasterApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // 3725 s is 1 h (3600) + 2 min (120) + 5 s, shown as zero-padded two-digit fields.
        assertEquals("01 02 05", counters(start(3725)));
    }

    @Test
    public void hoursAreNotWrappedAtADay() {
        // 90000 s is exactly 25 h. The hours field is not reduced modulo 24, and minutes and
        // seconds stay zero.
        assertEquals("25 00 00", counters(start(90000)));
    }

    @Test
    public void tutorialOpensOnTheFirstStartOnlyAndFromItsButton() {
        // Built without start(), so the first-launch flag keeps its default and the tutorial
        // opens. The second instance starts nothing, which shows the first one cleared the flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(TutorialActivity.class.getName(), nextStartedClass());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextStarted());
        second.findViewById(R.id.tutorialButton).performClick();
        assertEquals(TutorialActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void feedbackYesThenYesOpensTheStoreAndHidesTheCardForGood() {
        MainActivity activity = start(180);
        assertEquals(View.VISIBLE, card(activity));
        // The first yes switches the card to the rating question; the second opens the store and
        // hides the card.
        answer(activity, R.id.feedbackQuestionYes);
        assertEquals(activity.getString(R.string.rating_question), text(activity, R.id.feedbackQuestionTitle));
        answer(activity, R.id.feedbackQuestionYes);
        assertEquals("market://details?id=com.privivan.talkfaster", nextStarted().getDataString());
        assertEquals(View.GONE, card(activity));
        // The total is still 180 because start(0) adds nothing, so the card stays hidden only
        // because the answer was stored.
        assertEquals(View.GONE, card(start(0)));
    }

    @Test
    public void feedbackNoThenYesOpensTheContactMailThenNoHides() {
        // Without a handler for the mailto intent nothing is started, as contactMailNeedsAMailApp
        // shows, so a mail app is installed first.
        installAppFor(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "mail.app");
        MainActivity activity = start(180);
        answer(activity, R.id.feedbackQuestionNo);
        assertEquals(activity.getString(R.string.feedback_question), text(activity, R.id.feedbackQuestionTitle));
        answer(activity, R.id.feedbackQuestionYes);
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        assertEquals(View.GONE, card(activity));

        // Wipes every stored preference so the card appears again; start() clears the first-launch
        // flag once more before building.
        prefs.editor.clear().commit();
        activity = start(180);
        answer(activity, R.id.feedbackQuestionYes);
        answer(activity, R.id.feedbackQuestionNo);
        // Yes, then no to the rating: nothing is launched, yet the card hides and is recorded as
        // answered.
        assertNull(nextStarted());
        assertEquals(View.GONE, card(activity));
        assertTrue(prefs.isFeedbackAnswered());
    }

    @Test
    public void feedbackCardWaitsFor180SecondsSaved() {
        // One second below the threshold. The other tests show the card at 180, so 180 itself
        // counts.
        assertEquals(View.GONE, card(start(179)));
    }

    @Test
    public void storeFallsBackToTheWebPage() {
        // With activity checking on, starting an intent that nothing resolves throws. Only the
        // installed browser can take the request, so the web page is expected instead of the store
        // URI.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.privivan.talkfaster");
        installAppFor(new Intent(Intent.ACTION_VIEW, web), "browser.app");
        MainActivity activity = start(180);
        answer(activity, R.id.feedbackQuestionYes);
        answer(activity, R.id.feedbackQuestionYes);
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void menuOpensEachScreenAndPage() {
        installAppFor(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "mail.app");
        ShadowActivity menu = shadowOf(start(0));
        menu.clickMenuItem(R.id.menu_item_contactus);
        assertEquals("TalkFaster - 1.0", nextStarted().getStringExtra(Intent.EXTRA_SUBJECT));
        menu.clickMenuItem(R.id.menu_item_about);
        assertEquals(AboutActivity.class.getName(), nextStartedClass());
        menu.clickMenuItem(R.id.menu_item_donate);
        assertEquals(DonateActivity.class.getName(), nextStartedClass());
        menu.clickMenuItem(R.id.menu_item_privacy_policy);
        assertEquals("https://app.example/privacy_policy.html", nextStarted().getDataString());
        menu.clickMenuItem(R.id.menu_item_terms_and_conditions);
        assertEquals("https://app.example/terms_and_conditions.html", nextStarted().getDataString());
        menu.clickMenuItem(R.id.menu_item_tell_a_friend);
        // Tell-a-friend is wrapped in a chooser rather than sent straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void contactMailNeedsAMailApp() {
        // No mail app is installed here, so the menu item starts nothing and the activity carries
        // on.
        shadowOf(start(0)).clickMenuItem(R.id.menu_item_contactus);
        assertNull(nextStarted());
    }

    @Test
    public void aboutShowsItsTextAndUpClosesIt() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about layout's root, the first child of the content frame, is expected to be the
        // TextView itself.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
