/*
 * Plays audio shared into the app and tracks listening. onStart passes an ACTION_SEND intent to
 * playSharedAudio, which gives player a media source and a listener; when the first loading ends,
 * that listener calls prepareSeekBar and then startPlayback. startPlayback requests audio focus,
 * holds a proximity wake lock, keeps the screen on and starts the 100 ms progressUpdater loop;
 * pausePlayback undoes these and may add the run's saved seconds to AppPreferences. Speed and
 * skip-silence choices are stored in AppPreferences and reapplied in onResume, and proximity edges
 * call rewindOnProximityNear and pauseOnProximityFar.
 */
package com.privivan.talkfaster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.b.b.b.b0;
import c.b.b.b.c0;
import c.b.b.b.h;
import c.b.b.b.k0.o;
import c.b.b.b.n0.k;
import c.b.b.b.o0.w;
import c.b.b.b.t;
import c.b.b.b.u;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.privivan.talkfaster.billing.BillingListener;
import com.privivan.talkfaster.billing.BillingManager;
import com.privivan.talkfaster.billing.DonationSkus;
import com.suke.widget.SwitchButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerActivity extends AppCompatActivity implements SensorEventListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Filled in onCreate from the container's touchables. Each entry is later cast to Button and
     * parsed by parseSpeedButton, so every touchable in that container must be a Button with a
     * speed label.
     */
    public ArrayList<View> speedButtons;
    public TextView songDuration;
    /**
     * Stays 0 until prepareSeekBar stores player.w(). Long.MIN_VALUE is treated as a sentinel that
     * skips the seek-bar setup and the time label.
     */
    private double duration = 0;
    private AudioManager audioManager;
    private SeekBar seekBar;
    /**
     * Created on the thread that builds the activity, so progressUpdater runs on that same thread.
     */
    private final Handler handler = new Handler();

    private FirebaseAnalytics analytics;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager.WakeLock wakeLock;
    /**
     * Edge flag for onSensorChanged, so a near action and a far action each fire once per
     * transition.
     */
    private boolean isNearEar = false;
    private b0 player;
    private SwitchButton skipSilenceSwitch;
    private LinearLayout rootLayout;
    private AppPreferences prefs;
    /**
     * playbackSpeed and skipSilence are loaded in onResume, and prepareSeekBar unboxes both for
     * its analytics bundle.
     */
    private Float playbackSpeed;
    private Boolean skipSilence;
    private BillingManager billingHelper;
    /**
     * Set true only by a permanent focus loss, which stops a later AUDIOFOCUS_GAIN from restarting
     * playback; a transient loss clears it.
     */
    private boolean pausedByFocusLoss = false;
    /**
     * Built by startPlayback on Android O and later and used by pausePlayback to abandon focus;
     * each start replaces the previous request.
     */
    private AudioFocusRequest focusRequest;
    // last state reported by the player (3 = ready, 4 = ended)
    private int playerState = 3;
    /**
     * Lets the loading listener run prepareSeekBar and startPlayback once. startPlayback sets it
     * back to true when restarting after the end, so the next finished load starts playback again.
     */
    private boolean isFirstLoad = true;
    // position where the current run of playback began, so each pause counts only that run
    private long playStartPosition = 0;
    /**
     * Limits playSharedAudio to one call per activity instance.
     */
    private boolean isAudioShared = false;

    /**
     * Billing listener and details callback in one object. Once billing is ready, it queries
     * purchases and the details of every donation SKU, passing itself so that a() receives the
     * details result.
     */
    class BillingCallbacks implements BillingListener, com.android.billingclient.api.k {

        @Override
        public void onBillingReady() {
            billingHelper.queryPurchases();
            billingHelper.querySkuDetails(DonationSkus.getAllDonationSkus(),this);
        }

        @Override
        public void onConsumeFinished(String token, int result) {

        }

        @Override
        public void onPurchasesUpdated(List<g> purchases) {
            for (g purchase : purchases) {

            }
        }

        @Override
        public void a(int responseCode, List<i> purchases) {
            // Only response code 0 with a non-null list is walked; any other result is ignored.
            if (responseCode == 0 && purchases != null) {
                for (i purchase : purchases) {
                    purchase.c();
                    purchase.a();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Obtain the FirebaseAnalytics instance.
        this.analytics = FirebaseAnalytics.getInstance(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        ViewGroup speedButtonsContainer =
                findViewById(R.id.speed_buttons_container);

        // getTouchables also returns nested touchable views. The list is taken once here and is
        // not refreshed.
        speedButtons = speedButtonsContainer.getTouchables();
        prefs = new AppPreferences(this);
        skipSilenceSwitch = findViewById(R.id.skip_silence_switch);
        rootLayout = findViewById(R.id.mainLayout);
        billingHelper = new BillingManager(this,new BillingCallbacks());

        // The speed buttons stay disabled until startPlayback reaches its playing branch and
        // enables them.
        for(View button : speedButtons)
            button.setEnabled(false);

        player = h.a(this
                , new c.b.b.b.m0.b_2());

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // loadAd and showDonateButtonIfEligible both read prefs, so they must run after prefs is
        // created above.
        loadAd();
        showDonateButtonIfEligible();

        skipSilenceSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Applies the flag at once, stores it for onResume, then logs it.
                setSkipSilence(isChecked);
                prefs.setSkipSilenceUsed(isChecked);
                Bundle bundle = new Bundle();
                bundle.putBoolean("skip_silence_value",isChecked);

                analytics.logEvent("skip_silence", bundle);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // -Long.MAX_VALUE converts to the same double as the Long.MIN_VALUE checks below,
        // so all three tests compare against one value. While duration is still 0, the division
        // gives NaN or Infinity, and the int cast turns these into 0 or Integer.MAX_VALUE.
        if( duration != -Long.MAX_VALUE) {
            int songCompletedPercentage =
                    (int) ((player.J() /duration) * 100);
            Bundle bundle = new Bundle();
            bundle.putInt("percentage", songCompletedPercentage);

            analytics.logEvent("player_closed", bundle);
        }

        // Leaving the screen pauses, which also releases the proximity lock and focus and records
        // saved time for the current run.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop is removed before player.release, so no queued tick calls into the released
        // player.
        handler.removeCallbacks(progressUpdater);
        player.release();
        billingHelper.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and reapplies the stored speed and silence, the switch state and
        // the highlight, so the screen matches what is stored.
        playbackSpeed = prefs.getLastSpeed();
        skipSilence = prefs.isSkipSilenceUsed();
        skipSilenceSwitch.setChecked(skipSilence);
        applySpeedAndSilence(playbackSpeed,skipSilence);
        highlightSpeedButton(playbackSpeed);
    }



    /**
     * Refreshes the seek bar and the remaining-time label. It reposts itself every 100 ms and is
     * removed just before startPlayback reposts it, so one loop runs at a time and keeps ticking
     * after a pause, and at destroy.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            double position = player.J();
            // The value from player.J() is truncated to int, matching the int max set in
            // prepareSeekBar.
            seekBar.setProgress((int)position);
            if( Long.MIN_VALUE != duration) {
                double remaining = duration - position;
                // For example, 125500 ms remaining gives 2 minutes and 125 - 120 = 5 seconds,
                // shown as "-02:05".
                final long minutes = TimeUnit.MILLISECONDS.toMinutes((long)remaining);
                songDuration.setText(String.format("-%02d:%02d",minutes
                        , TimeUnit.MILLISECONDS.toSeconds((long)remaining) -
                                TimeUnit.MINUTES.toSeconds(minutes)));
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * setSkipSilence and setSpeed each replace one of the first and third values and copy the
     * other from player.x(), so a change to one keeps the current setting of the other.
     * applySpeedAndSilence sets both values, and all three methods pass 1.f as the second value.
     */
    private void setSkipSilence(Boolean skipSilence) {
        t playbackParameters =
                new t(player.x().a,1.f, skipSilence);
        player.y(playbackParameters);
    }

    private void setSpeed(Float speed) {
        t playbackParameters =
                new t(speed, 1.f, player.x().c_4);
        player.y(playbackParameters);
    }

    private void applySpeedAndSilence(Float speed,Boolean skipSilence) {
        t playbackParameters =
                new t(speed, 1.f, skipSilence);
        player.y(playbackParameters);
    }


    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy) {
        // Do nothing
    }


    /**
     * Registers this activity for proximity events and acquires a wake lock built with the
     * proximity screen-off flag.
     */
    private void acquireProximityLock() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

        int field = 0x00000020;

        try {
            // Read the proximity screen-off wake lock flag by reflection
            Field f = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            field = f.getInt(null);
        } catch (Throwable ignored) {
            // Keep 0x00000020 when the field can't be read
        }

        // A held wake lock is kept, so repeated calls never lose one.
        if (wakeLock == null)
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                    .newWakeLock(field, getLocalClassName());

        // Wake locks count acquisitions by default. Acquiring only when the lock is not held keeps
        // the count at one, so the single release in releaseProximityLock frees it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void releaseProximityLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Dropping the reference makes the next acquireProximityLock create a new lock.
            wakeLock = null;
        }

        // Unregistering without a sensor argument removes this listener from every sensor it was
        // registered for.
        sensorManager.unregisterListener(this);
    }

    private Float parseSpeedButton(Button speedButton) {
        // Drops the first character of the label and parses the rest: a prefix character followed
        // by "1.5" yields 1.5f. A label not in that form throws NumberFormatException.
        return Float.parseFloat(speedButton.getText().toString().substring(1));
    }

    private void prepareSeekBar() {
        duration = player.w();
        songDuration = findViewById(R.id.songDuration);
        seekBar = findViewById(R.id.seekBar);
        // The seek listener is attached only when duration is not the Long.MIN_VALUE sentinel.
        if( Long.MIN_VALUE != duration) {

            // The max is the int-truncated duration, in the same units progressUpdater writes.
            seekBar.setMax((int) duration);
            seekBar.setClickable(false);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag passes the bar's progress to player.A;
                    // onProgressChanged ignores changes.
                    analytics.logEvent("seek_bar_touched", new Bundle());
                    player.A(seekBar.getProgress());
                }
            });
        }

        Bundle bundle = new Bundle();
        if( Long.MIN_VALUE != duration)
            bundle.putDouble("audio_duration", duration);
        // Both values are unboxed here, so onResume must have set them before loading ends.
        bundle.putFloat("audio_speed", playbackSpeed);
        bundle.putBoolean("skip_silence", skipSilence);
        analytics.logEvent("got_audio_share", bundle);
    }

    private void loadAd() {

        if( prefs.getTotalTimeSaved() >= 0 && !prefs.isDonatedALot()) {

            analytics.logEvent("load_ad", new Bundle());
            AdView adView = findViewById(R.id.adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                }
            });
            adView.setVisibility(View.VISIBLE);

            List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("8CC40D914FCA9CCCCE9579A40D74882D");

            // The test-device list is applied process-wide through MobileAds before the ad request
            // is built.
            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
            builder.setTestDeviceIds(testDeviceIds);
            RequestConfiguration requestConfiguration = builder.build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void highlightSpeedButton(Float speed) {

        // this code highlights selected speed, but also sets rest to not highlighted
        for(View button : speedButtons) {

            // compareTo returns 0 only for an exactly equal float: a stored 1.5f against a label
            // that parses to 1.5f matches. A stored speed with no matching label leaves every
            // button unhighlighted.
            int compared = speed.compareTo(parseSpeedButton((Button) button));

            int highlightColor,nonHighlightColor;
            // The matching button gets white text on the rounded drawable; every other button gets
            // the normal text color on a transparent background.
            if(compared == 0) {
                highlightColor = Color.WHITE;
                nonHighlightColor = getResources().getColor(R.color.speedButtonTextColor);
                button.setBackgroundResource(R.drawable.round_corners_button);
            }
            else {
                highlightColor = nonHighlightColor = getResources().getColor(R.color.speedButtonTextColor);
                button.setBackgroundColor(Color.TRANSPARENT);
            }

            ((Button)button).setTextColor(compared == 0 ? highlightColor : nonHighlightColor);
        }
    }

    private void pausePlayback() {
        // Does nothing unless player.D() is true, so focus abandonment and the time-saved
        // accounting below run only on that path.
        if(player.D()) {
            releaseProximityLock();
            rootLayout.setKeepScreenOn(false);

            // Focus is abandoned the same way startPlayback requested it: by listener before O,
            // and by the stored request from O on.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(this);
            } else {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }

            findViewById(R.id.media_play).setVisibility(View.VISIBLE);
            findViewById(R.id.media_pause).setVisibility(View.GONE);
            player.B(false);

            // calculating saved seconds of the playback since startPlayback
            long played = Math.max(player.J() - playStartPosition, 0);
            // Nothing is added unless player.x().a is above 1. With played at 60000 and a value of
            // 1.5, 60000 - 40000 = 20000, and dividing by 1000 adds 20.
            if(1.f < player.x().a)
                prefs.addTimeSaved((long) ((played - played / player.x().a) / 1000));
        }
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        if( event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

            // A reading strictly inside plus or minus the maximum range counts as close. With a
            // range of 5, a reading of 0 is close and a reading of 5 is not.
            boolean isClose = event.values[0] > -event.sensor.getMaximumRange()
                    && event.values[0] < event.sensor.getMaximumRange();

            // Treat phone to ear as an event to rewind 2 seconds back
            if( isClose ) {
                // Only the far-to-near and near-to-far edges trigger an action.
                if(!isNearEar) {
                    isNearEar = true;
                    rewindOnProximityNear();
                }
            } else if( isNearEar ) {
                isNearEar = false;
                pauseOnProximityFar();
            }
        }
    }

    private void rewindOnProximityNear() {
        if( player.D()) {
            // Math.max keeps the argument at 0 or above when player.J() is below 2000.
            player.A(Math.max(player.J() - 2000, 0));
            // While near, passes the voice-call stream type to player.t; pauseOnProximityFar
            // passes STREAM_MUSIC back.
            player.t(AudioManager.STREAM_VOICE_CALL);
            analytics.logEvent("phone_to_ear", new Bundle());
        }
    }

    private void pauseOnProximityFar() {
        setFinishOnTouchOutside(true);
        player.t(AudioManager.STREAM_MUSIC);
        pausePlayback();
    }

    private void startPlayback() {
        // The lock and keep-screen-on are set before the focus request and undone in the failure
        // branch below.
        acquireProximityLock();
        rootLayout.setKeepScreenOn(true);
        int result;

        // Before O, focus is requested for STREAM_MUSIC with a transient gain. From O on, a
        // request with speech attributes that accepts delayed gain is built and kept in
        // focusRequest.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        else {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(this, new Handler())
                            .build();
            result = audioManager.requestAudioFocus(focusRequest);
        }

        // Only AUDIOFOCUS_REQUEST_FAILED counts as failure, so a delayed grant from the request
        // above also goes on to play.
        if( AudioManager.AUDIOFOCUS_REQUEST_FAILED == result) {
            Toast.makeText(this, getResources().getString(R.string.errorPlayingMessage),
                    Toast.LENGTH_SHORT).show();
            pausePlayback();
            // pausePlayback does nothing unless playing, so undo what was set above
            releaseProximityLock();
            rootLayout.setKeepScreenOn(false);
        } else {
            // 4 = playback ended
            if( 4 == playerState ) {
                // Setting isFirstLoad and passing 0 to player.A lets the next finished load rerun
                // prepareSeekBar and startPlayback.
                isFirstLoad = true;
                player.A(0);
            } else {
                findViewById(R.id.media_play).setVisibility(View.GONE);
                findViewById(R.id.loading_spinner).setVisibility(View.GONE);
                findViewById(R.id.media_pause).setVisibility(View.VISIBLE);
                for(View button : speedButtons)
                    button.setEnabled(true);

                // The run's start is recorded only when player.D() is false. Repeated calls, such
                // as a speed change during playback, keep the earlier start that pausePlayback
                // measures from.
                if (!player.D())
                    playStartPosition = player.J();
                player.B(true);

                // Removing the callback first keeps a single progressUpdater loop running.
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100);

                // Warns when the music stream volume is 0.
                if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    analytics.logEvent("volume_zero",new Bundle());

                    Toast toast =
                            Toast.makeText(this, getResources().getString(R.string.turnVolumeUp),
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }


    }

    /**
     * Checked only in onCreate, so crossing the threshold shows the button the next time the
     * activity is created.
     */
    private void showDonateButtonIfEligible() {
        // We show the donate button only once the user saved more than 120 seconds
        if( 120 < prefs.getTotalTimeSaved() )
            findViewById(R.id.donateButton).setVisibility(View.VISIBLE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a MIME type starts playback, the first time the activity becomes
        // visible; later it resumes where it was paused.
        if (Intent.ACTION_SEND.equals(action) && type != null && !isAudioShared) {
            isAudioShared = true;
            playSharedAudio(intent, this);
        }
    }

    /**
     * Hands player.r a media source for the shared EXTRA_STREAM uri and registers the listener
     * whose d and e callbacks drive the rest of playback.
     */
    void playSharedAudio(Intent intent, Context context) {
        k dataSourceFactory =
                new k(context, w.A(this, "talkFaster"));

        // Create a media source using the supplied URI.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        c.b.b.b.k0.e_2 mediaSource =
                new c.b.b.b.k0.e_2.b_2(dataSourceFactory).a(uri);

        player.r(mediaSource);
        player.F(new u.a_2() {
            @Override
            public void c(t playbackParameters) {
            }

            @Override
            public void m(c.b.b.b.f_2 error) {
            }

            @Override
            public void l(c0 timeline, Object manifest, int reason) {
            }

            @Override
            public void d(boolean playWhenReady, int playbackState) {
                // Kept for startPlayback, which checks it for state 4.
                playerState = playbackState;
                // 4 = playback ended
                if( 4 == playbackState){
                    analytics.logEvent("audio_finished", new Bundle());
                    // Calling pausePlayback here also records the saved time of the final run.
                    pausePlayback();
                }


            }

            @Override
            public void e(boolean isLoading) {
                // Only the first report that loading has stopped, while isFirstLoad is true, sets
                // up the seek bar and starts playback.
                if(!isLoading && isFirstLoad ) {
                    isFirstLoad = false;
                    prepareSeekBar();
                    startPlayback();
                }
            }

            @Override
            public void o() {
            }

            @Override
            public void f(int i) {
            }

            @Override
            public void y(o trackGroups, c.b.b.b.m0.f_2 trackSelections) {
            }
        });

    }

    /**
     * Public with a single View parameter, the form that a layout onClick attribute calls.
     */
    public void play(View view) {

        analytics.logEvent("play_clicked", new Bundle());
        startPlayback();
    }

    public void pause(View view) {
        analytics.logEvent("pause_clicked", new Bundle());
        pausePlayback();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // GAIN restarts playback only when the last loss was transient. A permanent loss sets
        // pausedByFocusLoss, and ducking is handled as a full pause.
        switch(focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if(!pausedByFocusLoss)
                    startPlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausedByFocusLoss = true;
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausedByFocusLoss = false;
                pausePlayback();
                break;
        }
    }

    public void speedButtonClicked(View view) {
        Float speed = parseSpeedButton((Button) view);
        setSpeed(speed);
        prefs.setLastSpeed(speed);
        // startPlayback also begins playback when paused, so choosing a speed plays at that speed.
        startPlayback();
        highlightSpeedButton(speed);

        Bundle bundle = new Bundle();
        bundle.putFloat("speed", speed);
        analytics.logEvent("speed_change", bundle);
    }

    public void donateButtonClicked(View view) {
        analytics.logEvent("donate_from_player", new Bundle());

        Intent donateActivity = new Intent(this, DonateActivity.class);
        startActivity(donateActivity);
    }
}
