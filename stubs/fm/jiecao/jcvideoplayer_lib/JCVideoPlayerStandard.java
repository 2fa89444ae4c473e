package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Replacement for the JieCao video player library's standard player: the base player with a cover
 * image (thumbImageView, filled by the app) and a play button over it. Tapping the cover or the
 * button starts the video and hides both; tapping the video pauses or resumes it; when playback
 * stops the cover and button come back.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView thumbImageView;
    private final TextView startButton;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = new TextView(context);
        startButton.setText("播放");
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(0x99000000);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        startButton.setPadding(padding, padding / 2, padding, padding / 2);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        OnClickListener start = new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        };
        thumbImageView.setOnClickListener(start);
        startButton.setOnClickListener(start);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        thumbImageView.setVisibility(playing ? View.GONE : View.VISIBLE);
        startButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    }
}
