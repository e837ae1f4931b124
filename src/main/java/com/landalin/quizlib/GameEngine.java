/*
 * Runs one level of a picture word quiz. It restores progress from SharedPreferences, reads the
 * level list from a Firebase Realtime Database node chosen by device language, and downloads the
 * level photo from Firebase Storage with Glide, optionally blurring it. It then lays out answer
 * slots and a grid of letter buttons that mixes the answer's letters with random extra ones.
 * Control runs loadGame, loadFirebase, onDataChange, loadPhotoToBitmap, onResourceReady and then
 * initAllLetters, so the board exists only after both network steps finish. Taps move letters
 * between grid and slots, with inputWord mirroring the slots and '0' marking an empty one, while
 * coin-priced hints open letters, hide extras or skip the level.
 */
package com.landalin.quizlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.landalin.quizlib.activity.GameActivity;
import com.landalin.quizlib.activity.WikiActivity;
import com.landalin.quizlib.data.Constants;
import com.landalin.quizlib.data.Data;
import com.landalin.quizlib.data.GameColor;
import com.landalin.quizlib.data.Letter;
import com.landalin.quizlib.data.NameWord;
import com.landalin.quizlib.dialogs.AddCoinsDialog;
import com.landalin.quizlib.dialogs.InternetDialog;
import com.landalin.quizlib.dialogs.NextLevelDialog;
import com.landalin.quizlib.soundutils.PlaySoundOne;
import com.landalin.quizlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * One instance serves successive levels: nextLevel calls loadGame again, which re-reads every
 * saved field and rebuilds the board once the new photo arrives.
 */
public class GameEngine {
    /**
     * Coins given when no "total_coins" value is saved; read in loadGame.
     */
    public static final int START_COINS_AMOUNT = 1000;
    public static final int COINS_MULT_FACTOR = 5;


    /**
     * Also the skip price, since SKIP_LEVEL_COST takes this value, 250.
     */
    public static final int COINS_MULT = 250;

    public static final int COINS_ADD = 50;

    /**
     * Hint prices in coins. SHOW_LETTER_COST, REMOVE_EXTRA_LETTERS_COST and SKIP_LEVEL_COST are
     * also case labels in updateCoins, so those three must stay distinct or the switch will not
     * compile. SHARE_COST equals REMOVE_EXTRA_LETTERS_COST but is not a label.
     */
    public static final int UNBLUR_PHOTO_COST = 100;
    public static final int SHOW_LETTER_COST = COINS_ADD;
    public static final int SHARE_COST = 150;
    public static final int REMOVE_EXTRA_LETTERS_COST = 150;
    public static final int SKIP_LEVEL_COST = COINS_MULT;

    private LinearLayout nameLayout;

    /**
     * Grid buttons, indexed by grid position. Each button's ID is set to that same index, which
     * findRightLetterID and the slot click listener rely on when they index back into this array.
     */
    private Letter[] letters;
    /**
     * bmp[0] keeps the downloaded photo before any blur and is what NextLevelDialog receives,
     * while bmpPhoto holds the image shown on screen.
     */
    public Bitmap[] bmp = new Bitmap[1];
    /**
     * Number of letters opened by hints, read from "right_letters_count" in loadGame and replayed
     * by initAllLetters. openRightLetter saves a new count to prefs without changing this field,
     * so it keeps the loaded value until levelComplete sets it to 0.
     */
    int rightLettersCount;
    /**
     * Answer slots, one per character of the answer; a space gets a black slot that hints and
     * colouring skip.
     */
    private Letter[] nameLetters;
    private NameWord nameWord;
    private Typeface lettersFont;
    private Typeface nameFont;
    /**
     * Mirror of the slots, one character each: '0' for an empty slot, otherwise the placed letter.
     * For the answer "CAT" with only C placed it reads "C00".
     */
    private String inputWord;
    /**
     * 1-based; the level's entry is gameData.get(currentLevel - 1).
     */
    public int currentLevel;
    private List<Letter> rightLettersList;
    public boolean isFacebookShared, isWhatsAppShared, isVKShared;
    /**
     * Persisted under "remove_extra_letters"; when set, hint resets go through removeExtraLetters
     * so extras stay invisible.
     */
    public boolean isExtraLettersRemoved;
    /**
     * Set from the size of the loaded list just before a photo load.
     */
    public int levelsCount;
    Context context;
    public GameActivity activity;
    public FirebaseHelper firebaseHelper;
    public SharedPreferences gamePrefs;
    public Bitmap bmpPhoto;
    private SeekBar blurSeekBar;
    /**
     * Radius passed to Utils.blur, read from "blur_radius" with MAX_BLUR_VALUE as the default;
     * levelComplete resets it to that maximum.
     */
    public int blurRadius;

