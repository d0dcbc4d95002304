/*
 * Renders the list of quiz levels in a ListView. getItemViewType sorts each level into one of four
 * types by checking locked, completed and expert in that order. getView inflates the locked layout
 * or, otherwise, the classic or expert layout chosen by game mode, and caches its children in a
 * ViewHolder. fillLevelView writes the name, the optional custom background, and either the unlock
 * requirement or the progress. isEnabled uses the same types to make locked rows unclickable.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

public class LevelsListAdapter extends ArrayAdapter<QuizLevel> {

    /**
     * Type values 0 to 3 must stay below getViewTypeCount (4), since ListView uses them as indices
     * for view recycling.
     */
    private static final int LEVEL_UNLOCKED = 0;
    private static final int LEVEL_COMPLETED = 1;
    private static final int LEVEL_LOCKED = 2;
    private static final int LEVEL_EXPERT = 3;
    protected final List<QuizLevel> levels;
    protected final LayoutInflater layoutInflater;
    private final Typeface extremeFont;

    /**
     * Locked rows fill only levelName, bottomText and customImage. The other fields stay null,
     * which fillLevelView checks before use.
     */
    static class ViewHolder {
        TextView levelName, levelProgress, levelScore, bottomText;
        ImageView levelAward, customImage;
        ProgressBar bar;
        View levelShape;
    }

    public LevelsListAdapter(Context context, int textViewResourceId, List<QuizLevel> levels) {
        super(context, textViewResourceId, levels);
        this.levels = levels;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        extremeFont = Fonts.getExtremeFont(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final QuizLevel level = levels.get(position);
        final ViewHolder viewHolder;

        int layoutRes;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            if(type == LEVEL_LOCKED) {
                // Inflated without a parent, so the root layout parameters of the row layout are
                // not applied by the parent.
                convertView = layoutInflater.inflate(R.layout.item_level_locked, null);

                viewHolder.levelName = convertView.findViewById(R.id.level_name);
                viewHolder.bottomText = convertView.findViewById(R.id.level_progress_text);
                viewHolder.customImage = convertView.findViewById(R.id.level_progress_custom_image);
            } else {
                layoutRes = level.getGameMode().isClassic() ? R.layout.item_level : R.layout.item_level_expert;
                convertView = layoutInflater.inflate(layoutRes, null);

                viewHolder.levelName = convertView.findViewById(R.id.level_name);
                viewHolder.levelProgress = convertView.findViewById(R.id.level_progress);
                viewHolder.levelScore = convertView.findViewById(R.id.level_score);
                viewHolder.bottomText = convertView.findViewById(R.id.level_progress_text);
                viewHolder.bar = convertView.findViewById(R.id.level_progress_bar);
                viewHolder.levelShape = convertView.findViewById(R.id.level_shape);
                viewHolder.levelAward = convertView.findViewById(R.id.level_award);
                viewHolder.customImage = convertView.findViewById(R.id.level_progress_custom_image);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        fillLevelView(position, viewHolder, level);

        return convertView;
    }

    @SuppressLint("StringFormatInvalid")
    private void fillLevelView(final int position, final ViewHolder vh, final QuizLevel level) {
        // A null level or holder leaves the row unchanged.
        if (level == null || vh == null)
            return;

        final Context context = getContext();
        // Classic levels use the plain name format. Expert levels use the extreme font and the
        // expert name format.
        if(level.getGameMode().isClassic()) {
            vh.levelName.setText(Utils.getLevelName(context, level, R.string.level_name));
        } else {
            vh.levelName.setTypeface(extremeFont);
            vh.levelName.setText(Utils.getLevelName(context, level, R.string.level_expert_name));
        }

        if (level.hasCustomBackground()) {
            final int customImageResId = Utils.getResourceByName(context, level.getCustomBackgroundRes(), "drawable");
            vh.customImage.setImageResource(customImageResId);
            vh.customImage.setVisibility(View.VISIBLE);
        } else {
            vh.customImage.setImageDrawable(null);
            // INVISIBLE rather than GONE keeps the image's space, so row layout does not shift
            // between levels.
            vh.customImage.setVisibility(View.INVISIBLE);
        }

        if (level.isLocked()) {
            // The count drives both the plural form and the format argument. For example, 3 picks
            // the form for 3 and prints 3.
            final int questions = level.answeredToUnlock();
            final Resources res = context.getResources();
            final String lockedText = res.getQuantityString(R.plurals.level_locked_text, questions, questions);
            vh.bottomText.setText(lockedText);
        }
        else {
            // Locked layouts have no progress text or bar, so these writes are skipped when those
            // views are missing.
            if(vh.levelProgress != null && vh.bar != null) {
                vh.levelProgress.setText(level.getTotalCompleted() + "/" + level.getQuestionsCount());
                vh.levelScore.setText(String.valueOf(level.getTotalScore()));
                vh.bar.setMax(level.getQuestionsCount());
                vh.bar.setProgress(level.getTotalCompleted());
            }
            if (level.isCompleted()) {
                String levelCompleted = context.getString(R.string.level_completed_text);
                vh.bottomText.setText(levelCompleted);
                if(vh.levelAward != null && vh.levelShape != null) {
                    vh.levelShape.setBackgroundResource(R.drawable.shape_level_completed);
                    vh.levelAward.setImageResource(R.drawable.ic_level_award);
                    vh.levelAward.setVisibility(View.VISIBLE);
                }
            } else {
                // Progress text is Utils.percentage of completed against total questions, with a
                // percent sign appended.
                String progress = Utils.percentage(level.getTotalCompleted(), level.getQuestionsCount()) + "%";
                vh.bottomText.setText(progress);
                if(vh.levelAward != null && vh.levelShape != null) {
                    vh.levelShape.setBackgroundResource(R.drawable.shape_level);
                    vh.levelAward.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: a locked level is LEVEL_LOCKED whatever else holds, and a completed
        // expert level counts as LEVEL_COMPLETED, not LEVEL_EXPERT.
        final QuizLevel level = levels.get(position);
        if(level.isLocked()) {
            return LEVEL_LOCKED;
        }
        if(level.isCompleted()) {
            return LEVEL_COMPLETED;
        }
        if(level.getGameMode().isExpert()) {
            return LEVEL_EXPERT;
        }
        return LEVEL_UNLOCKED;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Locked rows cannot be clicked. All other types can.
        return getItemViewType(position) != LEVEL_LOCKED;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct type constants above.
        return 4;
    }
}
