/*
 * Backs a grid of question thumbnails. getItemViewType gives one of three types from the question
 * state, checking completed before locked. getView inflates a layout per type and caches its two
 * image views in a ViewHolder. fillQuestionView sets the difficulty icon and starts loadBitmap for
 * the logo thumbnail. loadBitmap first tries the ImageUtils cache, otherwise it shows a
 * placeholder while a BitmapWorkerTask decodes the image, with a synchronous fallback if that
 * fails.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.AsyncDrawable;
import com.velrizo.timeglass.quizbase.lazyload.BitmapWorkerTask;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

public class QuestionsGridAdapter extends BaseAdapter {

    private static final int QUESTION_OPEN = 0;
    private static final int QUESTION_COMPLETED = 1;
    private static final int QUESTION_LOCKED = 2;
    protected final List<QuizQuestion> questions;
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Decoded once in the constructor at THUMB_SIZE × THUMB_SIZE and shared as the placeholder for
     * every pending load.
     */
    private final Bitmap placeHolderBitmap;

    static class ViewHolder {
        ImageView thumbnail;
        ImageView difficulty;
    }

    public QuestionsGridAdapter(Context context, List<QuizQuestion> questions) {
        super();

        this.context = context;
        placeHolderBitmap = ImageUtils.decodeBitmapWithResample(context.getResources(), R.drawable.thumb_placeholder, ImageUtils.THUMB_SIZE, ImageUtils.THUMB_SIZE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questions = questions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        final View resultView;
        final int type = getItemViewType(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();

            switch(type) {
                case QUESTION_OPEN:
                    // Inflated against the parent without attaching, so the grid's layout
                    // parameters apply to the cell.
                    resultView = layoutInflater.inflate(R.layout.item_question, parent, false);
                    break;
                case QUESTION_COMPLETED:
                    resultView = layoutInflater.inflate(R.layout.item_question_answered, parent, false);
                    break;
                case QUESTION_LOCKED:
                    resultView = layoutInflater.inflate(R.layout.item_question_locked, parent, false);
                    break;
                // getItemViewType returns only the three handled values, so the default just falls
                // back to the open layout.
                default:
                    resultView = layoutInflater.inflate(R.layout.item_question, parent, false);
                    break;
            }

            viewHolder.thumbnail = resultView.findViewById(R.id.question_thumbnail);
            viewHolder.difficulty = resultView.findViewById(R.id.question_difficulty);
            resultView.setTag(viewHolder);
        } else {
            resultView = convertView;
            viewHolder = (ViewHolder) resultView.getTag();
        }

        fillQuestionView(position, viewHolder);

        return resultView;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != QUESTION_LOCKED;
    }

    private void fillQuestionView(int position, ViewHolder vh) {
        QuizQuestion question = questions.get(position);
        if (question != null) {
            int logoId = LogoImageUtils.getLogoImageResId(question, context);
            loadBitmap(vh.thumbnail, logoId, question.getImageShuffleSeed());

            int difficultyId = Utils.getResourceByName(context, Utils.getDifficultyImage(question), "drawable");
            vh.difficulty.setImageResource(difficultyId);
        }
    }

    private void loadBitmap(ImageView thumbnail, int resId, Integer seed) {
        // A resource id of 0 means there is nothing to load, so the thumbnail is left untouched.
        if (resId == 0) {
            return;
        }
        // Plain and shuffled thumbnails of the same logo are cached under different keys. Resource
        // 500 is stored under 500 without a seed and under -500 with one.
        final int key = seed == null ? resId : (-resId);
        final Bitmap cachedBitmap = ImageUtils.getImageFromCache(key);
        if (cachedBitmap != null) {
            thumbnail.setImageBitmap(cachedBitmap);
            return;
        }

        try {
            // Cancels earlier work on this view and returns true when a new task should start. The
            // AsyncDrawable links the view to its task and shows the placeholder meanwhile.
            if (BitmapWorkerTask.cancelPotentialWork(resId, thumbnail)) {
                final BitmapWorkerTask task = new BitmapWorkerTask(thumbnail, context.getResources(), seed);
                final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeHolderBitmap, task);
                thumbnail.setImageDrawable(asyncDrawable);
                task.execute(resId);
            }
        } catch (Throwable e) {
            // On any Throwable the thumbnail is set synchronously from the resource and cached
            // under the plain, positive key.
            thumbnail.setImageResource(resId);
            ImageUtils.putImageToCache(resId, ((BitmapDrawable)thumbnail.getDrawable()).getBitmap());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Completed is checked before locked, so a completed question always gets the answered
        // layout.
        final QuestionState state = questions.get(position).getState();
        if(state.isCompleted()) {
            return QUESTION_COMPLETED;
        }
        if(state.isLocked()) {
            return QUESTION_LOCKED;
        }
        return QUESTION_OPEN;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public QuizQuestion getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three type constants above.
        return 3;
    }
}
