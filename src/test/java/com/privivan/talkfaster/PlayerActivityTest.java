/*
 * Opens PlayerActivity the way a messaging app shares a voice note, with a 60 s clip registered in
 * ShadowMediaPlayer. It checks playback, speed buttons, skip silence, time saved, wake lock,
 * screen-on, sensors, audio focus, and the donate and ad views. The player and its MediaPlayer are
 * reached by reflection through the private fields "player" and "mediaPlayer". Calling share()
 * again builds a new activity on the same stored preferences.
 */
package com.privivan.talkfaster;

import static com.privivan.talkfaster.TestHost.idle;
import static com.privivan.talkfaster.TestHost.nextStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import c.b.b.b.b0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private static final Uri VOICE = Uri.parse("content://messages/voice.opus");
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(context);
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    /** A messaging app shares a 60 s voice message; the host loads it in 200 ms. */
    private void share() {
        // Sets a duration of 60000 ms and a 200 ms preparation delay; share() then idles those 200
        // ms so the clip is prepared before it returns.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, VOICE), new ShadowMediaPlayer.MediaInfo(60000, 200));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, VOICE);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
        idle(200);
    }

    private b0 player() {
        return ReflectionHelpers.getField(activity, "player");
    }

    private ShadowMediaPlayer mediaPlayer() {
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(player(), "mediaPlayer"));
    }

    /**
     * Counts as playing only when the pause button shows, the play button is gone and the shadow
     * player is really playing, so the UI and playback must agree.
     */
    private boolean playing() {
        return visibility(R.id.media_pause) == View.VISIBLE && visibility(R.id.media_play) == View.GONE
                && mediaPlayer().isReallyPlaying();
    }

    /**
     * Finds a speed button by its visible label; a label that no button has fails with an
     * AssertionError naming it.
     */
    private Button speedButton(String label) {
        for (View button : activity.speedButtons) {
            if (((Button) button).getText().toString().equals(label)) {
                return (Button) button;
            }
        }
        throw new AssertionError(label);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aSharedMessageLoadsAndPlaysAtTheSavedSpeedUntilItsEnd() {
        share();
        assertTrue(playing());
        assertEquals(View.GONE, visibility(R.id.loading_spinner));
        assertEquals(60000, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
        // With nothing stored the saved speed defaults to 1.5, so x().a is expected to hold 1.5
        // and c_4 to be false.
        assertEquals(1.5f, player().x().a, 0);
        assertFalse(player().x().c_4);
        idle(1000);
        // After 1 s of a 60 s clip, the label shows the remaining 59 s with a minus sign.
        assertEquals("-00:59", ((TextView) activity.findViewById(R.id.songDuration)).getText().toString());

        activity.findViewById(R.id.media_pause).performClick();
        assertFalse(playing());
        activity.findViewById(R.id.media_play).performClick();
        assertTrue(playing());
        idle(60000);
        assertFalse(playing());
    }

    @Test
    public void speedAndSkipSilenceAreAppliedStoredAndRestored() {
        share();
        speedButton("x2").performClick();
        SwitchButton skipSilence = activity.findViewById(R.id.skip_silence_switch);
        skipSilence.setChecked(true);
        idle(1000);
        assertEquals(2f, player().x().a, 0);
        assertTrue(player().x().c_4);
        // The chosen button is highlighted with white text, and the default x1.5 loses the
        // highlight.
        assertEquals(Color.WHITE, speedButton("x2").getCurrentTextColor());
        assertNotEquals(Color.WHITE, speedButton("x1.5").getCurrentTextColor());

        // A new activity on the same preferences, so 2 and the checked switch come back from
        // storage.
        share();
        assertEquals(2f, player().x().a, 0);
        assertTrue(player().x().c_4);
        assertTrue(((SwitchButton) activity.findViewById(R.id.skip_silence_switch)).isChecked());
        assertEquals(Color.WHITE, speedButton("x2").getCurrentTextColor());
    }

    @Test
    public void onlyTheExactSavedSpeedIsHighlighted() {
        // 1.3 matches no button label, so no button turns white; highlighting needs an exact
        // match.
        prefs.setLastSpeed(1.3f);
        share();
        for (View button : activity.speedButtons) {
            assertNotEquals(Color.WHITE, ((Button) button).getCurrentTextColor());
        }
    }

    @Test
    public void pausingAddsTheTimeSavedOnlyAboveNormalSpeed() {
        // Both rounds share one stored total. At 1.5 the two 6 s stretches, each ended by a pause,
        // add 4 s in all. The 0.5 round leaves the total at 4, so speeds below normal neither add
        // nor subtract.
        for (float speed : new float[] {1.5f, 0.5f}) {
            prefs.setLastSpeed(speed);
            share();
            idle(6000);
            activity.findViewById(R.id.media_pause).performClick();
            activity.findViewById(R.id.media_play).performClick();
            idle(6000);
            activity.findViewById(R.id.media_pause).performClick();
            assertEquals(4, prefs.getTotalTimeSaved());
        }
    }

    @Test
    public void theProximityLockAndScreenAreHeldOnlyWhilePlaying() {
        share();
        // The lock taken for playback is the latest one created, and it must be held as soon as
        // the clip starts.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        speedButton("x2").performClick();
        activity.findViewById(R.id.media_pause).performClick();
        assertFalse(lock.isHeld() || ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(activity.findViewById(R.id.mainLayout).getKeepScreenOn());

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With focus refused, the play click must not start playback, take a wake lock, keep the
        // screen on or register the activity as a sensor listener.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        activity.findViewById(R.id.media_play).performClick();
        assertFalse(playing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(activity.findViewById(R.id.mainLayout).getKeepScreenOn());
        assertFalse(shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).hasListener(activity));
    }

    @Test
    public void comingBackResumesWherePausedAndClosingReleasesThePlayer() {
        share();
        idle(5000);
        // A full trip to the background and back. Playback is paused on return, and the 1 s idle
        // before the play click does not move the position.
        controller.pause().stop().restart().start().resume();
        idle(1000);
        activity.findViewById(R.id.media_play).performClick();
        idle(1000);
        assertTrue(playing());
        // About 5 s played before leaving, plus 1 s after the play click, gives 6000 ms within 100
        // ms.
        assertEquals(6000, player().J(), 100);

        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, mediaPlayer().getState());
        idle(1000);
        // A zero next-task time means nothing is left scheduled on the main looper, so no posted
        // work outlives the destroyed activity.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void theDonateButtonShowsAbove120SecondsSavedAndOpensDonate() {
        prefs.addTimeSaved(120);
        share();
        // The bound is strict: 120 s keeps the donate button hidden and 121 s shows it. The ad
        // shows while no large donation is stored.
        assertEquals(View.GONE, visibility(R.id.donateButton));
        assertEquals(View.VISIBLE, visibility(R.id.adView));
        prefs.addTimeSaved(1);
        share();
        assertEquals(View.VISIBLE, visibility(R.id.donateButton));
        activity.findViewById(R.id.donateButton).performClick();
        assertEquals(DonateActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void noAdAfterDonatingALot() {
        prefs.setDonatedALot(true);
        share();
        assertEquals(View.GONE, visibility(R.id.adView));
    }

    @Test
    public void phoneToEarRewindsOnceToTheEarpieceAndAwayPauses() {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(proximity);
        share();
        idle(5000);
        // Distances 0 and 1 both read as near. The first rewinds from about 5000 ms to 3000; the
        // second, still near, does not rewind again.
        for (float distance : new float[] {0, 1}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {distance}).build());
            idle(1);
            assertEquals(3000, player().J(), 100);
        }
        assertEquals(AudioManager.STREAM_VOICE_CALL, mediaPlayer().getTheAudioStreamType());
        // A reading equal to the maximum range of 5 counts as away: playback pauses and output
        // returns to the music stream.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5}).build());
        assertFalse(playing());
        assertEquals(AudioManager.STREAM_MUSIC, mediaPlayer().getTheAudioStreamType());
    }

    @Test
    public void focusRegainedResumesOnlyAfterATransientLoss() {
        share();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses and a later gain resumes. After a permanent loss, a gain leaves
        // playback paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(playing());
    }
}
