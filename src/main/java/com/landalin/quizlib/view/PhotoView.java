package com.landalin.quizlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The level's photo on the game screen.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Only the inflation constructor exists, so it is created from layouts.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
