package com.landalin.quizlib.soundutils;

import android.content.Context;
import android.media.MediaPlayer;

public class PlaySoundOne {

    /** Plays a raw sound, released when done; nothing when no player can be made for it. */
    public static void play(Context context, int rawId, boolean loop) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) return;
        player.setLooping(loop);
        // A looping player never completes, so it is never released here.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
