/*
 * Shared asset paths, resource id tables and limits for the quiz screens; the font paths are
 * relative to the assets folder, as AdviseDialog passes them to Typeface.createFromAsset.
 */
package com.landalin.quizlib.data;

import com.landalin.quizlib.R;

public class Constants {
    public static final String NAME_FONT = "fonts/Roboto-Black.ttf";
    public static final String LETTERS_FONT = "fonts/Roboto-Black.ttf";
    public static final String TOP_MENU_FONT = "fonts/AVA_B.TTF";
    public static final String QUESTION_FONT = "fonts/Roboto-Light.ttf";
    public static final String MENU_FONT = "fonts/AVA_B.TTF";
    public static final String TITLE_FONT = "fonts/CrashCTT.ttf";
    public static final String SUBTITLE_FONT = "fonts/Roboto-Light.ttf";

    /** The number of letter buttons on the game screen. */
    public static final int MAX_LETTES_COUNT = 14;

    /**
     * Index i holds the view id of button i + 1, so the length must equal MAX_LETTES_COUNT (14);
     * in letters_sounds, positions 7 to 13 reuse the sounds of positions 0 to 6.
     */
    public static final int[] letters_id = {
            R.id.letter1, R.id.letter2, R.id.letter3, R.id.letter4, R.id.letter5, R.id.letter6, R.id.letter7,
            R.id.letter8, R.id.letter9, R.id.letter10, R.id.letter11, R.id.letter12, R.id.letter13, R.id.letter14};

    /** A sound for each button position. */
    public static final int[] letters_sounds = {
            R.raw.note1, R.raw.note2, R.raw.note3, R.raw.note4, R.raw.note5, R.raw.note6, R.raw.note7,
            R.raw.note1, R.raw.note2, R.raw.note3, R.raw.note4, R.raw.note5, R.raw.note6, R.raw.note7};

    public static final int MAX_BLUR_VALUE = 25;
}
