/*
 * Builds the Settings page from two controls whose state lives in shared preferences. The shake
 * switch writes its value on each change. The theme radio group writes 0 or 1 and then recreates
 * the host activity, so its theme is set again before its views are built.
 */
package com.norravio.musicplayer.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.norravio.musicplayer.Interface.OnHeadlineSelectedListener;
import com.norravio.musicplayer.R;
import com.norravio.musicplayer.utils.Utility;

/**
 * The Settings page: shake to play the next song (preference "shake") and the theme (int
 * preference "THEME": 0 default, 1 dark), applied by recreating the activity.
 */
public class FragmentSettings extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        Switch shake = view.findViewById(R.id.switch_shake);
        // Set before the listener is attached, so showing the stored value does not write it back.
        shake.setChecked(Utility.getPreferencesBoolean(getActivity(), "shake"));
        shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utility.SetPreferencesBoolean(getActivity(), "shake", isChecked);
            }
        });
        RadioGroup theme = view.findViewById(R.id.rg_theme);
        // An unset preference reads as 0, the default theme. Checking before the listener is
        // attached matters: otherwise building this page would recreate the activity, which would
        // build the page again.
        theme.check(Utility.getPreferencesIntValue(getActivity(), "THEME") == 1 ? R.id.rb_theme_dark : R.id.rb_theme_default);
        theme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Utility.SetPreferencesIntValue(getActivity(), "THEME", checkedId == R.id.rb_theme_dark ? 1 : 0);
                getActivity().recreate();
            }
        });
        ((OnHeadlineSelectedListener) getActivity()).onPageOpen("Settings");
        return view;
    }
}
