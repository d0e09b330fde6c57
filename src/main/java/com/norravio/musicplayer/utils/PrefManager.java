/*
 * Keeps a single first-launch flag in a private SharedPreferences file. The constructor opens that
 * file and one editor, and both methods reuse them.
 */
package com.norravio.musicplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private static  final  String PREF_NAME="music-player-welcome";
    private static final String IS_FIRST_TIME_LAUNCH="IsFirstTimeLaunch";
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes to storage synchronously before returning, so a later read sees the new
        // value.
        editor.commit();
    }
    public boolean isFirstTimeLaunch() {
        // Returns true when nothing has been stored yet, so a fresh install counts as a first
        // launch until false is saved.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }




}
