/*
 * Walks the three-page tutorial with its Next and Skip/Back buttons. It checks the first page's
 * title, colour and clip, the dots and labels after paging, and what Start does with and without
 * the messaging app installed. A new activity is built before each test. Every click is followed
 * by 1 s of idle so page changes finish before anything is read.
 */
package com.privivan.talkfaster;

import static com.privivan.talkfaster.TestHost.idle;
import static com.privivan.talkfaster.TestHost.installAppFor;
import static com.privivan.talkfaster.TestHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    private TutorialActivity activity;
    private Button next;
    private Button skipOrBack;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        next = activity.findViewById(R.id.btn_next);
        skipOrBack = activity.findViewById(R.id.btn_skip_or_back);
    }

    private int page() {
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private void click(Button button) {
        button.performClick();
        idle(1000);
    }

    @Test
    public void threePagesWithDotsThenStartTellsWhatsAppIsMissingAndCloses() {
        TextView title = activity.findViewById(R.id.tutorialStepTitle);
        assertEquals(activity.getString(R.string.slide_1_title), title.getText().toString());
        int background = ((ColorDrawable) activity.findViewById(R.id.tutorialStep).getBackground()).getColor();
        assertEquals(activity.getResources().getColor(R.color.bg_slider_screen1), background);
        VideoView clip = activity.findViewById(R.id.tutorialVideo);
        assertEquals("android.resource://com.privivan.talkfaster/raw/step1", shadowOf(clip).getVideoURIString());
        assertEquals("Skip", skipOrBack.getText().toString());

        click(next);
        LinearLayout dots = activity.findViewById(R.id.layoutDots);
        assertEquals(3, dots.getChildCount());
        // Dot 1 is expected to take entry 1 of array_dot_active once page 1 is current.
        int active = activity.getResources().getIntArray(R.array.array_dot_active)[1];
        assertEquals(active, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        // Leaving the first page turns Skip into Back.
        assertEquals("Back", skipOrBack.getText().toString());
        assertEquals("Next", next.getText().toString());

        click(next);
        assertEquals(2, page());
        assertEquals("Start", next.getText().toString());
        // Pressing Start on the last page without that package installed shows a toast, and the
        // tutorial finishes anyway.
        click(next);
        assertEquals("Seems like you don't have WhatsApp installed!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOpensWhatsAppWhenInstalled() {
        // Registers a launcher activity in that package so its launch intent resolves; three Next
        // clicks reach Start and press it.
        installAppFor(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"),
                "com.whatsapp");
        click(next);
        click(next);
        click(next);
        assertEquals("com.whatsapp", nextStarted().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackAndOnTheFirstPageCloses() {
        click(next);
        // Back from page 1 returns to page 0 without finishing; on page 0 the same button finishes
        // the tutorial.
        click(skipOrBack);
        assertEquals(0, page());
        assertFalse(activity.isFinishing());
        click(skipOrBack);
        assertTrue(activity.isFinishing());
    }
}
