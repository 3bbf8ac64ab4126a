// Stand-in for JieCaoVideoPlayer's JCVideoPlayer (library not served): the playing core. setUp
// stores the URL; startVideo plays it with android.media.MediaPlayer on a TextureView
// placed in textureViewContainer, looping if `loop`. Only one player plays at a time
// (releaseAllVideos stops it). Full screen moves the player over the activity content; backPress
// leaves it and returns true, otherwise false.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int SCREEN_LAYOUT_NORMAL = 0;

    /** The player currently set up for playback (at most one). */
    private static JCVideoPlayer current;

    public boolean loop;
    public ViewGroup textureViewContainer;

    protected String url;
    protected MediaPlayer mediaPlayer;
    protected boolean prepared;

    private TextureView textureView;
    private SurfaceTexture savedSurfaceTexture;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    private boolean fullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stores the video URL. */
    public void setUp(String url, int screen, Object... objects) {
        // The screen and objects arguments are ignored here, while JCVideoPlayer takes its layout
        // mode from screen and its title from the first object.
        if (current == this && url != null && !url.equals(this.url)) {
            releaseAllVideos();
        }
        this.url = url;
    }

    /** Starts (or resumes) playing the URL given to setUp. */
    public void startVideo() {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (current == this && mediaPlayer != null) {
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                onPlaying();
            }
            return;
        }
        releaseAllVideos();
        current = this;
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    protected boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    protected void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            onPaused();
        }
    }

    /** Stops and frees the playing video, if any. */
    public static void releaseAllVideos() {
        JCVideoPlayer player = current;
        current = null;
        if (player != null) {
            player.release();
        }
    }

    /** Leaves full screen if a player is in it (true); false when there is nothing to undo. */
    public static boolean backPress() {
        if (current != null && current.fullscreen) {
            current.toggleFullscreen();
            return true;
        }
        return false;
    }

    /** Moves this player over the whole activity content, or back to where it was. */
    protected void toggleFullscreen() {
        // JCVideoPlayer instead starts a second player in full screen and turns the activity to
        // landscape; here this same view moves and the orientation stays.
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        if (!fullscreen) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            normalParent = (ViewGroup) getParent();
            if (normalParent == null || content == null) {
                return;
            }
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
            content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            fullscreen = true;
        } else {
            ((ViewGroup) getParent()).removeView(this);
            normalParent.addView(this, normalIndex, normalParams);
            fullscreen = false;
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        textureViewContainer.removeAllViews();
        textureView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
        if (fullscreen) {
            toggleFullscreen();
        }
        onReleased();
    }

    private void openPlayer() {
        try {
            // Each player here owns its own MediaPlayer, while the library plays through one
            // shared JCMediaManager.
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setDataSource(getContext(), Uri.parse(url));
            player.setSurface(surface);
            player.setLooping(loop);
            player.setOnPreparedListener(mp -> {
                if (mediaPlayer != mp) {
                    return;
                }
                prepared = true;
                mp.start();
                onPlaying();
            });
            player.setOnCompletionListener(mp -> {
                if (mediaPlayer == mp && !mp.isLooping()) {
                    onCompleted();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                // On an error the library shows its error state; here the player is released as if
                // stopped.
                if (mediaPlayer == mp) {
                    releaseAllVideos();
                }
                return true;
            });
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                fitTexture();
            });
            player.prepareAsync();
        } catch (Exception e) {
            releaseAllVideos();
        }
    }

    /** Scales the TextureView so the whole video shows with its own aspect ratio. */
    private void fitTexture() {
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int w = textureViewContainer.getWidth();
        int h = textureViewContainer.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min(w / (float) videoWidth, h / (float) videoHeight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        lp.width = Math.round(videoWidth * scale);
        lp.height = Math.round(videoHeight * scale);
        textureView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::fitTexture);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            surface = new Surface(surfaceTexture);
            openPlayer();
        } else if (textureView != null && textureView.getSurfaceTexture() != savedSurfaceTexture) {
            // Re-attached after a move to or from full screen: keep drawing on the same surface.
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Kept for re-attachment; freed in release().
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** UI hooks for subclasses. */
    protected void onPlaying() {
    }

    protected void onPaused() {
    }

    protected void onCompleted() {
    }

    protected void onReleased() {
    }
}
