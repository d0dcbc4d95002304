package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

/**
 * Expert end-game screen. It uses the same layout as the base, with the expert congratulations
 * text and cup image.
 */
public abstract class BaseExpertEndGameActivity extends BaseEndGameActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate already inflates activity_endgame, sets the title and loads ads. The
        // steps below repeat that work, after releasing the first banner, and then set the
        // expert-only views.
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_endgame);
        TextView title = findViewById(R.id.header_text);
        title.setText(getString(R.string.congratulations_title));
        TextView congratulationsText = findViewById(R.id.congratulations_text);
        congratulationsText.setText(getString(R.string.expert_congratulations_text));
        ImageView cupImage = findViewById(R.id.congrats_cup);
        cupImage.setImageResource(R.drawable.congrats_cup_expert);
        if (adView != null)
            adView.destroy();
        adView = AdUtils.loadAds(this);
    }
}
