/*
 * Fixed opaque colours built once with Color.rgb; Letter paints an empty slot PINK.
 */
package com.landalin.quizlib.data;

import android.graphics.Color;

public class GameColor {
    public static final int LETTER_COLOR = Color.rgb(26, 35, 126);
    public static final int PINK = Color.rgb(233, 30, 99);
    public static final int WRONG_BACK_COLOR = Color.rgb(255, 152, 0);
    public static final int RED = Color.rgb(211, 47, 47);
}
