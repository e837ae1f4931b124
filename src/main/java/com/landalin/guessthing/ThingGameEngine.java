/*
 * Engine that only hands its activity to GameEngine and adds no behaviour.
 */
package com.landalin.guessthing;

import com.landalin.quizlib.GameEngine;
import com.landalin.quizlib.activity.GameActivity;

public class ThingGameEngine extends GameEngine {
    public ThingGameEngine(GameActivity act) {
        super(act);
    }
}
