/*
 * Follows a player through the end of a level, expert mode, the end of the game and the rate-me
 * prompt. Most tests store answers with storeSolved before opening a screen, so that only the step
 * under test is left to play. They check toasts, dialog texts, the next activity opened, and the
 * preferences written.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Finishing a level, expert mode, finishing the game and the rate-me prompt.
 */
public class ProgressTest extends AppTestCase {

    @Test
    public void finishingLevelShowsDialogAnnouncesUnlockAndMarksItCompleted() {
        QuestionPagerActivity pager = openQuestion(0, 0);
        // Four answers finish Africa: the second one unlocks Asia, and continue is pressed only
        // after the first three.
        for (int i = 0; i < 4; i++) {
            answer(pager);
            if (i == 1) {
                assertEquals(pager.getString(R.string.level_unlocked, "Asia"), ShadowToast.getTextOfLatestToast());
            }
            if (i < 3) {
                // The last answer brings up the completion dialog instead, and the continue there
                // ends the page.
                click(onPage(pager, R.id.continue_button));
            }
        }
        String dialog = dialogText();
        assertTrue(dialog.contains(pager.getString(R.string.level_completed_dialog_text, "Africa")));
        // Finishing the level awards a bonus of 3 hints.
        assertTrue(dialog.contains(pager.getString(R.string.level_completed_dialog_bonus, 3)));
        click(onPage(pager, R.id.continue_button));
        assertTrue(pager.isFinishing());

        // A new menu shows Africa in the levels list with its award badge and the completed text.
        MainMenuActivity menu = startApp();
        click(menu, R.id.play_button);
        ListView list = follow(menu, LevelsListActivity.class).findViewById(android.R.id.list);
        View africa = list.getChildAt(0);
        assertEquals(View.VISIBLE, africa.findViewById(R.id.level_award).getVisibility());
        assertEquals(menu.getString(R.string.level_completed_text),
                ((TextView) africa.findViewById(R.id.level_progress_text)).getText().toString());
    }

    @Test
    public void expertModeOpensAfterTwoLevelsWithShuffledFlags() {
        // Completing the first two levels makes the expert button visible.
        storeSolved("CLASSIC", 0, 0, 1, 2, 3);
        storeSolved("CLASSIC", 1, 0, 1, 2, 3);
        MainMenuActivity menu = startApp();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.play_expert_button).getVisibility());

        click(menu, R.id.play_expert_button);
        ExpertLevelsListActivity list = follow(menu, ExpertLevelsListActivity.class);
        ExpertQuestionPagerActivity pager = openQuestion(list, 0, 0, ExpertLevelActivity.class,
                ExpertQuestionPagerActivity.class);

        assertEquals(pager.getString(R.string.question_expert_prompt),
                ((TextView) onPage(pager, R.id.question_prompt_text)).getText().toString());
        // The expert page's image differs from the plain Jamaica flag resource, so the flag is
        // shown altered.
        Bitmap shown = ((BitmapDrawable) ((ImageView) onPage(pager, R.id.question_image)).getDrawable()).getBitmap();
        Bitmap flag = BitmapFactory.decodeResource(pager.getResources(), R.drawable.q_jamaica);
        assertFalse(shown.sameAs(flag));

        // In expert mode the info hint first asks to confirm at a cost of 1 hint, then shows the
        // clue text.
        click(onPage(pager, R.id.hint_info_button));
        assertTrue(dialogText().contains(pager.getString(R.string.hint_show_info_expert_alert_text,
                pager.getResources().getQuantityString(R.plurals.hint_cost_text, 1, 1))));
        confirm();
        assertTrue(dialogText().contains(pager.getString(R.string.info_hint_expert_text, "This Caribbean island's capital is Kingston.")));

        answer(pager);
        // base 10 x difficulty 2 x perfect 2 x expert 2: the info hint keeps the perfect bonus
        assertEquals("80", ((TextView) onPage(pager, R.id.question_score_value)).getText().toString());
    }

    @Test
    public void lastAnswerOfTheGameOpensEndScreen() {
        // Every level is stored complete except level 5, which lacks question 3, so answering that
        // one finishes the game.
        for (int level = 0; level < 6; level++) {
            storeSolved("CLASSIC", level, level == 5 ? new int[]{0, 1, 2} : new int[]{0, 1, 2, 3});
        }
        QuestionPagerActivity pager = openQuestion(5, 3);
        answer(pager);
        click(onPage(pager, R.id.continue_button));

        EndGameActivity end = follow(pager, EndGameActivity.class);
        assertEquals(end.getString(R.string.congratulations_title), text(end, R.id.header_text));
    }

    @Test
    public void lastExpertAnswerOpensExpertEndScreen() {
        // Expert level 0 is stored with three answers and level 1 with two, so question 2 of level
        // 1 is the one left.
        storeSolved("CLASSIC", 0, 0, 1, 2, 3);
        storeSolved("CLASSIC", 1, 0, 1, 2, 3);
        storeSolved("EXPERT", 0, 0, 1, 2);
        storeSolved("EXPERT", 1, 0, 1);
        MainMenuActivity menu = startApp();
        click(menu, R.id.play_expert_button);
        ExpertQuestionPagerActivity pager = openQuestion(follow(menu, ExpertLevelsListActivity.class), 1, 2,
                ExpertLevelActivity.class, ExpertQuestionPagerActivity.class);
        answer(pager);
        click(onPage(pager, R.id.continue_button));

        ExpertEndGameActivity end = follow(pager, ExpertEndGameActivity.class);
        assertEquals(end.getString(R.string.expert_congratulations_text), text(end, R.id.congratulations_text));
    }

    @Test
    public void rateMePromptComesEveryFiveAnswersUntilAnswered() {
        // Four stored answers plus this one make the fifth answer, which brings up the prompt.
        storeSolved("CLASSIC", 0, 0, 1, 2, 3);
        QuestionPagerActivity pager = openQuestion(1, 0);
        answer(pager);

        assertTrue(dialogText().contains(pager.getString(R.string.rate_me_text)));
        // "No thanks" stores needToShowRateMe as false, so the prompt stops.
        clickDialogButton(pager.getString(R.string.rate_me_no_thanks));
        assertFalse(context.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE)
                .getBoolean("needToShowRateMe", true));
    }
}
