/*
 * Game screen that keeps GameActivity's behaviour unchanged; onCreate adds nothing beyond the
 * superclass setup.
 */
package com.landalin.guessthing;

import android.os.Bundle;

import com.landalin.quizlib.activity.GameActivity;

public class ThingGameActivity extends GameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
