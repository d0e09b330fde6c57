package com.norravio.musicplayer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that marks one of its children selected, for the drawer's current item.
 */
public class SelectedLinearLayout extends LinearLayout {

    public SelectedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects child number position and unselects the others.
     */
    public void setselected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
