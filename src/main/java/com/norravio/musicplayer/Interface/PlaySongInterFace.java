/*
 * Callback for asking an implementer to play a song by index and path.
 */
package com.norravio.musicplayer.Interface;

public interface PlaySongInterFace {
    public void playSong(int index, String songPath);
}
