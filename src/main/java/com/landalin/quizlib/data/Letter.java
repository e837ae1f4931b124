/*
 * Adds quiz state to an animated button: isRight is set by setRightLetter and cleared by
 * setEmptyLetter, which also switch the tile between its green and pink look. An id and an index
 * are kept as plain fields, and the tile can shrink away after a delay.
 */
package com.landalin.quizlib.data;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.landalin.quizlib.R;
import com.landalin.quizlib.view.AnimatedButton;

/**
 * A letter tile: a letter button on the game screen, or a slot of the name being spelled.
 */
public class Letter extends AnimatedButton {
    public boolean isRight;
    public boolean isExtra;
    public int clickSound = R.raw.click2;
    private int id = 100;
    private int index;

    public Letter(Context context) {
        super(context);
    }

    public Letter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyLetter() {
        isRight = false;
        setText("");
        setBackgroundColor(GameColor.PINK);
    }

    public void setChar(CharSequence letter, int textColor) {
        setText(letter);
        setTextColor(textColor);
    }

    /** A letter opened by a hint. */
    public void setRightLetter(String letter) {
        setChar(letter, Color.WHITE);
        setBackgroundColor(Color.rgb(56, 142, 60));
        isRight = true;
    }

    /**
     * Needs non-empty text: after setEmptyLetter the text is "", and charAt(0) then throws
     * StringIndexOutOfBoundsException.
     */
    public char getChar() {
        return getText().charAt(0);
    }

    /**
     * Stores a plain field and leaves the View's own id from setId untouched; it reads 100 until
     * set.
     */
    public void setID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void click() {
        click(clickSound);
    }

    /** The pair of showDelay: after the delay in milliseconds the letter shrinks away. */
    public void hideDelay(int del) {
        // The view scales from 1.0 up to 1.15 and then down to 0 over 300 ms, and it stays at
        // scale 0; it is not made invisible or removed.
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setStartDelay(del);
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.15f, 0),
                ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.15f, 0)
        );
        scaleDown.setDuration(300);
        scaleDown.start();
    }

    @Override
    public String toString() {
        return getText().toString();
    }
}
