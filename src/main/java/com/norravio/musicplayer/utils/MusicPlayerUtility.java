package com.norravio.musicplayer.utils;

import android.app.Activity;

import com.norravio.musicplayer.R;

/**
 * Applies the theme chosen in the settings (the int preference "THEME").
 */
public class MusicPlayerUtility {

    /**
     * 1 is the dark theme; any other value the default one. Call before the activity's views are
     * built.
     */
    public static void settingTheme(Activity activity, int theme) {
        activity.setTheme(theme == 1 ? R.style.AppTheme_Dark : R.style.AppTheme);
    }
}
