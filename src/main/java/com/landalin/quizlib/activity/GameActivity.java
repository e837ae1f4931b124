/*
 * Runs the game screen. onCreate binds the views, shows the rules dialog until a saved flag marks
 * it as seen, chooses mask or blur mode by isBlurGame and creates the GameEngine. The coin balance
 * lives in totalCoins, is shown in coinsVal and is written to the engine's gamePrefs by addCoins.
 * Both touches on maskView and moves of blurSeekBar spend it. The seek bar may only lower the
 * blur, at one coin per progress step. showAll, hideAll, setLevel and startNextLevel are public so
 * code holding this activity can change the visible level.
 */
package com.landalin.quizlib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;
import com.landalin.quizlib.data.Constants;
import com.landalin.quizlib.dialogs.AddCoinsDialog;
import com.landalin.quizlib.dialogs.GameOverDialog;
import com.landalin.quizlib.dialogs.RateDialog;
import com.landalin.quizlib.dialogs.RulesDialog;
import com.landalin.quizlib.dialogs.TipsDialog;
import com.landalin.quizlib.utils.Utils;
import com.landalin.quizlib.view.AnimatedImgButton;
import com.landalin.quizlib.view.AnimatedView;
import com.landalin.quizlib.view.MaskView;
import com.landalin.quizlib.view.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;

