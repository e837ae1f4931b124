/*
 * Text view with a single pop-in animation: show scales both axes from 0, overshoots, and settles
 * at full size over 500 ms, making the view visible at once.
 */
package com.landalin.quizlib.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class AnimatedView extends AppCompatTextView {
    Context ctx;

    public AnimatedView (Context context) {
        // Unlike the other two constructors, this one leaves ctx null.
        super(context);
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
    }

    public void show() {
        AnimatorSet scaleDown = new AnimatorSet();
        // Keyframes are evenly spaced, 125 ms per step: 0 → 1.3 → 1.2 → 1.1 → 1.0.
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0,  1.3f, 1.2f, 1.1f, 1.0f),
                ObjectAnimator.ofFloat(this, "scaleY", 0, 1.3f, 1.2f, 1.1f, 1.0f)
        );
        scaleDown.setDuration(500);
        scaleDown.start();
        this.setVisibility(View.VISIBLE);
    }
}