    /**
     * Needs the activity's nameLayout, assets and prefs name ready, because the fonts load here
     * and loadGame starts the whole network chain straight away.
     */
    public GameEngine(GameActivity act) {
        activity = act;
        firebaseHelper = new FirebaseHelper(act);
        nameFont = Typeface.createFromAsset(activity.getAssets(), Constants.NAME_FONT);
        lettersFont = Typeface.createFromAsset(activity.getAssets(), Constants.LETTERS_FONT);

        nameLayout = activity.nameLayout;

        loadGame();
    }

    /**
     * Builds the level list from Utils.getGameData with the key "thingseng" and hands it to
     * FirebaseHelper.createFirebaseDatabase.
     */
    private void createDatabase(GameActivity act) {
        List<Data> gameData = Utils.getGameData(act, "thingseng");
        firebaseHelper.createFirebaseDatabase(gameData);
    }

    /**
     * Opens WikiActivity with the url under the extra "wiki_url".
     */
    public void startWikiActivity(String url) {
        Intent wikiActivity = new Intent(activity, WikiActivity.class);
        wikiActivity.putExtra("wiki_url", url);
        activity.startActivity(wikiActivity);

    }

    /**
     * Applies the hint whose price equals val. For 50 and 150, showLetter and removeExtraLetters
     * run with withBonus false, so nothing is charged. For 250, skipLevel checks and charges coins
     * itself. Any other value does nothing.
     */
    public void updateCoins(int val) {
        switch (val) {
            case SHOW_LETTER_COST:
                showLetter(false);
                break;
            case REMOVE_EXTRA_LETTERS_COST:
                removeExtraLetters(false);
                break;
            case SKIP_LEVEL_COST:
                skipLevel();
                break;
        }
    }

    /**
     * Creates slot i and appends it to nameLayout. It is called for every grid position, so the
     * guard returns for positions past the answer length.
     */
    private void setNameLetter(Activity act, int i) {
        if (i >= nameWord.getCount()) return;
        Letter letter = new Letter(act);
        // A space becomes a black, tagged slot with no appearing animation; other slots start
        // empty and appear 50 ms after the one before.
        if (nameWord.getLetter(i).equalsIgnoreCase(" ")) {
            letter.setBackgroundColor(Color.BLACK);
            letter.setTag(-1);
        } else {
            letter.setEmptyLetter();
            letter.showDelay(i * 50);
        }

        int letterWidth = act.getResources().getDimensionPixelSize(R.dimen.name_letter_width);
        int nameMargin = act.getResources().getDimensionPixelSize(R.dimen.name_margin);
        int nameCount = nameLetters.length;
        // The width is shared by all slots and re-derived on each call; calcWidth also stores the
        // current layout width in prefs.
        int width = calcWidth(nameLayout, letterWidth, nameMargin, nameCount);
        // Text size comes from the nominal letter width, not the computed width, so narrow slots
        // keep the same font size.
        letter.setTextSize(letterWidth / 3);
        letter.setTypeface(nameFont);
        letter.setGravity(Gravity.CENTER);
        letter.setAllCaps(true);

        nameLetters[i] = letter;
        nameLetters[i].setOnClickListener(nameLetterClickListner);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        // The negative top margin lifts each slot by name_margin.
        layoutParams.rightMargin = (int) act.getResources().getDimension(R.dimen.name_margin);
        layoutParams.topMargin = (int) -act.getResources().getDimension(R.dimen.name_margin);
        nameLayout.addView(letter, layoutParams);
    }

