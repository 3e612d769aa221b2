/*
 * Once the media player finishes preparing, hands it to the fragment's mediaPlayer field and
 * starts playback straight away.
 */
package app.enrollment;

import android.media.MediaPlayer;

public class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final CourseSlidesFragment fragment;

    public MediaPlayerPreparedListener(CourseSlidesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.mediaPlayer = mp;
        mp.start();
    }
}
