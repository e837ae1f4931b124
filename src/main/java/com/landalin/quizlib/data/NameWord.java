package com.landalin.quizlib.data;

import android.app.Activity;

import java.util.Locale;

/**
 * The name of a level, read letter by letter in upper case, as the letter buttons show it.
 */
public class NameWord {
    public String name;

    public NameWord(Activity activity, String word) {
        name = word;
    }

    /**
     * Spaces count as well.
     */
    public int getCount() {
        return name.length();
    }

    public String getLetter(int i) {
        // i must be from 0 to getCount() - 1; upper-casing follows the device locale.
        return name.substring(i, i + 1).toUpperCase(Locale.getDefault());
    }

    public char getChar(int i) {
        return getLetter(i).charAt(0);
    }

    /** '0' for each letter still to guess and ' ' for each space. */
    public String getEmptyWord() {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            // "Red Fox" gives "000 000"; spaces stay, so the blanks break where the name does.
            word.append(name.charAt(i) == ' ' ? ' ' : '0');
        }
        return word.toString();
    }
}
