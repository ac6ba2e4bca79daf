/*
 * Home screen: on create it stores the level count from the database in Constant, wires the start,
 * gems, stories and rate buttons, and hides start once the current level equals the level count.
 * Start opens the quiz at the current level, and stories opens LevelActivity, which leads back
 * here.
 */
package com.talbetra.jokestagalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.talbetra.jokestagalog.data.DatabaseAccess;
import com.talbetra.jokestagalog.utils.Constant;

public class MainActivity extends AppCompatActivity {

    private Button BTN_START, BTN_GEMS, BTN_STORIES, BTN_RATE;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_main);
        init();
        // Must run before gameOver, which compares the current level with the count stored here.
        setDatabase();
        setClick();
        gameOver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void setClick() {
        BTN_START.setOnClickListener(view -> {
            Intent intent = new Intent(this, QuizActivity.class);
            // Start always resumes at the current level, not at a level chosen by the user.
            intent.putExtra(Constant.ID, Constant.getCurrentLevel(getApplicationContext()));
            startActivity(intent);
            Constant.sound(this, "touch");
        });
        BTN_GEMS.setOnClickListener(view -> {
            startActivity(new Intent(this, ActivityCoin.class));
            overridePendingTransition(0, 0);
            Constant.sound(this, "touch");
        });
        BTN_STORIES.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), LevelActivity.class));
            Constant.sound(this, "touch");
        });
        BTN_RATE.setOnClickListener(view -> {
            Constant.rate(this);
            Constant.sound(this, "touch");
        });
    }

    private void init() {
        BTN_START = findViewById(R.id.BTN_START);
        BTN_GEMS = findViewById(R.id.BTN_GEMS);
        BTN_STORIES = findViewById(R.id.BTN_STORIES);
        BTN_RATE = findViewById(R.id.BTN_RATE);
        // This animation is cleared in releaseResources when the screen is destroyed.
        BTN_START.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play));
    }

    private void releaseResources() {
        if (BTN_START.getAnimation() != null) {
            BTN_START.clearAnimation();
        }
        Constant.releaseAllSounds();
    }

    private void setDatabase() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // The try/finally makes close run even if reading the level size throws.
        try {
            Constant.setLevel(getApplicationContext(), databaseAccess.getLevelSize());
        } finally {
            databaseAccess.close();
        }
        // Defaults to 1 when the intent has no ID extra.
        id = getIntent().getIntExtra(Constant.ID, 1);
    }

    private void gameOver() {
        // With 50 levels and current level 50, both sides are 50 and start disappears; any other
        // pair leaves it showing.
        if (Constant.getCurrentLevel(getApplicationContext()) == Constant.getLevel(getApplicationContext())) {
            BTN_START.setVisibility(View.GONE);
        }
    }
}
