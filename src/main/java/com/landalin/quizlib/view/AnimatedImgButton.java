/*
 * Image button that scales itself in and out with ObjectAnimators on scaleX and scaleY, plays
 * shake and jump animations from resources, and plays a sound on click. Each constructor turns off
 * the platform click sound, so click supplies the only sound. jumping starts a 10 s countdown
 * whose finish calls jump, and jump restarts that countdown. This repeats a jump roughly every 10
 * s until stopJumping cancels the timer.
 */
package com.landalin.quizlib.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageButton;

import com.landalin.quizlib.R;
import com.landalin.quizlib.soundutils.PlaySoundOne;

public class AnimatedImgButton extends AppCompatImageButton {
    /**
     * Set in every constructor; needed to load animations and play sounds.
     */
    Context ctx;

    public AnimatedImgButton(Context context) {
        super(context);
        ctx = context;
        setSoundEffectsEnabled(false);
    }

    public AnimatedImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        setSoundEffectsEnabled(false);
    }

    public AnimatedImgButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        setSoundEffectsEnabled(false);
    }

    public void shake() {
        Animation animShake = AnimationUtils.loadAnimation(ctx, R.anim.shake);
        this.startAnimation(animShake);
    }

    public void show() {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0,  1.3f, 1.2f, 1.1f, 1.0f),
                ObjectAnimator.ofFloat(this, "scaleY", 0, 1.3f, 1.2f, 1.1f, 1.0f)
        );
        // 500 ms over five even keyframes, 125 ms each: a pop to 1.3 that settles to 1.0.
        scaleDown.setDuration(500);
        scaleDown.start();
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.1f, 0.9f, 0.0f),
                ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.1f, 0.9f, 0.0f)
        );
        scaleDown.setDuration(500);
        scaleDown.start();
        // Hidden at once rather than when the shrink ends.
        this.setVisibility(View.GONE);
    }

    public void tap() {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.2f, 1.1f, 1.0f),
                ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f, 1.1f, 1.0f)
        );
        // Longer and softer than the button's tap: 500 ms through 1.2 and 1.1 back to 1.0.
        scaleDown.setDuration(500);
        scaleDown.start();
    }

    public void jump() {
        Animation jump = AnimationUtils.loadAnimation(ctx, R.anim.jump);
        this.startAnimation(jump);

        // Before jumping() there is no timer to restart.
        if(timer != null) {
            // Restarting the countdown here is what makes the jump repeat after jumping.
            timer.start();
        }
    }

    public void jumping() {
        // The 20 ms ticks are ignored; the jump happens in onFinish after 10000 ms.
        timer = new CountDownTimer(10000, 20) {    // 10000ms silence

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                try {
                    jump();
                } catch (Exception e) {
                    Log.e("Error", "Error: " + e.toString());
                }
            }
        }.start();
    }

    public void stopJumping() {
        if(timer != null) {
            // Stops the next scheduled jump; a no-op before jumping.
            timer.cancel();
        }
    }

    public void click() {
        tap();

        // Default sound click1; click(int) plays the given raw resource instead.
        PlaySoundOne.play(ctx,R.raw.click1,false);
    }

    public void click(int sound) {
        tap();

        PlaySoundOne.play(ctx,sound,false);
    }

    private CountDownTimer timer;
}
