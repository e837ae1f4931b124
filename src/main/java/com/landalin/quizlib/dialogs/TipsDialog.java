/*
 * Hint menu shown during a level. Four action buttons each play a click sound, call into the
 * engine (reveal a letter, remove extra letters, skip the level) or open AddCoinsDialog, and then
 * dismiss the menu. The close button only dismisses it. Whether the engine has already removed
 * extra letters is read once, when the dialog opens, and decides if that option appears.
 */
package com.landalin.quizlib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.R;
import com.landalin.quizlib.data.Constants;
import com.landalin.quizlib.view.AnimatedButton;

public class TipsDialog {
    public static void show (final GameEngine engine){
        Typeface typeFace = Typeface.createFromAsset(engine.activity.getAssets(), Constants.MENU_FONT);
        Typeface titleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.TITLE_FONT);

        // Style and window animation match NextLevelDialog, so both dialogs look and animate the
        // same way.
        AlertDialog.Builder builder = new AlertDialog.Builder(engine.activity, R.style.RemoveDialog);

        LayoutInflater inflater = engine.activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.tips_dialog_layout, null);

        builder.setView(layout);
        final Dialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();

        TextView titleTextView = layout.findViewById(R.id.titleView);
        // Only the font is set, so the title text comes from the layout.
        titleTextView.setTypeface(titleTypeface);

        final AnimatedButton showLetterButton = layout.findViewById(R.id.showLetterButton);
        showLetterButton.setTypeface(typeFace);
        showLetterButton.setVisibility(View.VISIBLE);
        showLetterButton.setClickable(true);
        showLetterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLetterButton.click(R.raw.click5);
                // The engine call comes before dismiss, so its effect is triggered while the
                // dialog is still on screen.
                engine.showLetter(true);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton removeLettersButton = layout.findViewById(R.id.removeLettersButton);
        removeLettersButton.setTypeface(typeFace);
        removeLettersButton.setVisibility(View.VISIBLE);
        // The button is first made visible, then hidden when the flag is set. Removing letters
        // again is therefore offered only once per level, as far as that flag tracks it.
        if (engine.isExtraLettersRemoved)
            removeLettersButton.setVisibility(View.GONE);
        removeLettersButton.setClickable(true);
        removeLettersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeLettersButton.click(R.raw.click5);
                // The dialog closes right after the request, so the player cannot tap this option
                // twice in one showing.
                engine.removeExtraLetters(true);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton skipLevelButton = layout.findViewById(R.id.skipLevelButton);
        skipLevelButton.setTypeface(typeFace);
        skipLevelButton.setVisibility(View.VISIBLE);
        skipLevelButton.setClickable(true);
        skipLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipLevelButton.click(R.raw.click5);
                // Skipping goes entirely through the engine. This dialog does not check coins or
                // level bounds itself.
                engine.skipLevel();
                alertDialog.dismiss();
            }
        });

        final AnimatedButton addCoinsButton = layout.findViewById(R.id.addCoinsButton);
        addCoinsButton.setTypeface(typeFace);
        addCoinsButton.setVisibility(View.VISIBLE);
        addCoinsButton.setClickable(true);
        addCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCoinsButton.click(R.raw.click5);
                // The coins dialog is opened before this one closes, so it appears as this menu
                // animates out.
                AddCoinsDialog.show(engine);
                alertDialog.dismiss();
            }
        });

        ImageButton closeButton = layout.findViewById(R.id.closeButton);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this way plays no sound and makes no engine call.
                alertDialog.dismiss();
            }
        });
    }
}
