/*
 * Builds and shows the app's modal dialogs with the SweetAlertDialog library, and opens the app
 * store or a browser through view intents. Most public methods follow one pattern: construct a
 * dialog, attach button listeners that dismiss it and call into GameState, Sounds, analytics or
 * the calling activity, then show it and, in most cases, play the popup sound. The class keeps no
 * fields, and every value shown is read from GameState or the arguments when the dialog is built,
 * so an open dialog does not refresh. Some dialogs chain into others: the options dialog can open
 * statistics or help. The check methods return a boolean and show an error alert when they return
 * false.
 */
package com.velrizo.timeglass.quizbase.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoListener;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.sharing.ShareMethod;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

/**
 * Every member is static and no instance is ever needed; callers pass the Context or activity that
 * will host each dialog.
 */
public class Dialogs {
    /* Statistics */
    public static void showStatsDialog(Context context) {
        // Inflating with a null parent means the root's layout_* attributes in dialog_statistics
        // are not applied; the dialog decides how the view is sized.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_statistics, null);

        // The texts are filled on the detached view before it is handed to the dialog, so the
        // dialog opens already populated.
        fillStatsDialog(dialogView);


        // The custom view becomes the dialog content; the confirm button is hidden, which leaves
        // Close as the only button.
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE, dialogView)
                .setTitleText(R.string.stats_text_header)
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
        Sounds.playShowPopup();
    }

    /**
     * Counts and percentages are set as concatenated strings such as "3/10" and "45%" rather than
     * through formatted resources, which is what this lint suppression covers.
     */
    @SuppressLint("SetTextI18n")
    private static void fillStatsDialog(View dialogView) {
        int completedLevelsCount = GameState.getCompletedLevels();
        int unlockedLevelsCount = GameState.getUnlockedLevels();
        int totalLevels = GameState.getCurrentGameLevels().size();

        int solvedQuestions = GameState.getCompletedQuestions();
        int totalQuestions = GameState.getCurrentGameQuestionsCount();

        int solvedQuestionsPercentage = Utils.percentage(solvedQuestions, totalQuestions);
        int unlockedLevelsPercentage = Utils.percentage(unlockedLevelsCount, totalLevels);
        int completedLevelsPercentage = Utils.percentage(completedLevelsCount, totalLevels);

        int expertTotalLevels = GameState.getExpertGameLevels().size();
        int solvedExpertQuestions = GameState.getExpertCompletedQuestions();
        int totalExpertQuestions = GameState.getExpertGameQuestionsCount();
        int completedExpertLevelsCount = GameState.getExpertCompletedLevels();
        // While expert mode is still locked the unlocked count is forced to 0, so the dialog shows
        // 0/N and 0% whatever GameState.getExpertUnlockedLevels would return.
        int unlockedExpertLevelsCount = GameState.isExpertUnlocked()
                ? GameState.getExpertUnlockedLevels()
                : 0;

        int solvedExpertQuestionsPercentage = Utils.percentage(solvedExpertQuestions, totalExpertQuestions);
        int unlockedExpertLevelsPercentage = Utils.percentage(unlockedExpertLevelsCount, expertTotalLevels);
        int completedExpertLevelsPercentage = Utils.percentage(completedExpertLevelsCount, expertTotalLevels);

        int currentScore = GameState.getTotalScore();
        int perfectsCount = GameState.getPerfectTries();
        int perfectsInARow = GameState.getPerfectInARow();
        int tries = GameState.getTries();
        // Perfect tries are measured against the solved questions of both sets. For example, 6
        // standard and 4 expert solved with 5 perfects gives the percentage of 5 out of 10.
        int totalSolvedQuestions = solvedQuestions + solvedExpertQuestions;
        int perfectsPercentage = Utils.percentage(perfectsCount, totalSolvedQuestions);

        int hintsAvailable = GameState.getHintsAvailable();
        int hintsUsed = GameState.getHintsUsed();
        // The hint share is hints used over used plus still available; with 3 used and 9 left it
        // is the percentage of 3 out of 12.
        int hintsPercentage = Utils.percentage(hintsUsed, hintsUsed + hintsAvailable);

        TextView score = dialogView.findViewById(R.id.stats_score);
        score.setText(String.valueOf(currentScore));

        TextView tries_view = dialogView.findViewById(R.id.stats_tries);
        tries_view.setText(String.valueOf(tries));

        TextView perfects = dialogView.findViewById(R.id.stats_perfects);
        perfects.setText(String.valueOf(perfectsCount));

        TextView perfects_pct = dialogView.findViewById(R.id.stats_perfects_pct);
        perfects_pct.setText(perfectsPercentage + "%");

        TextView perfects_max_combo = dialogView.findViewById(R.id.stats_perfects_in_a_row);
        perfects_max_combo.setText(String.valueOf(perfectsInARow));

        TextView hints = dialogView.findViewById(R.id.stats_hints);
        // This field shows the hints still available, while the next one shows the hints already
        // used.
        hints.setText(String.valueOf(hintsAvailable));

        TextView hints_used = dialogView.findViewById(R.id.stats_hints_used);
        hints_used.setText(String.valueOf(hintsUsed));

        TextView hints_used_pct = dialogView.findViewById(R.id.stats_hints_used_pct);
        hints_used_pct.setText(hintsPercentage + "%");

        TextView solved = dialogView.findViewById(R.id.stats_solved_puzzles);
        solved.setText(solvedQuestions + "/" + totalQuestions);

        TextView solved_pct = dialogView.findViewById(R.id.stats_solved_puzzles_pct);
        solved_pct.setText(solvedQuestionsPercentage + "%");

        TextView unlocked_levels = dialogView.findViewById(R.id.stats_unlocked_levels);
        unlocked_levels.setText(unlockedLevelsCount + "/" + totalLevels);

        TextView unlocked_levels_pct = dialogView.findViewById(R.id.stats_unlocked_levels_pct);
        unlocked_levels_pct.setText(unlockedLevelsPercentage + "%");

        TextView completed_levels = dialogView.findViewById(R.id.stats_completed_levels);
        completed_levels.setText(completedLevelsCount + "/" + totalLevels);

        TextView completed_levels_pct = dialogView.findViewById(R.id.stats_completed_levels_pct);
        completed_levels_pct.setText(completedLevelsPercentage + "%");

        if (Constants.EXPERT_ENABLED) {
            TextView expert_puzzles_statistic = dialogView.findViewById(R.id.stats_expert_solved_puzzles);
            expert_puzzles_statistic.setText(solvedExpertQuestions + "/" + totalExpertQuestions);

            TextView expert_puzzles_statistic_pct = dialogView.findViewById(R.id.stats_expert_solved_puzzles_pct);
            expert_puzzles_statistic_pct.setText(solvedExpertQuestionsPercentage + "%");

            TextView expert_unlocked_levels_statistic = dialogView.findViewById(R.id.stats_expert_unlocked_levels);
            expert_unlocked_levels_statistic.setText(unlockedExpertLevelsCount + "/" + expertTotalLevels);

            TextView expert_unlocked_levels_statistic_pct = dialogView.findViewById(R.id.stats_expert_unlocked_levels_pct);
            expert_unlocked_levels_statistic_pct.setText(unlockedExpertLevelsPercentage + "%");

            TextView expert_completed_levels_statistic = dialogView.findViewById(R.id.stats_expert_completed_levels);
            expert_completed_levels_statistic.setText(completedExpertLevelsCount + "/" + expertTotalLevels);

            TextView expert_completed_levels_statistic_pct = dialogView.findViewById(R.id.stats_expert_completed_levels_pct);
            expert_completed_levels_statistic_pct.setText(completedExpertLevelsPercentage + "%");
        } else {
            // The standard header is hidden too, so without an expert section the standard rows
            // are shown with no heading above them.
            dialogView.findViewById(R.id.stats_standard_header).setVisibility(View.GONE);
            dialogView.findViewById(R.id.stats_expert_header).setVisibility(View.GONE);
            dialogView.findViewById(R.id.stats_expert_solved_row).setVisibility(View.GONE);
            dialogView.findViewById(R.id.stats_expert_unlocked_row).setVisibility(View.GONE);
            dialogView.findViewById(R.id.stats_expert_completed_row).setVisibility(View.GONE);
        }
    }

    /* External calls */

    public static boolean goToMarketToRate(Activity activity) {
        // The URL comes from AppStoreUtils and is opened with ACTION_VIEW, so whichever installed
        // app handles that URI receives it.
        String urlToRate = AppStoreUtils.getAppMarketUrlToRate(activity);
        Uri uri = Uri.parse(urlToRate);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Returns true only when some activity accepted the intent, and only then is the "Open
        // market" event tracked. If no handler exists, a market error toast is shown and false is
        // returned; showRateMeDialog relies on this result.
        try {
            activity.startActivity(goToMarket);
            GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Open market");
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast(activity, R.string.market_error, ToastType.ERROR);
            return false;
        }
    }

    public static void doGetMoreGames(Activity activity) {
        String moreGamesUrl = AppStoreUtils.getMoreGamesUrl(activity);
        Uri uri = Uri.parse(moreGamesUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
            // The analytics label is the calling activity's local class name, so the event records
            // which screen the request came from.
            GoogleAnalyticsUtils.trackEvent(EventName.MORE_GAMES, activity.getLocalClassName());
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast(activity, R.string.market_error, ToastType.ERROR);
        }
    }

    public static void doGoToBookingCom(Activity activity) {
        String url = activity.getString(R.string.booking_com_partner_uri);
        Uri uri = Uri.parse(url);
        Intent goToBrowser = new Intent(Intent.ACTION_VIEW, uri);
        // Any Exception is caught here, not only ActivityNotFoundException, and the generic error
        // string is shown instead of the market one.
        try {
            activity.startActivity(goToBrowser);
        } catch (Exception e) {
            ToastUtils.toast(activity, R.string.error, ToastType.ERROR);
        }
    }

    /**
     * Offers three choices. Rate now calls GameState.finishRateMeAction only when goToMarketToRate
     * returned true, so a failed store launch leaves it uncalled, just as Remind later does. No
     * thanks calls it every time. Only the last two buttons play the button sound.
     */
    public static void showRateMeDialog(BaseQuestionPagerActivity activity) {
        new SweetAlertDialog(activity)
                .setTitleText(R.string.rate_me_title)
                .setContentText(R.string.rate_me_text)
                .addButton(activity.getString(R.string.rate_me_rate_now), sweetAlertDialog -> {
                    GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Will rate");
                    if (goToMarketToRate(activity)) {
                        GameState.finishRateMeAction();
                    }
                    sweetAlertDialog.dismissWithAnimation();
                })
                .addButton(activity.getString(R.string.rate_me_no_thanks), sweetAlertDialog -> {
                    GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Will not rate");
                    GameState.finishRateMeAction();
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .addButton(activity.getString(R.string.rate_me_remind_later), sweetAlertDialog -> {
                    GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Maybe later");
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .showConfirmButton(false)
                .show();

        // This event is tracked once the dialog is on screen, before the user picks any button.
        GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Rate dialog shown");
        Sounds.playShowPopup();
    }

    /**
     * Returns true when Google Play is available. Otherwise it shows an error alert and returns
     * false, so callers should stop on false rather than go on.
     */
    public static boolean checkGooglePlay(Context context) {
        if (Utils.isGooglePlayAvailable(context)) {
            return true;
        } else {
            showErrorAlert(context, R.string.google_play_services_title, R.string.google_play_services_required);
        }
        return false;
    }

    public static void showPermissionsForShareRequiredDialog(Context context) {
        showErrorAlert(context, R.string.permission_required_title, R.string.permission_required_for_share);
    }

    /* User dialogs */

    public static void showHintsDialog(Context context,
                                       RewardedVideoListener videoAdListener,
                                       EventName analyticsEvent) {

        // The hint count is passed twice: once to pick the plural form and once as the format
        // argument. With 1 hint available the "one" form is chosen and receives 1.
        SweetAlertDialog alertDialog = new SweetAlertDialog(context)
                .setTitleText(context.getResources()
                        .getQuantityString(R.plurals.hints_dialog_title,
                                GameState.getHintsAvailable(),
                                GameState.getHintsAvailable()))
                .setContentText(R.string.hints_dialog_content)
                .addButton(R.id.watch_video_button, context.getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS), sweetAlertDialog -> {
                    // The dialog is dismissed before showAd is called with the analytics event the
                    // caller supplied.
                    sweetAlertDialog.dismissWithAnimation();
                    videoAdListener.showAd(analyticsEvent);
                    Sounds.playButton();
                }).showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    Sounds.playButton();
                });
        // videoAdListener is also the dialog's OnShowListener, so it is notified when the dialog
        // appears. It is set before show() so the first showing is not missed.
        alertDialog.setOnShowListener(videoAdListener);
        alertDialog.show();
        // Unlike most dialogs here, this one plays the button sound rather than the popup sound
        // when it opens.
        Sounds.playButton();
    }

    /**
     * Shows game options: help, statistics, an optional reset, and switches for sounds and
     * vibrations inflated from game_options_dialog. The current question must be non-null, because
     * its completion state decides whether Reset is offered.
     */
    public static void showOptionsDialog(BaseQuestionPagerActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.game_options_dialog, null);
        SweetAlertDialog d = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, dialogView)
                .setTitleText(R.string.options_title);
        d.addButton(activity.getString(R.string.help_menu_item), sweetAlertDialog -> {
            // The options dialog is closed with cancel() before help opens; the statistics button
            // does the same and plays no button sound itself, because showStatsDialog plays the
            // popup sound.
            sweetAlertDialog.cancel();
            activity.showHelpScreen();
            Sounds.playButton();
        })
                .addButton(activity.getString(R.string.statistics_button), sweetAlertDialog -> {
                    sweetAlertDialog.cancel();
                    Dialogs.showStatsDialog(activity);
                })
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                });
        // Reset is offered only for an unfinished question, and it is added after the other
        // buttons have been chained.
        if (!activity.getCurrentQuestion().isCompleted()) {
            d.addButton(activity.getString(R.string.reset_menu_item), sweetAlertDialog -> {
                sweetAlertDialog.cancel();
                activity.resetQuestion();
            });
        }

        SwitchButton soundsSwitch = dialogView.findViewById(R.id.sound_switch);
        SwitchButton vibrationsSwitch = dialogView.findViewById(R.id.vibrations_switch);

        // The initial state is set before the listener is attached, so loading the stored value
        // does not call toggleSounds.
        soundsSwitch.setCheckedImmediately(GameState.isSoundsOn());
        // Each later user change passes the new checked state to Sounds.toggleSounds; the
        // vibration switch below works the same way with VibrationUtils.
        soundsSwitch.setOnCheckedChangeListener((buttonView, checked) -> Sounds.toggleSounds(checked));

        vibrationsSwitch.setCheckedImmediately(GameState.isVibrationsOn());
        vibrationsSwitch.setOnCheckedChangeListener((buttonView, checked) -> VibrationUtils.toggleVibrations(checked));

        d.show();
        Sounds.playShowPopup();
    }

    /**
     * Shared error alert with a hidden confirm button and a Close button. No cancel click listener
     * is set, so no button sound plays on close, unlike the other dialogs here.
     */
    private static void showErrorAlert(Context context, int title, int textContent) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(textContent)
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .show();
        Sounds.playShowPopup();
    }

    /**
     * Asks before resetting. Yes calls reset() on the given fragment and then dismisses; No has no
     * listener of its own.
     */
    public static void showResetQuestionDialog(Context context, BaseQuestionTiledLettersFragment questionFragment) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(R.string.reset_menu_item)
                .setContentText(R.string.are_you_sure)
                .setConfirmText(android.R.string.yes)
                .setConfirmClickListener(sweetAlertDialog -> {
                    questionFragment.reset();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .setCancelText(android.R.string.no)
                .show();
        Sounds.playShowPopup();
    }

    /**
     * The level name, score and perfect count come from quizLevel, while the bonus and the title
     * resource are supplied by the caller. One TextView variable is reused for each of the four
     * fields. No popup sound is played when this dialog opens.
     */
    public static void showLevelCompletedDialog(FragmentActivity activity, QuizLevel quizLevel, int titleResId, int bonusScore) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.level_completed_dialog, null);

        TextView txtText = dialogView.findViewById(R.id.level_completed_dialog_text);
        String levelName = Utils.getLevelName(activity, quizLevel);
        txtText.setText(activity.getString(R.string.level_completed_dialog_text, levelName));

        txtText = dialogView.findViewById(R.id.level_completed_dialog_stats_score);
        txtText.setText(activity.getString(R.string.level_completed_dialog_score, quizLevel.getTotalScore()));

        txtText = dialogView.findViewById(R.id.level_completed_dialog_stats_perfects);
        txtText.setText(activity.getString(R.string.level_completed_dialog_perfects, quizLevel.getPerfectsCount()));

        txtText = dialogView.findViewById(R.id.level_completed_dialog_bonus);
        txtText.setText(activity.getString(R.string.level_completed_dialog_bonus, bonusScore));

        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE, dialogView)
                .setTitleText(titleResId)
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
    }

    /**
     * Confirming runs these steps in order: reset GameState, delete the saved game through the
     * activity's game helper, queue the reset message, run the activity's doAfterResetGame hook,
     * dismiss, then finish the activity. The message goes through enqueueMessage rather than
     * toast, which is used elsewhere in this class.
     */
    public static void showResetGameDialog(BaseOptionsActivity activity) {
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(R.string.reset_game_alert_title)
                .setContentText(R.string.reset_game_warning)
                .setConfirmText(R.string.reset_game_alert_yes)
                .setConfirmClickListener(sweetAlertDialog -> {
                    GameState.resetGame(activity);
                    SavedGamesUtils.deleteGameSave(activity.getGameHelper());
                    ToastUtils.enqueueMessage(activity.getString(R.string.game_was_reset), ToastType.RESET);
                    activity.doAfterResetGame();
                    sweetAlertDialog.dismissWithAnimation();
                    activity.finish();
                })
                .setCancelText(android.R.string.no)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
        Sounds.playShowPopup();
    }

    public static void showInstructionsDialog(Context context) {
        // Content is left-aligned; the instruction text comes entirely from the
        // instructions_content resource.
        new SweetAlertDialog(context)
                .setTitleText(R.string.instructions_alert_title)
                .setContentText(R.string.instructions_content)
                .setContentAlignment(Gravity.LEFT)
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
        Sounds.playShowPopup();
    }

    public static void showAboutDialog(Context context) {
        new SweetAlertDialog(context)
                .setTitleText(R.string.about_alert_title)
                .setContentText(context.getString(R.string.about_content,
                        context.getString(R.string.app_name), Constants.APP_VERSION,
                        Constants.COPYRIGHT_YEAR,
                        context.getString(R.string.about_extras)))
                .setContentAlignment(Gravity.LEFT)
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
        Sounds.playShowPopup();
    }

    /**
     * The message resource must be a format string with one argument. That argument receives the
     * pluralised hint cost, for example the form for 2 when hintQuantity is 2.
     */
    public static void showHintAlert(Context context, int messageResId, int hintQuantity, SweetAlertDialog.OnSweetClickListener clickListener) {
        // OK runs the caller's clickListener and nothing else, so closing the dialog after OK is
        // left to that listener; Cancel dismisses with the button sound.
        new SweetAlertDialog(context)
                .setTitleText(R.string.use_hint_title)
                .setContentText(context.getString(messageResId,
                        context.getResources().getQuantityString(R.plurals.hint_cost_text, hintQuantity, hintQuantity)))
                .setCancelText(android.R.string.cancel)
                .setConfirmText(android.R.string.ok)
                .setConfirmClickListener(clickListener)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
        Sounds.playShowPopup();
    }

    public static void showQuestionInfoHint(Context context, String question, String hint) {
        // Only the hint's last line is styled bold and 1.2 times larger. For "Born in\n1879" the
        // newline is at index 7, so start is 8 and end is 12, covering "1879". With no newline,
        // lastIndexOf gives -1, start becomes 0, and the whole hint is styled.
        int start = hint.lastIndexOf("\n") + 1;
        int end = hint.length();

        SpannableString hintText = new SpannableString(hint);
        hintText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        hintText.setSpan(new RelativeSizeSpan(1.2f), start, end, 0);


        // The question text is used as the title, and the styled hint as the content.
        new SweetAlertDialog(context)
                .setTitleText(question)
                .setContentText(hintText)
                .showConfirmButton(false)
                .setCancelText(R.string.close)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .show();
        Sounds.playShowPopup();

    }

    /**
     * Adds one button per ShareMethod in array order, labelled by method.title. Each button calls
     * doShare with the activity and the question, plays the popup sound, then dismisses. Each
     * lambda captures its own loop variable, so every button shares with its own method. An empty
     * array leaves only Cancel.
     */
    public static void showShareDialog(Activity activity, QuizQuestion currentQuestion, ShareMethod[] shareMethods) {
        final SweetAlertDialog dialog = new SweetAlertDialog(activity)
                .setTitleText(R.string.share_via_text)
                .setCancelText(android.R.string.cancel)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .showCancelButton(true)
                .showConfirmButton(false);
        for (ShareMethod method : shareMethods) {
            dialog.addButton(method.title(activity), sweetAlertDialog -> {
                method.doShare(activity, currentQuestion);
                Sounds.playShowPopup();
                sweetAlertDialog.dismissWithAnimation();
            });
        }
        dialog.show();
        Sounds.playShowPopup();
    }

    /**
     * Yes runs the caller's signOutClickListener and no dismissal of its own, so closing the
     * dialog after sign-out is up to that listener.
     */
    public static void showSignOutDialog(Context context, SweetAlertDialog.OnSweetClickListener signOutClickListener) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(R.string.sign_out_alert_title)
                .setContentText(R.string.sign_out_warning)
                .setCancelText(android.R.string.no)
                .setCancelClickListener(sweetAlertDialog -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .setConfirmText(R.string.sign_out_button)
                .setConfirmClickListener(signOutClickListener)
                .show();
        Sounds.playShowPopup();
    }

    /**
     * Detects the Twitter app by package name. getApplicationInfo throws NameNotFoundException
     * when the package is not found, and that case maps to false.
     */
    private static boolean isTwitterAvailable(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.twitter.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * Works like checkGooglePlay: returns true when the Twitter app is found, otherwise shows an
     * error alert and returns false.
     */
    public static boolean checkTwitter(Context context) {
        if (isTwitterAvailable(context)) {
            return true;
        }
        showErrorAlert(context, R.string.share_twitter, R.string.twitter_required);
        return false;
    }

}
