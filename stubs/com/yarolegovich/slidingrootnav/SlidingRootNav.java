// Stand-in for the SlidingRootNav library's interface: the root layout holding the menu under the
// activity's content, and the menu's open state.
package com.yarolegovich.slidingrootnav;

import android.view.ViewGroup;

public interface SlidingRootNav {
    ViewGroup getLayout();

    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
