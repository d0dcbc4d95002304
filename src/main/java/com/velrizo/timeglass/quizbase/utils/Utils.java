/*
 * Static helpers used across the quiz: device and Play services checks, answer-letter sorting,
 * level names, hashing and country detection. Country detection tries the SIM, then the CDMA home
 * operator code mapped through MccTable, then the default locale, and returns the code uppercased.
 * The collator is created lazily and shared, while the digest is kept per thread.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.instantapps.InstantApps;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("WeakerAccess")
public class Utils {

    private static Collator collator;
    private static Pattern TRANSLATABLE_LOCAL_LEVEL_NAME = Pattern.compile("^@.*");

    /**
     * Each thread gets its own MD5 instance, because one instance accumulates input between calls;
     * digest() resets it for the next call.
     */
    private static final ThreadLocal<MessageDigest> MESSAGE_DIGEST = new ThreadLocal<MessageDigest>() {
        @Override
        protected MessageDigest initialValue() {
            try {
                return java.security.MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    };

    /**
     * Hard-wired to false, so a branch guarded by this never runs.
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isEmulator() {
        List<String> emulators = Arrays.asList("google_sdk_x86", "google_sdk_x86_64", "sdk_phone_x86", "sdk_phone_x86_64",
                "sdk_gphone_x86", "sdk_gphone_x86_64", "sdk_google_phone_x86", "sdk_google_phone_x86_64");
        // Only an exact match on Build.PRODUCT counts, so any other emulator image name is treated
        // as a real device.
        return emulators.contains(android.os.Build.PRODUCT);
    }

    /**
     * All three must hold: the HAS_GAME_SERVICES constant, a SUCCESS status from Play services,
     * and an installed Play Games package.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        if (!Constants.HAS_GAME_SERVICES) {
            return false;
        }
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            return false;
        }

        return isGooglePlayGamesInstalled(context);
    }

    private static boolean isGooglePlayGamesInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.play.games", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int percentage(int current, int max) {
        // Integer division truncates, so 2 of 3 gives 66, not 67. A zero max returns 0 instead of
        // dividing by zero.
        return max == 0 ? 0 : current * 100 / max;
    }

    public static String getDifficultyImage(QuizQuestion question) {
        // Builds a drawable name such as lv3, or lv3c when the question of difficulty 3 is
        // completed.
        return "lv" + question.getDifficulty() + (question.isCompleted() ? "c" : "");
    }

    public static void updateFullscreen(Window window) {
        if (GameState.isFullscreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static Collator getCollator() {
        if (collator == null) {
            // TERTIARY strength keeps case and accent differences, so letters that differ only by
            // these still compare as different.
            collator = Collator.getInstance(Constants.ANSWER_LOCALE);
            collator.setStrength(Collator.TERTIARY);
        }
        return collator;
    }

    /**
     * Returns a new list ordered by the answer locale's collation rules rather than by char code.
     * The input list is unchanged, and an empty list gives an empty result.
     */
    public static List<Character> sortCharacters(List<Character> characters) {
        String[] charactersAsString = new String[characters.size()];
        int i = 0;
        for (Character c : characters) {
            charactersAsString[i] = String.valueOf(c);
            i++;
        }
        Arrays.sort(charactersAsString, getCollator());

        List<Character> sortedCharacters = new ArrayList<>(characters.size());
        for (String s : charactersAsString) {
            sortedCharacters.add(s.charAt(0));
        }

        return sortedCharacters;
    }

    public static void copyArray(Object[] from, Object[] to, String name) {
        try {
            // Lengths must match unless from is empty. For example, from of 3 and to of 5 only
            // logs and leaves to untouched, while an empty from copies nothing.
            if (from.length > 0 && from.length != to.length) {
                Logger.log("Array 'from'=" + from.length + " doesn't match 'to'=" + to.length + " for " + name);
                return;
            }
            System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
        } catch (Exception e) {
            // Exceptions, such as a null array or an element of the wrong type for to, are
            // reported rather than thrown.
            GoogleAnalyticsUtils.trackBug("Error in copy array", e);
        }
    }

    public static String md5(String in) {
        // Hashes the bytes in the platform default charset. The 16-byte digest becomes 22 URL-safe
        // Base64 characters, with no padding or line breaks.
        return Base64.encodeToString(MESSAGE_DIGEST.get().digest(in.getBytes()), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String getLevelName(Context context, QuizLevel quizLevel) {
        return getLevelName(context, quizLevel, null);
    }

    public static String getFullLevelName(Context context, QuizLevel quizLevel) {
        // Classic mode uses the level_name template; every other mode uses the expert template.
        return getLevelName(context, quizLevel, quizLevel.getGameMode().isClassic() ? R.string.level_name : R.string.level_expert_name);
    }

    public static String getLevelName(Context context, QuizLevel quizLevel, Integer levelNameTemplate) {
        String levelName = quizLevel.getLevelName();
        // A name starting with @ is split on whitespace. The first token is looked up as a string
        // resource, and the second token, or an empty string when there is none, is its format
        // argument. Other names take the template if one is given, else they are returned as they
        // are.
        if (TRANSLATABLE_LOCAL_LEVEL_NAME.matcher(levelName).matches()) {
            String[] parts = StringUtils.split(levelName);
            return removeTrailingNbsp(context.getString(getResourceByName(context, parts[0], "string"), parts.length == 1 ? "" : parts[1]));
        }
        if (levelNameTemplate != null) {
            return context.getString(levelNameTemplate, levelName);
        }
        return levelName;
    }

    private static String removeTrailingNbsp(String s) {
        // Drops at most one trailing no-break space, so a string ending in two keeps one.
        return s.substring(0, s.endsWith("\u00A0") ? s.length() - 1 : s.length());
    }

    public static int getResourceByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Kills the process when the activity has no resources while the app is being replaced.
     */
    public static void checkAppReplacingState(Activity activity) {
        if (activity.getResources() == null) {
            GoogleAnalyticsUtils.trackBug("App is replacing: getResources is null. Kill process");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static String readPhoneCountryCode(Context context) {
        if (isEmulator()) {
            return readCountryFromLocale();
        }

        String country = readCountryCodeFromSim(context);
        if (country == null) {
            country = readCountryCodeFromCDMA();
        }
        if (country == null) {
            // The locale's country can be empty, so this fallback may return an empty string.
            country = readCountryFromLocale();
            Logger.log("Cannot establish country code, reverting to default locale: %s", country);
            GoogleAnalyticsUtils.trackEvent(EventName.COUNTRY, "Country unknown, reverting to default");
        }
        return country;
    }

    private static String readCountryCodeFromSim(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryCode = telephonyManager.getSimCountryIso();
            if (StringUtils.isNotBlank(simCountryCode)) {
                GoogleAnalyticsUtils.trackEvent(EventName.COUNTRY, "Country from SIM");
                return simCountryCode.toUpperCase();
            }
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception resolving simCountryCode", e);
        }
        return null;
    }

    private static String readCountryCodeFromCDMA() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. The class object
            // is passed as the receiver, which a static method ignores.
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertyClass.getMethod("get", new Class<?>[]{String.class});
            Object[] params = new Object[]{"ro.cdma.home.operator.numeric"};
            String cdmaNumeric = (String) get.invoke(systemPropertyClass, params);

            if (StringUtils.isBlank(cdmaNumeric)) {
                return null;
            }

            // The first three digits are the mobile country code; for example, 310 maps to us
            // through MccTable. A value shorter than three chars, non-digits or any other failure
            // ends in the catch and yields null.
            String cdmaCountryCode = cdmaNumeric.substring(0, 3);
            if (StringUtils.isNotBlank(cdmaCountryCode)) {
                String cdmaCountry = MccTable.getCountryForMcc(Integer.valueOf(cdmaCountryCode));
                GoogleAnalyticsUtils.trackEvent(EventName.COUNTRY, "Country from CDMA: " + cdmaCountry);
                return cdmaCountry.toUpperCase();
            }
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception resolving CDMACountryCode", e);
        }
        return null;
    }

    private static String readCountryFromLocale() {
        return Locale.getDefault().getCountry().toUpperCase();
    }

    public static void disableAccelerationForProblematicDevices(View view) {
        if (isEmulator()) {
            return;
        }

        List<String> problematicDevices = Arrays.asList("starqltesq", "star2qltesq", "starqlteue", "star2qlteue");
        // The listed products, and every device on KitKat (API 19), switch this view to software
        // rendering. The emulator check above returns first, even on KitKat.
        if (problematicDevices.contains(android.os.Build.PRODUCT) || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static boolean isDemo(Context context) {
        return context.getResources().getBoolean(R.bool.const_is_demo);
    }

    public static boolean showInstallPrompt(Activity activity) {
        Uri webPageUrl = Uri.parse("https://quiz.example/menu");
        Intent postInstallIntent = new Intent("action", webPageUrl);
        // The event is recorded before the prompt, with the activity's class name as its label.
        // The method returns whatever InstantApps.showInstallPrompt returns.
        GoogleAnalyticsUtils.trackEvent(EventName.INSTALL_PROMPT, activity.getLocalClassName());
        return InstantApps.showInstallPrompt(activity, postInstallIntent, 1234, "picture-quiz-logos-instant-app");
    }
}
