// Stand-in for the SlidingRootNav library's builder: inject() puts the activity's content over
// the menu layout in one frame. Opening the menu shifts the content aside so that the menu shows;
// closing puts it back. The open state is kept in the activity's saved state.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingRootNavBuilder {
    private static final String EXTRA_IS_OPENED = "slidingrootnav.is_opened";
    private static final float CONTENT_SHIFT = 0.65f;

    private final Activity activity;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(EXTRA_IS_OPENED)) {
            menuOpened = savedState.getBoolean(EXTRA_IS_OPENED);
        }
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        RootLayout root = new RootLayout(activity, content);
        LayoutInflater.from(activity).inflate(menuLayoutRes, root, true);
        root.addView(content);
        contentParent.addView(root);
        if (menuOpened) {
            root.openMenu();
        }
        return root;
    }

    private class RootLayout extends FrameLayout implements SlidingRootNav, Application.ActivityLifecycleCallbacks {
        private final View content;
        private boolean opened;

        RootLayout(Activity context, View content) {
            super(context);
            this.content = content;
            context.getApplication().registerActivityLifecycleCallbacks(this);
        }

        @Override
        public ViewGroup getLayout() {
            return this;
        }

        @Override
        public boolean isMenuOpened() {
            return opened;
        }

        @Override
        public void openMenu() {
            opened = true;
            // The content only slides sideways by 65% of the root's width, with no scaling, unlike
            // the library, whose default shift is a fixed distance in dp.
            content.animate().translationX(getWidth() * CONTENT_SHIFT);
        }

        @Override
        public void closeMenu() {
            opened = false;
            content.animate().translationX(0);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            content.setTranslationX(opened ? w * CONTENT_SHIFT : 0);
        }

        /**
         * While the menu is open and the content is not clickable, a tap on the content closes the
         * menu instead of reaching it.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // This stub has no drag gesture, so the menu opens and closes only through openMenu,
            // closeMenu or a tap on the shifted content, unlike the library, where the content can
            // also be dragged open and closed by a swipe.
            return (opened && !contentClickableWhenMenuOpened && event.getX() >= content.getX())
                    || super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (opened && !contentClickableWhenMenuOpened && event.getX() >= content.getX()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    closeMenu();
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            if (a == activity) {
                outState.putBoolean(EXTRA_IS_OPENED, opened);
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }
    }
}
