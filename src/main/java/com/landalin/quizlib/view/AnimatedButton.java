/*
 * Button that animates its own scaleX and scaleY with ObjectAnimators, plays shake and jump
 * animations from resources, and pairs a tap pulse with a sound through PlaySoundOne in click.
 * Each constructor turns off the platform click sound, so only the sound from click is heard. The
 * timer field links jumping, jump and stopJumping: jumping creates a 10 s countdown whose finish
 * calls jump, and jump restarts that countdown. The cycle repeats until stopJumping cancels it.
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

import androidx.appcompat.widget.AppCompatButton;

import com.landalin.quizlib.R;
import com.landalin.quizlib.soundutils.PlaySoundOne;

public class AnimatedButton extends AppCompatButton {
    /**
     * Set by every constructor; used to load animation resources and to play sounds.
     */
    Context ctx;

    public AnimatedButton(Context context) {
        super(context);
        ctx = context;
        // Without this the system click sound would play on top of the one from click.
        setSoundEffectsEnabled(false);
    }

    public AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        setSoundEffectsEnabled(false);
    }

    public AnimatedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        setSoundEffectsEnabled(false);
    }

    /**
     * del is a start delay in ms. Both axes go 0 → 1.15 → 1.0 over 300 ms, but visibility is set
     * at the call, not after the delay.
     */
    public void showDelay(int del) {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setStartDelay(del);
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0,  1.15f, 1.0f),
                ObjectAnimator.ofFloat(this, "scaleY",  0, 1.15f, 1.0f)
        );
        scaleDown.setDuration(300);
        scaleDown.start();
        this.setVisibility(View.VISIBLE);
    }

    public void shake() {
        Animation animShake = AnimationUtils.loadAnimation(ctx, R.anim.shake);
        this.startAnimation(animShake);
    }

    public void show() {
        AnimatorSet scaleDown = new AnimatorSet();
        // The five keyframes are spread evenly, so each step takes 125 ms of the 500: a pop to 1.3
        // that settles to 1.0.
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0,  1.3f, 1.2f, 1.1f, 1.0f),
                ObjectAnimator.ofFloat(this, "scaleY", 0, 1.3f, 1.2f, 1.1f, 1.0f)
        );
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
        // GONE is applied at the call, not after the 500 ms shrink.
        this.setVisibility(View.GONE);
    }

    public void tap() {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f, 1.0f)
        );
        // A 200 ms pulse up to 1.2 and back.
        scaleDown.setDuration(200);
        scaleDown.start();
    }

    public void jump() {
        Animation jump = AnimationUtils.loadAnimation(ctx, R.anim.jump);
        this.startAnimation(jump);

        // Restarts the timer made by jumping(), repeating a jump every 10 s; before jumping()
        // there is no timer to restart.
        if(timer != null) timer.start();
    }

    public void jumping() {
        // onTick every 20 ms does nothing; only onFinish matters, after 10000 ms.
        timer = new CountDownTimer(10000, 20) {    // 10000ms silence

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // An exception from jump is logged instead of being thrown out of the timer
                // callback.
                try {
                    jump();
                }catch(Exception e) {
                    Log.e("Error", "Error: " + e.toString());
                }
            }
        }.start();
    }

    public void stopJumping() {
        // Cancels the pending finish, which ends the repeat cycle; does nothing if jumping was
        // never called.
        if(timer != null) timer.cancel();
    }

    public void click() {
        tap();

        // Default sound click2; the overload below takes any raw resource id instead.
        PlaySoundOne.play(ctx,R.raw.click2,false);
    }

    public void click(int sound) {
        tap();

        PlaySoundOne.play(ctx,sound,false);
    }

    /**
     * Null until jumping runs; read by jump and stopJumping.
     */
    private CountDownTimer timer;
}