    /**
     * Returns a slot width that lets nameCount slots and their margins fit the layout width,
     * capped at letterWidth.
     */
    private int calcWidth(View layout, int letterWidth, int nameMargin, int nameCount) {
        int width = layout.getWidth();
        // Before the first layout pass getWidth is 0, so the last width seen is taken from prefs,
        // or 800 if none was saved.
        if (width == 0) {
            width = gamePrefs.getInt("view_width_key", 800);
        } else gamePrefs.edit().putInt("view_width_key", width).apply();
        // Starts from width over nameCount + 1, leaving about one slot's width for margins.
        int wid = width / (nameCount + 1);

        // Example: width 800, 5 slots and letterWidth 100 give wid 133, so 100 is returned.
        if (wid > letterWidth) return letterWidth;

        // the first check uses the full letter width, later ones the reduced width
        int margins = nameMargin * (nameCount - 1);
        // Example: width 800, 9 slots, letterWidth 100 and nameMargin 4 give wid 80 and margins
        // 32. Since 900 + 32 >= 800, wid becomes 79; then 711 + 32 < 800 ends the loop and 79 is
        // returned.
        for (int total = letterWidth * nameCount; total + margins >= width; total = wid * nameCount) {
            wid--;
        }
        return wid;
    }

    /**
     * Starts an asynchronous Glide load of the current level's photo; all further board setup
     * happens in onResourceReady.
     */
    public void loadPhotoToBitmap() {

        String item = firebaseHelper.gameData.get(currentLevel - 1).photo;
        StorageReference myStorageRef = firebaseHelper.mStorageReference.child("/photos/" + item);

        Log.e("DATA.name= ", firebaseHelper.gameData.get(currentLevel - 1).name);

        GlideApp.with(activity)
                .asBitmap()
                .load(myStorageRef)
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // The raw photo goes into bmp[0]. In a blur game only the displayed image
                        // is blurred, using the current blurRadius; otherwise the mask overlay
                        // path is reset.
                        bmp[0]= Bitmap.createBitmap(resource);
                        bmpPhoto = bmp[0];
                        Log.e("isBlurGame= ", Boolean.toString(activity.isBlurGame));

                        if(activity.isBlurGame) {
                            Log.e("isBlurGame= ", "TRUE");
                            bmpPhoto = Utils.blur(activity, bmp[0], blurRadius);
                        }else {
                            Log.e("isBlurGame= ", "FALSE");
                            activity.maskView.resetPath();
                        }

                        activity.photo.setImageBitmap(bmpPhoto);
                        activity.questionView.setText(firebaseHelper.gameData.get(currentLevel - 1).question);
                        activity.showAll();
                        // The board is built only here, after the photo is ready, so letters never
                        // appear without their picture.
                        initAllLetters(activity);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });



        // Set as soon as the request is queued, not when it completes, so further onDataChange
        // callbacks skip reloading while the download is still running.
        gamePrefs.edit().putBoolean("photo_loaded", true).apply();

    }




    /**
     * Builds the board for the current level: fresh slots in nameLayout and all MAX_LETTES_COUNT
     * grid buttons. It then restores hint progress.
     */
    private void initAllLetters(GameActivity act) {

        Log.e("initAllLetters= ", "TRUE");
        rightLettersList = new ArrayList<>();
        String word = firebaseHelper.gameData.get(currentLevel - 1).name;
        nameWord = new NameWord(act, word);

        // The starting slot string; its '0' characters count as empty in getMinIndex and in the
        // completion checks.
        inputWord = nameWord.getEmptyWord();

        nameLetters = new Letter[word.length()];

        nameLayout = act.findViewById(R.id.nameLayout);

        // Slots from a previous level are removed before new ones are added.
        nameLayout.removeAllViewsInLayout();
        letters = new Letter[Constants.MAX_LETTES_COUNT];

        Random random = new Random();

        // idx.get(i) decides which grid position receives the i-th letter, so the answer's letters
        // land scattered across the grid.
        List<Integer> idx = Utils.getRandonIndexes(letters.length);
        char[] abc = Utils.getABC();
        // The whole word from the start, so that no extra letter repeats a letter of the word.
        String usedLetters = word.toUpperCase(Locale.getDefault());

        for (int i = 0; i < letters.length; i++) {
            // Calls past the answer length return at once.
            setNameLetter(act, i);//drawing name Letters

            int letterIndex = idx.get(i);

            letters[letterIndex] = act.findViewById(Constants.letters_id[letterIndex]);
            letters[letterIndex].setIndex(i);
            letters[letterIndex].isRight = false;

            // Answer letter i goes on a grid button, and slot i stores that button's ID. A space
            // in the answer gets an extra letter instead, as do the grid positions past the
            // answer's end.
            if (i < nameLetters.length && !nameWord.getLetter(i).equalsIgnoreCase(" ")) {

                letters[letterIndex].setOnClickListener(letterClickListner);
                letters[letterIndex].setChar(nameWord.getLetter(i), GameColor.LETTER_COLOR);
                letters[letterIndex].isExtra = false;
                letters[letterIndex].setTypeface(lettersFont);
                letters[letterIndex].setID(letterIndex);
                nameLetters[i].setID(letterIndex);
                nameLetters[i].setIndex(i);

                // The slot and button for the same i share a click sound, so letters_sounds needs
                // at least as many entries as the grid.
                nameLetters[i].clickSound = Constants.letters_sounds[i];

                usedLetters += letters[letterIndex].toString();
            } else {

                String rand = "";

                // Draws until the character is not yet in usedLetters, so an extra letter is never
                // a duplicate of a letter of the word or of any letter already placed. usedLetters
                // is also built from Letter.toString(), so this check relies on that returning the
                // letter text. getShortArray also removes the drawn character from abc so later
                // draws skip it.
                while (true) {
                    rand = Character.toString(abc[random.nextInt(abc.length)]);
                    if (!usedLetters.contains(rand)) break;
                }

                usedLetters += rand;
                // Removes the drawn character so later draws do not land on it again.
                abc = getShortArray(abc, rand);

                Log.e("letters[letterIndex]= ", letters[letterIndex].getText().toString() + Integer.toString(letterIndex));

                letters[letterIndex].setOnClickListener(letterClickListner);
                letters[letterIndex].setChar(rand, GameColor.LETTER_COLOR);
                letters[letterIndex].setID(letterIndex);
                letters[letterIndex].setTypeface(lettersFont);
                letters[letterIndex].isExtra = true;
            }

            letters[letterIndex].clickSound = Constants.letters_sounds[i];
        }

        // Grid buttons appear one by one, 50 ms apart.
        lettersShow();

        if (rightLettersCount > 0) {

            // Replays the saved hints without charging coins. showLetter itself reapplies
            // removeExtraLetters when that flag is set, which is why the else branch handles the
            // flag only when no letters were opened.
            for (int i = 0; i < rightLettersCount; i++) {
                showLetter(false);//show all remaining right Letters
            }
        } else if (isExtraLettersRemoved) removeExtraLetters(false);//if extra Letters removed

    }

    /**
     * Returns abc without the characters equal to rand's first character. rand is drawn from abc,
     * so it occurs there at least once; if it occurs exactly once, the new array is filled
     * exactly.
     */
    private char[] getShortArray(char[] abc, String rand) {

        char[] newArray = new char[abc.length - 1];
        int idx = 0;
        for (int i = 0; i < abc.length; i++) {

            if (rand.charAt(0) != abc[i]) {
                newArray[idx] = abc[i];
                idx++;
            }
        }
        return newArray;
    }

    public int getLevel() {
        return currentLevel;
    }

    public void setLevel(int lev) {

        currentLevel = lev;
    }

    /**
     * Re-reads level, coins and flags from prefs and restarts the load chain; the stored level
     * must already have been advanced by saveGame. Every third level (3, 6, 9 and so on) also
     * shows an interstitial ad.
     */
    public void nextLevel() {


        loadGame();

        if (currentLevel % 3 == 0) {
            activity.advert.showInterstitial(false);

        }
    }

    /**
     * Space slots are skipped so they keep their black background.
     */
    private void colorNameLetters(int clr) {
        for (int i = 0; i < nameLetters.length; i++) {

            if (!nameWord.getLetter(i).equalsIgnoreCase(" ")) {
                nameLetters[i].setBackgroundColor(clr);
            }
        }
    }

    /**
     * Charges SKIP_LEVEL_COST whenever the player can afford it, even when reached through
     * updateCoins; with fewer coins only the add-coins dialog is shown.
     */
    public void skipLevel() {
        if (activity.getCoins() < SKIP_LEVEL_COST) AddCoinsDialog.show(this);
        else {
            isExtraLettersRemoved = false;

            activity.addCoins(-SKIP_LEVEL_COST);
            levelComplete();
        }

    }

    /**
     * Puts every grid button back except those used by hints. Right ones stay hidden; all others,
     * including letters placed in slots, are shown again.
     */
    private void hideRightLetters() {
        for (int i = 0; i < letters.length; i++) {

            if(letters[i].isRight){
                letters[i].hide();

            }else letters[i].show();
        }
    }

    private void returnAllLetters(){
        for (int i = 0; i < letters.length; i++) {

            letters[i].show();
        }
    }

    /**
     * Empties every non-space slot not marked right and writes '0' for it into inputWord, so only
     * hint-opened letters stay on the board.
     */
    private void clearNameLetters() {

        for (int i = 0; i < nameLetters.length; i++) {

            if (!nameWord.getLetter(i).equalsIgnoreCase(" ") && !nameLetters[i].isRight) {
                nameLetters[i].setEmptyLetter();
                inputWord = replaceChar(inputWord, '0', i);
            }
        }

        colorNameLetters(GameColor.PINK);
    }

    /**
     * With withBonus the call is a paid hint needing 150 coins. Without it, as in the replay and
     * showLetter paths, it only resets the board and hides extras.
     */
    public void removeExtraLetters(boolean withBonus){

        if ((activity.getCoins() < REMOVE_EXTRA_LETTERS_COST) && withBonus) {
            AddCoinsDialog.show(this);
        } else {

            clearNameLetters();

            hideRightLetters();//hide right Letters

            isExtraLettersRemoved = true;

            gamePrefs.edit().putBoolean("remove_extra_letters", isExtraLettersRemoved).apply();

            if (withBonus) activity.addCoins(-REMOVE_EXTRA_LETTERS_COST);

            // This runs after hideRightLetters, which reshows all non-right buttons; in the
            // opposite order the extras would become visible again. INVISIBLE keeps their space in
            // the grid.
            for (int i=0; i<letters.length;i++) {

                if (letters[i].isExtra) letters[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the ID of the first visible grid button showing s, or -1. Hidden buttons, whether
     * placed or opened, are skipped, which is why callers first return placed letters to the grid.
     * With a repeated letter, any matching button will do.
     */
    private int findRightLetterID(String s) {
        for (Letter l : letters) {
            if (l.isShown() && l.getText().equals(s)) {
                return l.getID();
            }
        }
        return -1;
    }

    /**
     * Opens one answer letter in the first slot that still needs it, marks its grid button as
     * right and hidden, and saves the opened count; when bonus is true it also deducts
     * SHOW_LETTER_COST.
     */
    private void openRightLetter(boolean bonus) {

        for (int i = 0; i < nameLetters.length; i++) {

            if (!nameWord.getLetter(i).equalsIgnoreCase(" ")) {

                String nLetter = nameWord.getLetter(i);
                int letter = findRightLetterID(nLetter);

                // Fills the first non-space slot that is not yet right, then stops at the break,
                // so each call opens one letter. The saved count is the number of letters opened,
                // the slots up to i less the spaces. letter is -1 if no visible button shows
                // nLetter, and indexing letters with it would then throw.
                if (nameLetters[i].getText().equals("0") || !nameLetters[i].isRight) {

                    nameLetters[i].setRightLetter(nLetter);
                    inputWord = replaceChar(inputWord, nameWord.getChar(i), i);
                    letters[letter].hide();
                    letters[letter].isRight = true;
                    // Example: for "CAT" with C already right, the call opens A at i 1; inputWord
                    // begins "CA", which gives 2.
                    int opened = inputWord.substring(0, i + 1).replace(" ", "").length();
                    gamePrefs.edit().putInt("right_letters_count", opened).apply();
                    Log.e("right_letters_count", Integer.toString(opened));
                    Log.e("letters", Integer.toString(letter) + letters[letter]);

                    // The charge applies once per opened letter, and only for a paid hint.
                    if(bonus) activity.addCoins(-SHOW_LETTER_COST);
                    break;
                }
            } else {
                Log.e("nameWord.getLetter", Integer.toString(i) + " SPACE");

            }

        }
    }

    /**
     * The paid path (withBonus) needs SHOW_LETTER_COST coins. Both paths first reset the board to
     * hint-opened letters only, so findRightLetterID can find the needed button among the visible
     * ones.
     */
    public void showLetter(boolean withBonus) {

        if ((activity.getCoins() < SHOW_LETTER_COST) && withBonus) {
            AddCoinsDialog.show(this);

        } else {
            if (isExtraLettersRemoved) removeExtraLetters(false);
            else {

                clearNameLetters();
                hideRightLetters();
            }

            openRightLetter(withBonus);

            // When the hint fills the last empty slot, the word is checked ignoring case, and a
            // match completes the level.
            if (!inputWord.contains("0")) {

                if (inputWord.equalsIgnoreCase(nameWord.name)) {
                    levelComplete();

                } else {

                    colorNameLetters(GameColor.WRONG_BACK_COLOR);
                }
            }
        }

    }


    /**
     * Index of the first empty slot, or the length when none is left; letterClickListner uses it
     * only after checking that a '0' exists.
     */
    private int getMinIndex(String inputWord) {
       int minIndex =  inputWord.indexOf("0");

       if(minIndex == -1) return inputWord.length();
       else return minIndex;

    }


    /**
     * Returns inputWord with position minIndex set to c; for example ("C0T", 'A', 1) gives "CAT".
     * A negative index returns the string unchanged.
     */
    private String replaceChar(String inputWord, char c, int minIndex) {
        if (minIndex < 0) return inputWord;
        StringBuilder stringBuilder = new StringBuilder(inputWord);
        stringBuilder.setCharAt(minIndex, c);
        return stringBuilder.toString();
    }

    public void hideAll() {

        activity.hideAll();
        lettersHide();
    }

    /**
     * Resets everything kept per level, both fields and prefs, so the next level starts with no
     * hints and full blur. It then hides the board and shows NextLevelDialog with the unblurred
     * photo and the answer. currentLevel is left as it is; saveGame advances it.
     */
    private void levelComplete() {

        isExtraLettersRemoved = false;
        blurRadius = Constants.MAX_BLUR_VALUE;
        gamePrefs.edit().putBoolean("remove_extra_letters", isExtraLettersRemoved).apply();
        rightLettersCount = 0;
        gamePrefs.edit().putInt("right_letters_count", rightLettersCount).apply();
        // Removing the key makes loadGame fall back to MAX_BLUR_VALUE.
        gamePrefs.edit().remove("blur_radius").apply();

        // Puts the seek bar back to 100 to match the reset blur.
        activity.oldProgress = 100;
        activity.blurSeekBar.setProgress(activity.oldProgress );


        hideAll();
        NextLevelDialog.show(this,bmp[0],nameWord.name);
    }


    public void addCoins(int coins) {
        activity.addCoins(coins);

    }

    public void setCoins(int coins) {
        activity.setCoins(coins);

    }

    /**
     * Slots and buttons vanish one after another, 50 ms apart.
     */
    private void lettersHide() {

        for (int i = 0; i < nameLetters.length; i++) {

            nameLetters[i].hideDelay(i * 50);
        }

        for (int i = 0; i < letters.length; i++) {

            letters[i].hideDelay(i * 50);
        }
    }

    private void lettersShow() {
        for (int i = 0; i < letters.length; i++) {
            letters[i].showDelay(i * 50);
        }
    }

    /**
     * Plays the error sound, colours the slots red and shakes them; the letters stay in place
     * until the player taps them out.
     */
    private void wrongWord() {

        Log.e("inputWord.not0", inputWord);
        PlaySoundOne.play(activity, R.raw.error1, false);

        colorNameLetters(GameColor.RED);

        for (Letter l : nameLetters) {
            l.shake();
        }
    }


    private void showEmptyWord() {
        for (Letter nLetter : nameLetters) {
            nLetter.show();
        }
    }

    /**
     * Tapping a filled slot returns its letter: the slot empties, inputWord gets '0' at the slot's
     * index, and the grid button whose ID the slot holds is shown again.
     */
    private final View.OnClickListener nameLetterClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Letter clickedLetter = (Letter) view;
            clickedLetter.click();
            int letterID = clickedLetter.getID();

            // Taps are ignored on slots with ID -1 or 100, on slots marked right and on empty
            // slots.
            if (letterID == -1 || letterID == 100 || clickedLetter.isRight
                    || clickedLetter.getText().equals("0") || clickedLetter.getText().equals("")) {

            } else {
                clickedLetter.setText("0");
                nameLetters[clickedLetter.getIndex()].setEmptyLetter();

                inputWord = replaceChar(inputWord, '0', clickedLetter.getIndex());

                Log.e("clickedLetter", clickedLetter.toString());
                Log.e("inputWord", inputWord);

                // letterID is the grid index copied from the button when the letter was placed.
                letters[letterID].show();

                colorNameLetters(GameColor.PINK);
            }

        }
    };

    /**
     * Tapping a grid button moves its letter into the leftmost empty slot and checks the word once
     * no slot is empty. Example: "C00" plus a tap on A gives "CA0".
     */
    View.OnClickListener letterClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Letter clickedLetter = (Letter) view;
            clickedLetter.click();
            Log.e("clickedLetter.isExtra", Boolean.toString(clickedLetter.isExtra));

            int minIndex = getMinIndex(inputWord);

            // With no empty slot, a tap only repeats the wrong-word feedback.
            if (inputWord.contains("0")) {

                nameLetters[minIndex].setChar(clickedLetter.getText(), -1);
                nameLetters[minIndex].show();
                clickedLetter.hide();

                // The slot keeps the button's ID so that tapping the slot can bring back that
                // exact button.
                nameLetters[minIndex].setID(clickedLetter.getID());

                inputWord = replaceChar(inputWord, clickedLetter.getChar(), minIndex);

                Log.e(nameLetters[minIndex].getText().toString(), Integer.toString(clickedLetter.getID()));

                if (!inputWord.contains("0")) {
                    if (inputWord.equalsIgnoreCase(nameWord.name)) {
                        PlaySoundOne.play(activity, R.raw.win, false);
                        levelComplete();
                    } else {
                        wrongWord();
                    }
                }

            } else wrongWord();

        }
    };

    /**
     * Call once per finished level, since each call advances the stored level by one. Coins and
     * hint flags are saved too; after levelComplete they hold their reset values.
     */
    public void saveGame() {

        // The saved level is the next level.
        currentLevel++;
        Log.e("currentLevel= ", Integer.toString(currentLevel));
        gamePrefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        gamePrefs.edit().putInt("current_level", currentLevel).apply();
        gamePrefs.edit().putInt("total_coins", activity.getCoins()).apply();
        gamePrefs.edit().putBoolean("remove_extra_letters", isExtraLettersRemoved).apply();
        gamePrefs.edit().putInt("right_letters_count", rightLettersCount).apply();

        activity.levelVal.setText(Integer.toString(currentLevel));
    }

    /**
     * Reads saved progress and sets coins and the level label. It then loads level data when a
     * network is available, or shows InternetDialog otherwise.
     */
    public void loadGame() {

        gamePrefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        currentLevel = gamePrefs.getInt("current_level", 1);
        Log.e("currentLevel= ", Integer.toString(currentLevel));
        isFacebookShared = gamePrefs.getBoolean("facebook_shared", false);
        isWhatsAppShared = gamePrefs.getBoolean("whatsapp_shared", false);
        isVKShared = gamePrefs.getBoolean("vk_shared", false);
        isExtraLettersRemoved = gamePrefs.getBoolean("remove_extra_letters", false);
        rightLettersCount = gamePrefs.getInt("right_letters_count", 0);
        blurRadius = gamePrefs.getInt("blur_radius", Constants.MAX_BLUR_VALUE);
        activity.setCoins(gamePrefs.getInt("total_coins", START_COINS_AMOUNT));

        // Cleared so the next data callback loads this level's photo.
        gamePrefs.edit().putBoolean("photo_loaded", false).apply();

        activity.levelVal.setText(Integer.toString(currentLevel));

        if (Utils.isConnected(activity.getApplication())) loadFirebase();
        else InternetDialog.show(this);
    }

    /**
     * Attaches a listener to the level list node: "data" when the device language is Russian,
     * "data_en" for every other language.
     */
    public void loadFirebase() {

        String baseName;
        String lang = Locale.getDefault().getLanguage();
        if (!lang.equalsIgnoreCase("ru")) baseName = "data_en";
        else baseName = "data";

        Log.e("baseName= ", baseName);
        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The listener fires with the current data and again on each change, so the list
                // is rebuilt from scratch each time.
                if (firebaseHelper.gameData.size() > 0) firebaseHelper.gameData.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    Data res = postSnapshot.getValue(Data.class);

                    Log.e("postSnapshot.getKey()", postSnapshot.getKey());
                    firebaseHelper.gameData.add(res);
                }

                if (firebaseHelper.gameData.size() != 0) {

                    // After the first photo load, callbacks only refresh gameData; levelsCount and
                    // the photo are set only while photo_loaded is false.
                    if (gamePrefs.getBoolean("photo_loaded", false)) ;
                    else {

                        levelsCount = firebaseHelper.gameData.size();
                        Log.e("levelCount= ", Integer.toString(levelsCount));
                        loadPhotoToBitmap();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("DatabaseError= ", databaseError.getDetails());
            }
        };

        // Each call adds one more listener to the node.
        firebaseHelper.getFirebaseRefence().child(baseName).addValueEventListener(postListener);
    }

}
