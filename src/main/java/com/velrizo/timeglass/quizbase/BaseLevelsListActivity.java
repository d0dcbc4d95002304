/*
 * Lists the game's levels, opens the level screen for the tapped entry and restores the list's
 * scroll position on return. onCreate copies the levels from getGameLevels into a list, so list
 * positions map to level ids. onListItemClick records the first visible row and its pixel offset
 * before starting the level screen. onResume rebuilds the adapter and scrolls back to that spot,
 * so each row shows current progress. Analytics, fullscreen, toast registration and the banner ad
 * view follow the activity lifecycle.
 */
package com.velrizo.timeglass.quizbase;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.LevelsListAdapter;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLevelsListActivity extends ListActivity
{
    /**
     * The fixed order of levels shown; both the adapter and getGameLevelId index into it by list
     * position.
     */
    private ArrayList<QuizLevel> levels;

    /**
     * The first visible row and its top offset in pixels, saved on click and applied in onResume;
     * both start at 0, so the first resume shows the top of the list.
     */
    private int scrollPosition = 0;
    private int topScroll = 0;
    private AdView adView;

    @Override
    public void onStart()
    {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
        ToastEventBus.register(this);
    }

    @Override
    public void onStop()
    {
        ToastEventBus.unregister(this);
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    public void onPause()
    {
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
        // Recreating the adapter on each resume picks up level progress that changed while the
        // level screen was open.
        setListAdapter(new LevelsListAdapter(this, R.layout.item_level, levels));
        ListView listView = findViewById(android.R.id.list);
        listView.setSelector(R.drawable.shape_transparent);
        listView.setSelectionFromTop(scrollPosition, topScroll);
        listView.setSoundEffectsEnabled(false);
    }

    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message)
    {
        ToastUtils.showMessage(this, message);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Sounds.playButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_levels_list);
        // Copying into an ArrayList gives the collection a stable index order for position
        // lookups.
        levels = new ArrayList<>(getGameLevels());
        setListAdapter(new LevelsListAdapter(this, R.layout.item_level, levels));
        TextView title = findViewById(R.id.header_text);
        title.setText(R.string.select_level);
        adView = AdUtils.loadAds(this);
    }

    /**
     * Overridable so subclasses can show a different set of levels.
     */
    protected Collection<QuizLevel> getGameLevels()
    {
        return GameState.getCurrentGameLevels();
    }

    private int getGameLevelId(int pos)
    {
        return levels.get(pos).getId();
    }

    @Override
    protected void onListItemClick(ListView lv, View v, int pos, long id)
    {
        scrollPosition = lv.getFirstVisiblePosition();
        View topView = lv.getChildAt(0);
        // The top of the first child is negative when that row is partly scrolled off, so
        // restoring it returns the list to the exact pixel position; an empty list has no child
        // and uses 0.
        topScroll = topView != null ? topView.getTop() : 0;
        Sounds.playButton();
        Intent intent = new Intent(this, getLevelActivityClass());
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.LEVEL_ID, getGameLevelId(pos));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected abstract Class<? extends BaseLevelActivity> getLevelActivityClass();

    public void doBackButton(View view)
    {
        Sounds.playButton();
        finish();
    }
}
