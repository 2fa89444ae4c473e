package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Replacement for the JieCao video player library's base player (fm.jiecao.jcvideoplayer_lib):
 * plays one video URL in a platform VideoView (MediaPlayer). Only one player plays at a time:
 * starting one releases the one playing before. releaseAllVideos stops it; backPress has no
 * full-screen window to leave here, so it never consumes Back.
 */
public class JCVideoPlayer extends FrameLayout {

    private static JCVideoPlayer currentPlayer;

    protected final VideoView videoView;
    protected String url;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                return true;
            }
        });
    }

    /**
     * Sets the video to play. Answers false, changing nothing, when this player is already playing
     * that URL; otherwise the player is ready to start it and answers true.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        if (currentPlayer == this && TextUtils.equals(this.url, url)) {
            return false;
        }
        release();
        this.url = url;
        return true;
    }

    /** Starts the video set up, releasing any other player first. */
    public void startVideo() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.release();
        }
        currentPlayer = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        onPlayStateChanged(true);
    }

    /** Stops playback; the video stays set up and can be started again. */
    public void release() {
        videoView.stopPlayback();
        if (currentPlayer == this) {
            currentPlayer = null;
        }
        onPlayStateChanged(false);
    }

    /** Called when playback starts or stops, for subclasses that show controls. */
    protected void onPlayStateChanged(boolean playing) {
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }

    public static boolean backPress() {
        return false;
    }
}
