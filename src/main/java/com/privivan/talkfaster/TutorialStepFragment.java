/*
 * Shows one tutorial step as a coloured screen with a title and a looping video taken from the
 * app's raw resources. newInstance packs the colour, title and video name into the arguments, and
 * onCreate copies them into fields. onCreateView applies those fields to the inflated layout and
 * prepares the video. onResume restarts the video from its start whenever the step is shown, and
 * resetVideo rewinds it only while it is playing. All three methods share the videoView field that
 * onCreateView sets.
 */
package com.privivan.talkfaster;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class TutorialStepFragment extends Fragment {
    private int backgroundColor;
    private String title;
    /**
     * A resource name under raw, joined into the video URI in onCreateView.
     */
    private String videoName;
    /**
     * Stays null until onCreateView runs, and also when the layout has no tutorialVideo view, so
     * every use checks it first.
     */
    private VideoView videoView;

    /**
     * The keys "color", "title" and "video" must match the ones onCreate reads back. A mismatched key
     * leaves that field at its default.
     */
    static TutorialStepFragment newInstance(int color, String title, String videoName) {
        TutorialStepFragment tutorialStepFragment = new TutorialStepFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        bundle.putString("video", videoName);
        bundle.putString("title", title);
        tutorialStepFragment.setArguments(bundle);

        return tutorialStepFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getArguments() is null, the fields keep their defaults: color 0, and a null title and videoName.
        if (getArguments() != null) {
            backgroundColor = getArguments().getInt("color");
            title = getArguments().getString("title");
            videoName = getArguments().getString("video");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot matters because the fragment manager adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_tutorial_step, container, false);
        ConstraintLayout tutorialStepLayout = view.findViewById(R.id.tutorialStep);
        tutorialStepLayout.setBackgroundColor(backgroundColor);
        TextView titleView = view.findViewById(R.id.tutorialStepTitle);
        titleView.setText(title);
        videoView = view.findViewById(R.id.tutorialVideo);
        // A layout without the video view skips all video setup, and the rest of the screen still
        // works.
        if(videoView != null) {
            Uri videoUri = Uri.parse("android.resource://"+ getActivity().getPackageName() + "/raw/"+ videoName);
            videoView.setVideoURI(videoUri);
            // The video surface is drawn above the window, so it shows over the other views in
            // this layout.
            videoView.setZOrderOnTop(true);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping can only be set once the MediaPlayer exists, which is when
                    // preparation finishes.
                    mp.setLooping(true);
                }
            });
        }

        return view;
    }

    /**
     * Rewinds to zero only while the video is playing, so a paused or unprepared video is left as
     * it is.
     */
    void resetVideo(){
        if (videoView != null){
            if(videoView.isPlaying()){
                videoView.seekTo(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Seeking before start makes each return to this step play the video from the
            // beginning.
            videoView.seekTo(0);
            videoView.start();
        }
    }
}
