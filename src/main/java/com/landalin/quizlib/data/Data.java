package com.landalin.quizlib.data;

/**
 * One level: the name to guess, its photo's file name in storage, a question and a wiki link.
 */
public class Data {
    public String name;
    public String photo;
    public String question;
    public String link;

    /**
     * Fields start null; Utils.getGameData leaves a field null when its key is missing.
     */
    public Data() {
    }
}
