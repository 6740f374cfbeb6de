/*
 * Stores app settings and counters in one private SharedPreferences file: last playback speed, the
 * skip-silence flag, donation, feedback and first-launch flags, and a running saved-time total.
 * One Editor is created in the constructor and reused by every setter. Each setter calls commit,
 * which writes synchronously, so the value is stored when the call returns.
 */
package com.privivan.talkfaster;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    int savedCount = 0;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;

    public AppPreferences(Context context) {
        this.context = context;

        // Every instance opens the same file name, so separate instances read and write the same
        // values.
        prefs = context.getSharedPreferences("intro_slider-welcome", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void addTimeSaved(long savedTime) {
        // Read-modify-write: a stored 100 plus a savedTime of 20 commits 120. A missing key counts
        // as 0.
        long time = prefs.getLong("TotalTimeSaved", 0);
        editor.putLong("TotalTimeSaved", time+savedTime);
        editor.commit();
    }

    public boolean isDonated() {
        return prefs.getBoolean("DidDonate", false);
    }

    public boolean isDonatedALot() {
        return prefs.getBoolean("DidDonateALot", false);
    }

    public boolean isFeedbackAnswered() {
        return prefs.getBoolean("FeedbackQuestionAnswered", false);
    }

    public boolean isSkipSilenceUsed() {
        return prefs.getBoolean("LastUsedSkipSilence", false);
    }

    public Float getLastSpeed() {
        // Returns 1.5f until setLastSpeed has stored a value.
        return prefs.getFloat("LastUsedSpeed", 1.5f);
    }

    public long getTotalTimeSaved() {
        return prefs.getLong("TotalTimeSaved", 0);
    }

    public boolean isFirstTimeLaunch() {
        // Stays true until setFirstTimeLaunch stores false.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public void setDonated(boolean isDonated) {
        editor.putBoolean("DidDonate", isDonated);
        editor.commit();
    }

    public void setDonatedALot(boolean isDonatedALot) {
        editor.putBoolean("DidDonateALot", isDonatedALot);
        editor.commit();
    }

    public void markFeedbackAnswered() {
        editor.putBoolean("FeedbackQuestionAnswered",true);
        editor.commit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.commit();
    }

    public void setSkipSilenceUsed(boolean used) {
        editor.putBoolean("LastUsedSkipSilence", used);
        editor.commit();
    }

    public void setLastSpeed(Float speed) {
        editor.putFloat("LastUsedSpeed", speed);
        editor.commit();
    }

}
