package com.norravio.musicplayer.Interface;

/**
 * <h2>OnHeadlineSelectedListener.java</h2>
 * <P>This interface used for communication between fragments or activity<P>
 */
public interface OnHeadlineSelectedListener {
    /**
     * Called with the name of the page that was opened.
     */
    public void onPageOpen(String pagename);
}
