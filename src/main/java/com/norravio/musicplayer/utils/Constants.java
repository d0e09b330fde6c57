/*
 * Shared string keys for background, shuffle and repeat flags.
 */
package com.norravio.musicplayer.utils;

public class Constants {

    public static String isBackground = "isBackground";

    public static String IsShuffle = "isShuffle";

    public static String IsRepeat = "isRepeat";

}
