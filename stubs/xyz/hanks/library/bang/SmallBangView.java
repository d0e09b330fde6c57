// Stand-in for the SmallBang library's SmallBangView: a frame around the like image whose
// likeAnimation plays a short scale pulse and reports to the given listener.
package xyz.hanks.library.bang;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void likeAnimation(Animator.AnimatorListener listener) {
        AnimatorSet pulse = new AnimatorSet();
        pulse.playTogether(ObjectAnimator.ofFloat(this, SCALE_X, 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 1.3f, 1f));
        pulse.setDuration(300);
        pulse.addListener(listener);
        pulse.start();
    }
}