public class GameActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public TextView levelVal;
    public LinearLayout nameLayout;
    /**
     * Last accepted seek bar progress. It starts at the bar's maximum of 100, and
     * onProgressChanged reverts any move above it.
     */
    public int oldProgress = 100;
    public SeekBar blurSeekBar;
    public AnimatedView questionView;
    public boolean isBlurGame = false;
    AnimatedImgButton tipsButton;
    ImageView addCoinsButton;
    TextView coinsVal;
    private Typeface questionFont;
    private Typeface topMenuFont;
    private Typeface dialogMenuFont;
    private int totalCoins;
    ImageButton menuButton;
    public PhotoView photo;
    public MaskView maskView;
    /**
     * Fractional charge built up by drag moves in subCoins; one whole coin is taken once it
     * reaches 1.
     */
    float coinCount = 0;
    AVLoadingIndicatorView avi;


    public int getCoins() {
        return totalCoins;
    }

    /**
     * Adds value, which may be negative, to the balance, refreshes the label and persists the
     * total as total_coins. Both charges and rewards go through here.
     */
    public void addCoins(int value) {
        totalCoins = totalCoins + value;
        coinsVal.setText(Integer.toString(totalCoins));
        gameEngine.gamePrefs.edit().putInt("total_coins", totalCoins).apply();
    }

    /**
     * Charges for one ACTION_MOVE on the mask. Each move adds 0.5 to coinCount, so two moves reach
     * 1.0 and cost one coin, and the counter then resets. With no coins left, the mask stops
     * drawing and the balance is pinned at 0.
     */
    private void subCoins() {

        if (totalCoins <= 0) {
            maskView.noDraw = true;
            setCoins(0);

        } else {
            maskView.noDraw = false;
            coinCount = coinCount + 0.5f;
            Log.e("coinCount= ", Float.toString(coinCount));
            if (coinCount >= 1) {
                Log.e("coinCountONE= ", Float.toString(coinCount));
                // The cast truncates; coinCount is 1.0 here, so exactly one coin is removed.
                addCoins((int) -coinCount);
                coinCount = 0;
            }

        }
    }

    /**
     * A touch down costs 5 coins, or the rest of the balance if less, so it never goes below zero.
     */
    private void subCoinsWhenDown() {

        if (totalCoins <= 0) {
            maskView.noDraw = true;
            setCoins(0);
        } else {
            maskView.noDraw = false;
            Log.e("coinCountONE= ", Float.toString(coinCount));
            addCoins(-Math.min(5, totalCoins));
            // Dropping any partial move charge means each new stroke starts its half-coin count
            // from zero.
            coinCount = 0;

        }
    }


    /**
     * Hides the photo, question and seek bar at once, without animation.
     */
    public void hideAll() {
        photo.setVisibility(View.INVISIBLE);
        questionView.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Fades the photo to full alpha over 300 ms, then scales the question view back to full width
     * over another 300 ms. Only after that chain does the question's final visibility follow
     * isBlurGame. The seek bar, and in blur mode the question, are set right away, before the
     * animations finish.
     */
    public void showAll() {
        if (!isBlurGame) {
            Log.e("isBlurGameshowAll= ", Boolean.toString(isBlurGame));
            questionView.setVisibility(View.INVISIBLE);
        }
        photo.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                photo.setVisibility(View.VISIBLE);
                questionView.animate().scaleX(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isBlurGame) {
                            Log.e("blurSeekBarSHOWALL= ", "VISIBLE");
                            questionView.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("blurSeekBarSHOWALL= ", "INVISIBLE");
                            questionView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
        if (isBlurGame) {
            Log.e("blurSeekBar= ", "VISIBLE");
            blurSeekBar.setVisibility(View.VISIBLE);
            questionView.setVisibility(View.VISIBLE);
        } else {
            Log.e("blurSeekBar= ", "INVISIBLE");
            blurSeekBar.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * Saves first, then advances while currentLevel is at most levelsCount. Past that, everything
     * in the prefs_name file is cleared and the game over dialog is shown.
     */
    public void startNextLevel() {
        gameEngine.saveGame();
        if (gameEngine.currentLevel <= gameEngine.levelsCount) {
            gameEngine.nextLevel();
        } else {
            getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE).edit().clear().apply();
            GameOverDialog.show(gameEngine);
        }
    }

    /**
     * Unlike addCoins, this only sets the field and the label and does not persist the value.
     */
    public void setCoins(int value) {
        totalCoins = value;
        coinsVal.setText(Integer.toString(value));
    }


    /**
     * Shared by the coins icon, label and value, so a tap on any of them opens the add coins
     * dialog.
     */
    View.OnClickListener addCoinsListener = v -> {
        AddCoinsDialog.show(gameEngine);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_game);

        // The rules dialog appears only while rules_dialog_showed is false; blur mode uses a
        // different icon.
        boolean rulesShowed = prefs.getBoolean("rules_dialog_showed", false);
        if (!isBlurGame) {
            if (!rulesShowed) {
                RulesDialog.show(GameActivity.this, getString(R.string.rules_title), getString(R.string.rules_message), R.drawable.ic_finger);
            }
        } else {
            if (!rulesShowed) {
                RulesDialog.show(this, getString(R.string.rules_title), getString(R.string.rules_message), R.drawable.ic_rules);
            }
        }
        nameLayout = findViewById(R.id.nameLayout);
        topMenuFont = Typeface.createFromAsset(getAssets(),
                Constants.TOP_MENU_FONT);
        questionFont = Typeface.createFromAsset(getAssets(),
                Constants.QUESTION_FONT);

        addCoinsButton = findViewById(R.id.coinsIcon);
        addCoinsButton.setOnClickListener(addCoinsListener);

        tipsButton = findViewById(R.id.tipsButton);
        tipsButton.setOnClickListener(this);
        tipsButton.show();
        tipsButton.jumping();

        menuButton = findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);

        TextView levelLabel = findViewById(R.id.levelLabel);
        levelLabel.setTypeface(topMenuFont);
        TextView coinsLabel = findViewById(R.id.coinsLabel);
        coinsLabel.setTypeface(topMenuFont);
        coinsLabel.setOnClickListener(addCoinsListener);
        levelVal = findViewById(R.id.levelVal);
        levelVal.setTypeface(topMenuFont);

        blurSeekBar = findViewById(R.id.blurSeekBar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        questionView = findViewById(R.id.questionView);
        questionView.setTypeface(questionFont);
        maskView = findViewById(R.id.maskView);
        // A press costs a flat charge through subCoinsWhenDown, and each drag move costs half a
        // coin through subCoins. Returning false leaves the event unconsumed, so maskView's own
        // onTouchEvent still receives it.
        maskView.setOnTouchListener((view, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    subCoinsWhenDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    subCoins();
                    break;
                default:
                    break;
            }
            return false;
        });
        // Mask mode shows only the mask; blur mode shows the seek bar and the question instead.
        if (!isBlurGame) {
            blurSeekBar.setVisibility(View.INVISIBLE);
            questionView.setVisibility(View.INVISIBLE);
            maskView.setVisibility(View.VISIBLE);
        } else {
            blurSeekBar.setVisibility(View.VISIBLE);
            questionView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.INVISIBLE);
        }
        coinsVal = findViewById(R.id.coinsVal);
        coinsVal.setTypeface(topMenuFont);
        coinsVal.setOnClickListener(addCoinsListener);

        photo = findViewById(R.id.photoView);
        avi = findViewById(R.id.avi);
        avi.show();
        gameEngine = new GameEngine(this);
        // Converts the saved radius to a 0 to 100 percentage of MAX_BLUR_VALUE. This fires
        // onProgressChanged while oldProgress is still 100, so any value up to 100 is accepted as
        // the starting point.
        blurSeekBar.setProgress(gameEngine.blurRadius * 100 / Constants.MAX_BLUR_VALUE);
        blurSeekBar.setMax(100);
    }

    private void rateOrAd() {
        if (prefs.getBoolean("rated", false)) {
            advert.showInterstitial(true);
        } else {
            RateDialog.show(GameActivity.this);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gameEngine = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("live_cycle", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("live_cycle", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("live_cycle", "onResume");
    }

    public void setLevel(int value) {
        levelVal.setText(Integer.toString(value));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Only the tips and menu buttons use this listener; any other id throws.
        int id = v.getId();
        if (id == R.id.tipsButton) {
            tipsButton.click();
            TipsDialog.show(gameEngine);
        } else if (id == R.id.menuButton) {
            finishAfterTransition();
        } else {
            throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {

        // Progress 0 or 1 snaps to 0 and sets oldProgress to 0, so the revert check below rejects
        // every later nonzero move. The setProgress(0) call re-enters this method with 0 and ends
        // the same way.
        if (value <= 1) {
            oldProgress = 0;
            seekBar.setProgress(0);
            return;
        }

        // the blur may only be lowered, never raised again
        if (seekBar.getProgress() > oldProgress) {
            Log.e("oldProgress", Integer.toString(oldProgress));
            seekBar.setProgress(oldProgress);
            return;
        }
        // Maps the percentage to a radius with truncation: progress 50 gives half of
        // MAX_BLUR_VALUE, rounded down.
        gameEngine.blurRadius = (int) (Constants.MAX_BLUR_VALUE * value * 0.01);
        Log.e("progress", Integer.toString(value));
        Log.e("blurRadius", Integer.toString(gameEngine.blurRadius));
        gameEngine.gamePrefs.edit().putInt("blur_radius", gameEngine.blurRadius).apply();
        if (gameEngine.bmpPhoto != null) {
            // Raises were reverted above, so the delta is zero or negative; moving from 80 to 70
            // passes -10 and costs ten coins.
            int progressDelta = value - oldProgress;
            // With no coins, the bar is pushed back to oldProgress and oldProgress keeps its
            // value.
            if (totalCoins <= 0) {
                setCoins(0);
                seekBar.setProgress(oldProgress);
                return;
            }

            addCoins(progressDelta);
            if (isBlurGame) {
                // Only blur mode rebuilds the blurred bitmap from the first source image; in
                // either mode the current bmpPhoto is then shown.
                gameEngine.bmpPhoto = Utils.blur(this, gameEngine.bmp[0], gameEngine.blurRadius);
            }
            photo.setImageBitmap(gameEngine.bmpPhoto);

        }
        // Records the accepted position, so the next call measures its delta and its revert check
        // from here.
        oldProgress = seekBar.getProgress();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
