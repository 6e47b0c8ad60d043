// Stands in for IjkMediaPlayer of ijkplayer (tv.danmaku.ijk.media.player), which no registry
// serves: the members jiecaovideoplayer 4.8.2 and the app call, handed on to
// android.media.MediaPlayer (listeners are forwarded with this player as their source).
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private String mDataSource;

    public IjkMediaPlayer() {
    }

    /** Plays {@code path} (file path, file:// or http URL). The headers are not sent:
     *  MediaPlayer takes headers only together with a Context. */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        mDataSource = path;
        mMediaPlayer.setDataSource(path);
    }

    public String getDataSource() {
        return mDataSource;
    }

    /** ijkplayer's ffmpeg options have no MediaPlayer counterpart: ignored. */
    public void setOption(int category, String name, long value) {
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    /** Like ijkplayer, does not throw when the player is in no state to start. */
    public void start() {
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Like ijkplayer, does not throw when the player is in no state to pause. */
    public void pause() {
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Like ijkplayer, false (not an exception) once released. */
    public boolean isPlaying() {
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void seekTo(long msec) {
        mMediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    public void reset() {
        mDataSource = null;
        mMediaPlayer.reset();
    }

    public void release() {
        mMediaPlayer.release();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    /** MediaPlayer reports no sample aspect ratio: square pixels (1:1) are passed on. */
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mMediaPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
