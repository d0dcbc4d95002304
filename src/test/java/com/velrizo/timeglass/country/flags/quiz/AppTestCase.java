/*
 * Base class for Robolectric tests that drive the app as a player would. Before each test, static
 * fields are reset to mimic a fresh process. The helpers launch through the splash, follow each
 * started intent to the next activity, click views, read dialog texts and type answers on letter
 * tiles. They also seed SharedPreferences with earlier results. Controllers made by follow are
 * kept, so restartApp can take those activities down before starting over. Most helpers idle the
 * main looper after acting, so the effects are in place when they return.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.SnapshotsClient;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentDialog;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, with Robolectric as the host, and walks its screens the way a
 * player would. Each test begins as a new installation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestCase {

    /**
     * The application context. Its SharedPreferences survive restartApp, which is how a restarted
     * app sees the same stored data.
     */
    protected Context context;
    /**
     * Filled only by follow, in start order; the splash built in startApp is not tracked here.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Robolectric keeps static fields from test to test; a new process starts without them.
     */
    @Before
    public void startNewProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each field is looked up by name through reflection, so renaming any of these fields
        // makes the reset fail with NoSuchFieldException.
        setStatic(GameState.class, "currentGame", null);
        setStatic(GameState.class, "isSignedIn", false);
        // Dropping EventBus's default instance also drops subscribers registered by activities of
        // earlier tests.
        setStatic(EventBus.class, "defaultInstance", null);
        SavedGamesUtils.resetGameLoaded();
        setStatic(ConsentDialog.class, "isShowing", false);
        setStatic(GoogleSignIn.class, "appContext", null);
        setStatic(SnapshotsClient.class, "held", new HashSet<String>());
    }

    /**
     * Launches SplashActivity and follows the intent it starts to the main menu.
     */
    protected MainMenuActivity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, MainMenuActivity.class);
    }

    /**
     * The app run again in a new process, on the same stored data.
     */
    protected MainMenuActivity restartApp() throws Exception {
        for (ActivityController<?> controller : started) {
            // Activities already destroyed are skipped, and the rest go through pause, stop and
            // destroy as on shutdown.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Cleared, so a later restart does not tear these controllers down again.
        started.clear();
        // The static reset comes after teardown, so the old activities' destroy callbacks still
        // run against the old state.
        startNewProcess();
        return startApp();
    }

    /**
     * Starts the activity that the given one started last, with its intent.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so two follow calls on one activity need it
        // to have started two activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Fails unless the started intent names exactly the expected activity class.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        started.add(controller);
        // Lets work posted by the new activity during setup run before the caller uses it.
        idle();
        return controller.get();
    }

    /**
     * Main menu > Play > level row > grid cell: the question pager on that question.
     */
    protected QuestionPagerActivity openQuestion(int level, int question) {
        MainMenuActivity menu = startApp();
        click(menu, R.id.play_button);
        LevelsListActivity list = follow(menu, LevelsListActivity.class);
        return openQuestion(list, level, question, LevelActivity.class, QuestionPagerActivity.class);
    }

    protected <P extends BaseQuestionPagerActivity> P openQuestion(Activity levelsList, int level, int question,
            Class<? extends Activity> levelClass, Class<P> pagerClass) {
        ListView list = levelsList.findViewById(android.R.id.list);
        // The position also serves as the row id. getChildAt counts only laid-out children, so the
        // level's row must be on screen.
        list.performItemClick(list.getChildAt(level), level, level);
        GridView grid = follow(levelsList, levelClass).findViewById(R.id.levels_grid);
        grid.performItemClick(grid.getChildAt(question), question, question);
        // The grid's context is the level activity that follow just built, so that is the activity
        // whose next intent is taken.
        P pager = follow((Activity) grid.getContext(), pagerClass);
        // the first question opens the help screen once
        shadowOf(pager).getNextStartedActivity();
        return pager;
    }

    protected static void idle() {
        // Runs every task due now on the main looper, including the ones those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /**
     * The texts shown in the latest dialog, one a line.
     */
    protected static String dialogText() {
        StringBuilder texts = new StringBuilder();
        collectTexts(latestDialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false for hidden views and for views under a hidden parent, so only visible
        // texts are collected.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        // Depth-first, parent before children, so lines come in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Clicks the button with this text in the latest dialog.
     */
    protected static void clickDialogButton(String label) {
        Button button = button(latestDialog().getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        click(button);
    }

    /**
     * The shown button with this text under the view, or null.
     */
    protected static Button button(View view, String label) {
        // contentEquals compares characters with the CharSequence, so styled button text still
        // matches. The first match in depth-first order wins.
        if (view instanceof Button && view.isShown() && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static BaseQuestionTiledLettersFragment currentPage(FragmentActivity pager) {
        // Each fragment's question id is compared with the pager's current item, which assumes a
        // page's position equals its question id.
        int current = ((ViewPager) pager.findViewById(R.id.question_pager)).getCurrentItem();
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseQuestionTiledLettersFragment
                    && ((BaseQuestionTiledLettersFragment) fragment).getQuestionId() == current) {
                return (BaseQuestionTiledLettersFragment) fragment;
            }
        }
        // Reached when no loaded fragment carries that id, for example before the page has been
        // created.
        throw new AssertionError("no page for question " + current);
    }

    /**
     * A view of the current question page.
     */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V onPage(FragmentActivity pager, int id) {
        // Returns null when the id is not on the page. The unchecked cast means a wrong view type
        // fails only where the caller uses it.
        return (V) currentPage(pager).getView().findViewById(id);
    }

    /**
     * Presses the confirm button of the latest dialog.
     */
    protected static void confirm() {
        // android.R.id.button1 is the id of an AlertDialog's positive button.
        click(latestDialog().findViewById(android.R.id.button1));
    }

    /**
     * Taps free letter tiles of the current page in the order of the letters given.
     */
    protected static void type(FragmentActivity pager, String letters) {
        View page = currentPage(pager).getView();
        for (char letter : letters.toCharArray()) {
            // The search runs again for each letter, because a clicked tile is hidden. A repeated
            // letter therefore takes the next free tile with that letter.
            LetterTile tile = freeTile(page.findViewById(R.id.question_letter_tiles), letter);
            assertNotNull("no free tile " + letter, tile);
            click(tile);
        }
    }

    private static LetterTile freeTile(View view, char letter) {
        if (view instanceof LetterTile) {
            LetterTile tile = (LetterTile) view;
            // The Character is unboxed and compared as a char. A used tile fails isFree, and a
            // disabled one fails isEnabled.
            return tile.isFree() && tile.isEnabled() && tile.getLetter() == letter ? tile : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LetterTile found = freeTile(group.getChildAt(i), letter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The answer's letters as the player types them: no spaces, no always-visible characters.
     */
    protected static String letters(QuizQuestion question) {
        // For example "Guinea-Bissau" gives "GuineaBissau". Case is kept, so tile letters must
        // match it.
        return question.getAnswer().replace(" ", "").replace("-", "");
    }

    protected static void answer(BaseQuestionPagerActivity pager) {
        type(pager, letters(pager.getCurrentQuestion()));
    }

    /**
     * Stores questions as solved before the app starts, as an earlier session would have.
     */
    protected void storeSolved(String mode, int level, int... questions) {
        android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE).edit();
        for (int question : questions) {
            // The key is "solution_" followed by mode, level and question joined with underscores:
            // CLASSIC, level 0, question 3 gives "solution_CLASSIC_0_3".
            editor.putString("solution_" + mode + "_" + level + "_" + question,
                    new QuestionSolutionDto(true, true, 20).encodeState());
        }
        // commit writes at once, so the stored solutions are in place before the app starts.
        editor.commit();
    }

    protected void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After this, the shadow package manager reports the package as installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in that very class, not inherited ones. The
        // null target in set works because each field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
