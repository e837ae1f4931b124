/*
 * Shows the next level dialog layout as its own screen and registers itself as the click listener
 * for the video, next and wiki buttons. onClick takes no action for those three ids.
 */
package com.landalin.quizlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.quizlib.R;

public class LevelCompleteActivity extends AppCompatActivity implements View.OnClickListener {
    Button nextButton;
    Button videoButton;
    TextView coinsView;
    ImageButton wikiButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or they find no buttons.
        setContentView(R.layout.next_level_dialog_layout);
        videoButton = findViewById(R.id.videoButton);
        videoButton.setOnClickListener(this);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        wikiButton = findViewById(R.id.wikiButton);
        wikiButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the video, next and wiki buttons are accepted; any other view throws here.
        if (id != R.id.videoButton && id != R.id.nextButton && id != R.id.wikiButton) {
            throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }
}
