/*
 * Shows TutorialStepFragment pages in a ViewPager. onPageSelected resets the selected page's
 * video, redraws the dots and relabels the two buttons. The next button moves forward; past the
 * last page it logs an event, launches another app by package name and finishes. The skip button
 * moves back; before the first page it logs an event and finishes.
 */
package com.privivan.talkfaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A three-page tutorial. The page count 3 appears in updateDots, the click handlers and
 * SlidePagerAdapter.getCount(), and all of them must match.
 */
public class TutorialActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private SlidePagerAdapter pagerAdapter;
    /**
     * Rebuilt by updateDots on every page change.
     */
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private Button skipButton, nextButton;
    private FirebaseAnalytics analytics;


    /**
     * Clears and recreates three dots on each call. Every dot takes the inactive color at index
     * currentPage, then the current dot takes the active color, so both color arrays need an entry
     * for every page index.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[3];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Can return -1 or 3, so each caller checks its own end of the range before using the result.
     */
    private int relativePage(int diff) {
        return viewPager.getCurrentItem() + diff;
    }

    private void openWhatsApp() {
        String packageName = "com.whatsapp";
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and that case shows the toast.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);

        if (launchIntent == null) {
            Toast toast = Toast.makeText(this, "Seems like you don't have WhatsApp installed!", Toast.LENGTH_LONG);
            toast.show();
        } else {
            startActivity(launchIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(), this);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip_or_back);
        nextButton = findViewById(R.id.btn_next);

        viewPager.setAdapter(pagerAdapter);

        updateDots(0);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int possibleNext = relativePage(1);
                // Past the last page, the button acts as start.
                if (possibleNext < 3) {
                    viewPager.setCurrentItem(possibleNext);
                } else {
                    analytics.logEvent("try_now_clicked", new Bundle());
                    openWhatsApp();
                    // finish runs right after the launch attempt, so the tutorial closes whether
                    // or not the other app opened.
                    finish();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int possibleBack = relativePage(-1);
                // Before the first page, the button acts as skip.
                if (possibleBack < 0) {
                    analytics.logEvent("skip_tutorial_clicked", new Bundle());
                    finish();
                } else {
                    viewPager.setCurrentItem(possibleBack);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This retrieves the relevant fragment from the SlidePagerAdapter implementation,
                // and then reset the video
                TutorialStepFragment slide = (TutorialStepFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (null != slide)
                    slide.resetVideo();

                updateDots(position);

                // Labels follow the page: start on the last page and skip on the first, otherwise
                // next and back.
                nextButton.setText(position == 2 ? getString(R.string.start) : getString(R.string.next));
                skipButton.setText(position == 0 ? getString(R.string.skip) : getString(R.string.back));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * Builds one TutorialStepFragment per page and remembers the fragment last passed to setPrimaryItem().
     */
    public static class SlidePagerAdapter extends FragmentStatePagerAdapter {

        private Context context;
        private Fragment primaryFragment;

        public SlidePagerAdapter(FragmentManager fm, Context context) {
            // With this behavior, only the current page's fragment is resumed; the others stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            int backgroundColor;
            String text;
            String videoName;

            // Positions outside 0 to 2 return null; getCount keeps the pager from requesting them.
            switch (position) {
                case 0:
                    backgroundColor = context.getResources().getColor(R.color.bg_slider_screen1);
                    text = context.getResources().getString(R.string.slide_1_title);
                    videoName = "step1";
                    break;
                case 1:
                    backgroundColor = context.getResources().getColor(R.color.bg_slider_screen2);
                    text = context.getResources().getString(R.string.slide_2_title);
                    videoName = "step2";
                    break;
                case 2:
                    backgroundColor = context.getResources().getColor(R.color.bg_slider_screen3);
                    text = context.getResources().getString(R.string.slide_3_title);
                    videoName = "step3";
                    break;
                default:
                    return null;
            }

            return TutorialStepFragment.newInstance(backgroundColor, text, videoName);
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Returns null until setPrimaryItem first runs.
         */
        public Fragment getPrimaryFragment() {
            return primaryFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The fragment is recorded before super.setPrimaryItem runs.
            if (getPrimaryFragment() != object) {
                // Compared by reference, so reselecting the same page does not reassign the field.
                this.primaryFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }
    }


}
