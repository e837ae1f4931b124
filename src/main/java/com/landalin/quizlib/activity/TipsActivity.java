/*
 * Activity that only shows the next level dialog layout, the same one LevelCompleteActivity uses,
 * with no listeners.
 */
package com.landalin.quizlib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;

public class TipsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.next_level_dialog_layout);
    }
}
