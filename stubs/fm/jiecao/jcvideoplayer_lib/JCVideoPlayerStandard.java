// Stand-in for JieCaoVideoPlayer's JCVideoPlayerStandard (library not served): the player with its
// controls, built in code: a thumbnail over the video until it plays, a play/pause button in the
// middle, a top bar and a bottom bar with position, seek bar, duration and a
// full-screen button.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Unlike the library's standard player, there is no title, back button or loading spinner, so a
 * title passed to setUp shows nowhere.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView thumbImageView;
    private final ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        // The thumbnail takes no clicks here; in the library a tap on it starts the video.
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Both bars stay shown during playback; the library hides them a few seconds after the
        // last touch.
        topContainer = new LinearLayout(context);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(12), dp(4), dp(12), dp(4));
        currentTimeTextView = timeText(context);
        progressBar = new SeekBar(context);
        totalTimeTextView = timeText(context);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(currentTimeTextView);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(totalTimeTextView);
        bottom.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        bottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        startButton.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                startVideo();
            }
        });
        fullscreenButton.setOnClickListener(v -> toggleFullscreen());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks on every drag step, in milliseconds; the library's bar runs 0 to 100 and
                // seeks once, when the touch ends.
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateProgress();
    }

    @Override
    protected void onPlaying() {
        thumbImageView.setVisibility(View.INVISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    @Override
    protected void onPaused() {
        startButton.setImageResource(android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressTick);
        updateProgress();
    }

    @Override
    protected void onCompleted() {
        onPaused();
        thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReleased() {
        handler.removeCallbacks(progressTick);
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        updateProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isPlaying()) {
            handler.post(progressTick);
        }
    }

    private void updateProgress() {
        int position = 0;
        int duration = 0;
        if (mediaPlayer != null && prepared) {
            position = mediaPlayer.getCurrentPosition();
            duration = Math.max(0, mediaPlayer.getDuration());
        }
        progressBar.setMax(duration);
        progressBar.setProgress(position);
        currentTimeTextView.setText(format(position));
        totalTimeTextView.setText(format(duration));
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private TextView timeText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
