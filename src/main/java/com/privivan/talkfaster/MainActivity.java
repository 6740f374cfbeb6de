/*
 * Home screen that shows the total time saved as animated hh:mm:ss counters and offers menu links
 * for contact, about, donate, policies and sharing. onResume resets the counters to 00 and reads
 * the stored total after 500 ms. It then counts each unit up from zero, and shows a feedback card
 * once at least 180 seconds are saved and no answer is stored. The card is a two-step prompt
 * driven by currentStep: a yes leads to a store-rating question, a no to an email-feedback
 * question, and either follow-up answer hides the card and stores the answer. The tutorial opens
 * by itself only on first launch, and most actions log a Firebase Analytics event.
 */
package com.privivan.talkfaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity {

    /**
     * FIRST_QUESTION is the opening enjoyment question; YES is the rating follow-up reached after
     * a yes; NO is the feedback follow-up reached after a no.
     */
    private enum Step {
        FIRST_QUESTION,
        YES,
        NO
    };

    private AppPreferences preferences;
    private TextView secondsText;
    private TextView minutesText;
    private TextView hoursText;
    private FirebaseAnalytics analytics;

    /**
     * Not saved, so a new instance of this activity starts again at the first question; it changes
     * only when a follow-up's hide animation ends.
     */
    private Step currentStep = Step.FIRST_QUESTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);
        preferences = new AppPreferences(this);
        secondsText = findViewById(R.id.time_saved_message_seconds);
        minutesText = findViewById(R.id.time_saved_message_minutes);
        hoursText = findViewById(R.id.time_saved_message_hours);

        // launchTutorial clears this flag, so the tutorial opens by itself only once.
        if (preferences.isFirstTimeLaunch()) {
            launchTutorial();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_contactus) {
            sendContactEmail();
            return true;
        } else if (id == R.id.menu_item_about) {
            openAbout();
            return true;
        } else if (id == R.id.menu_item_donate) {
            openDonate();
            return true;
        } else if (id == R.id.menu_item_privacy_policy) {
            analytics.logEvent("privacy_policy_opened", new Bundle());
            openUrl("https://app.example/privacy_policy.html");
            return true;
        } else if (id == R.id.menu_item_terms_and_conditions) {
            analytics.logEvent("terms_and_conditions_opened", new Bundle());
            openUrl("https://app.example/terms_and_conditions.html");
            return true;
        } else if (id == R.id.menu_item_tell_a_friend) {
            analytics.logEvent("tell_a_friend_opened", new Bundle());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "TalkFaster!");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Speed up voice messages with TalkFaster! https://share.example/app");
            // The chooser lets the user pick any app that accepts plain-text shares.
            startActivity(Intent.createChooser(sendIntent, "Share TalkFaster!"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 00 before the delayed update makes the counters count up again each time
        // the screen returns.
        hoursText.setText("00");
        minutesText.setText("00");
        secondsText.setText("00");
        updateTimeSaved();
        maybeShowFeedback();
    }

    private void updateTimeSaved() {
        // The Handler is created on the main thread during onResume, so the Runnable also runs
        // there and may touch the views.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          int timeSavedInSeconds = (int) preferences.getTotalTimeSaved();
                                          int hours = timeSavedInSeconds / 3600;
                                          // Example: 3725 seconds gives hours 1, minutes 62 % 60 =
                                          // 2 and seconds 5. Hours are not wrapped, so 100 or more
                                          // hours shows three digits.
                                          int minutes = (timeSavedInSeconds / 60) % 60;
                                          int seconds = timeSavedInSeconds % 60;
                                          animateNumber(hoursText, hours, 1000);
                                          animateNumber(minutesText, minutes, 1000);
                                          animateNumber(secondsText, seconds, 1000);
                                      } }, 500);
    }

    public void launchTutorial() {
        // The flag is cleared before the tutorial starts, so leaving it early still stops it from
        // opening by itself again.
        preferences.setFirstTimeLaunch(false);
        Intent tutorialIntent = new Intent(this, TutorialActivity.class);
        startActivity(tutorialIntent);
    }

    public void startTutorial(View view) {
        analytics.logEvent("start_tutorial_opened", new Bundle());
        launchTutorial();
    }

    /**
     * Each branch logs its question's event with answer=true. A tap during the 250 ms swap
     * animation still sees the old step.
     */
    public void yesClicked(View view) {
        switch (currentStep) {
            case FIRST_QUESTION:
                Bundle bundle = new Bundle();
                bundle.putBoolean("answer", true);
                analytics.logEvent("enjoy_question", bundle);
                showFeedbackFollowUp(getResources().getString(R.string.rating_question), Step.YES);
                break;

            case NO:
                bundle = new Bundle();
                bundle.putBoolean("answer", true);
                analytics.logEvent("feedback_question", bundle);
                hideFeedbackQuestion();
                sendContactEmail();
                preferences.markFeedbackAnswered();
                break;

            case YES:
                bundle = new Bundle();
                bundle.putBoolean("answer", true);
                analytics.logEvent("rating_question", bundle);
                hideFeedbackQuestion();
                preferences.markFeedbackAnswered();
                // market: URIs open the store app; if no app handles them, the exception falls
                // back to the web store page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack; MULTIPLE_TASK with
                // NEW_DOCUMENT opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

        }
    }

    /**
     * Only the first question moves on (to the feedback step). A no in either follow-up just hides
     * the card and stores the answer, so the prompt no longer appears.
     */
    public void noClicked(View view) {
        switch (currentStep) {
            case FIRST_QUESTION:
                Bundle bundle = new Bundle();
                bundle.putBoolean("answer", false);
                analytics.logEvent("enjoy_question", bundle);
                showFeedbackFollowUp(getResources().getString(R.string.feedback_question), Step.NO);
                break;

            case NO:
                bundle = new Bundle();
                bundle.putBoolean("answer", false);
                analytics.logEvent("feedback_question", bundle);
                hideFeedbackQuestion();
                preferences.markFeedbackAnswered();
                break;

            case YES:
                bundle = new Bundle();
                bundle.putBoolean("answer", false);
                analytics.logEvent("rating_question", bundle);
                hideFeedbackQuestion();
                preferences.markFeedbackAnswered();
                break;
        }
    }

    private void sendContactEmail() {
        analytics.logEvent("contact_us_opened", new Bundle());
        // Fallback subject version used only if the package lookup fails.
        String versionName = "0.9";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: limits the choice to email apps; if none is installed,
        // resolveActivity is null and nothing opens.
        sendIntent.setData(Uri.parse("mailto:"));
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app.example", ""});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "TalkFaster - " + versionName);
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent);
        }
    }

    private void hideFeedbackQuestion() {
        final View feedbackQuestionView = findViewById(R.id.feedbackQuestion);
        // Collapses the card vertically over 250 ms; scaleY alone keeps its layout space, so the
        // end listener sets GONE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(feedbackQuestionView, "scaleY", 1.0f, 0.0f);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                feedbackQuestionView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void maybeShowFeedback() {
        boolean feedbackAnswered = preferences.isFeedbackAnswered();
        Long timeSaved = preferences.getTotalTimeSaved();
        // show feedback only after 3 minutes of total time saved
        if (!feedbackAnswered && timeSaved >= 180L) {
            analytics.logEvent("feedback_request", new Bundle());
            findViewById(R.id.feedbackQuestion).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapses the card, swaps the question and button labels while it is scaled to zero, then
     * expands it, so the text change is never seen mid-animation. Both follow-ups use the same
     * no_thanks and ok_sure labels.
     */
    private void showFeedbackFollowUp(final String question, final Step nextStep) {
        final View feedbackQuestion = findViewById(R.id.feedbackQuestion);
        final TextView feedbackQuestionText = findViewById(R.id.feedbackQuestionTitle);
        final Button yesButton = findViewById(R.id.feedbackQuestionYes);
        final Button noButton = findViewById(R.id.feedbackQuestionNo);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(feedbackQuestion, "scaleY", 1.0f, 0.0f);
        final ObjectAnimator showAnimator = ObjectAnimator.ofFloat(feedbackQuestion, "scaleY", 0.0f, 1.0f);
        hideAnimator.setDuration(250);
        showAnimator.setDuration(250);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                feedbackQuestionText.setText(question);
                noButton.setText(getResources().getString(R.string.no_thanks));
                yesButton.setText(getResources().getString(R.string.ok_sure));
                // The step changes only here, after the collapse ends, not when the button is
                // tapped.
                currentStep = nextStep;
                showAnimator.start();
            }
        });
        hideAnimator.start();
    }

    private void openAbout() {
        analytics.logEvent("about_opened", new Bundle());
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void openDonate() {
        analytics.logEvent("donate_opened", new Bundle());
        startActivity(new Intent(this, DonateActivity.class));
    }

    private void openUrl(String privacyPolicyUrl) {
        // Handled by whichever installed app claims the URL, usually a browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(privacyPolicyUrl));
        startActivity(browserIntent);
    }

    /**
     * Counts a TextView from 0 up to number over duration ms, slowing toward the end. The custom
     * evaluator works on Integer values; for example, from 0 to 45 at fraction 0.5 it gives
     * round(22.5) = 23.
     */
    private void animateNumber(final TextView view, int number, int duration) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, number);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // %02d pads single digits, so 5 is shown as "05".
                view.setText(String.format("%02d", (Integer) animation.getAnimatedValue()));
            }
        });
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }
}
