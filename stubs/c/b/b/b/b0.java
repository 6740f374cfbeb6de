/*
 * Plays one Uri at a time through android.media.MediaPlayer: r() resets and prepares
 * asynchronously, and MediaPlayer's prepared, completion and error callbacks become the listeners'
 * ready, ended and error reports.
 */
package c.b.b.b;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media player: a small working player that hands on to
 * android.media.MediaPlayer. Speed and pitch reach MediaPlayer while it plays; skip-silence is
 * only kept in the parameters. States reported: 3 ready, 4 ended.
 */
public class b0 {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<u.a_2> listeners = new ArrayList<>();
    private t parameters = new t(1.f, 1.f, false);
    private long duration = -Long.MAX_VALUE;
    private boolean prepared = false;
    private boolean ended = false;
    private boolean playWhenReady = false;

    b0() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                duration = mp.getDuration();
                reportReady();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ended = true;
                for (u.a_2 listener : listeners) {
                    listener.d(playWhenReady, 4);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(new f_2("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
    }

    /** Opens the source's Uri and prepares it asynchronously, from its start. */
    public void r(c.b.b.b.k0.e_2 source) {
        try {
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(source.context, source.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(new f_2(e.toString()));
        }
    }

    public void release() {
        mediaPlayer.release();
    }

    public void F(u.a_2 listener) {
        listeners.add(listener);
    }

    public void B(boolean play) {
        playWhenReady = play;
        if (prepared) {
            if (play) {
                mediaPlayer.start();
                applyParameters();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public boolean D() {
        return playWhenReady;
    }

    public long J() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long w() {
        return duration;
    }

    /** Seeks; after the end, the player is ready again. */
    public void A(long positionMs) {
        // A seek made before preparation finishes is dropped here, whereas the real player keeps
        // the requested position and starts from it once prepared.
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (ended) {
                ended = false;
                reportReady();
            }
        }
    }

    public void y(t parameters) {
        this.parameters = parameters;
        if (mediaPlayer.isPlaying()) {
            applyParameters();
        }
    }

    public t x() {
        return parameters;
    }

    /** The audio stream: 0 the earpiece (voice call), 3 music. */
    public void t(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    private void applyParameters() {
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(parameters.a).setPitch(parameters.b));
    }

    private void reportReady() {
        for (u.a_2 listener : listeners) {
            listener.d(playWhenReady, 3);
        }
        for (u.a_2 listener : listeners) {
            listener.e(false);
        }
    }

    /** Errors reach the listeners on the main looper, after those added right after r(). */
    private void reportError(final f_2 error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (u.a_2 listener : listeners) {
                    listener.m(error);
                }
            }
        });
    }
}
