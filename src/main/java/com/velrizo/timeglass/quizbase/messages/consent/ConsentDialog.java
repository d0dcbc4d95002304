/*
 * Shows a chain of non-cancelable SweetAlert dialogs in which the user picks personalized or
 * non-personalized ads. The main dialog either stores PERSONALIZED directly, opens a confirmation
 * dialog for NON_PERSONALIZED, or opens a partner details dialog. The back buttons of the latter
 * two rebuild the main dialog. A choice is saved through ConsentHelper.updateConsent and logged to
 * analytics, and the shared static isShowing flag tells ConsentHelper whether the flow is still
 * open.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;

public class ConsentDialog {

    /**
     * Set true by each of the three show methods and cleared only when the yes or agree button
     * records a choice; back buttons and link clicks leave it true.
     */
    private static boolean isShowing = false;

    /**
     * Builds and shows the first consent dialog; the lint suppression covers the getString calls
     * that pass app_name as a format argument.
     */
    @SuppressLint("StringFormatInvalid")
    public static void showAdsConsentDialog(final Activity activity) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.ads_consent_dialog, null);

        // The dialog's own confirm button is hidden, so only the buttons in the inflated layout
        // act.
        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, contentView)
                .setTitleText("")
                .showConfirmButton(false);

        // Yes stores PERSONALIZED, logs it and clears isShowing before closing, so the flow ends
        // here.
        contentView.findViewById(R.id.ads_consent_yes).setOnClickListener(view -> {
            ConsentHelper.updateConsent(ConsentStatus.PERSONALIZED);
            GoogleAnalyticsUtils.trackEvent(EventName.USE_PERSONALIZED_ADS);
            isShowing = false;
            Sounds.playButton();
            pDialog.cancel();
        });
        // No records nothing yet: it opens the confirmation dialog, which sets isShowing again,
        // and consent is stored only if the user agrees there.
        contentView.findViewById(R.id.ads_consent_no).setOnClickListener(view -> {
            showConfirmNonPersonalizedDialog(activity);
            Sounds.playButton();
            pDialog.cancel();
        });

        ((TextView) contentView.findViewById(R.id.ads_consent_bottom_text)).
                setText(activity.getString(R.string.ads_consent_bottom_text, activity.getString(R.string.app_name)));

        TextView bottomLinkButton = contentView.findViewById(R.id.ads_consent_bottom_link);
        bottomLinkButton.setText(activity.getString(R.string.ads_consent_bottom_link_text, activity.getString(R.string.app_name)));
        // This link replaces the dialog with the partner details one rather than opening a URL.
        bottomLinkButton.setOnClickListener(view -> {
            pDialog.cancel();
            Sounds.playButton();
            showPartnersDetailsDialog(activity);
        });

        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick an
        // option or the link.
        pDialog.setCancelable(false);
        pDialog.show();

        isShowing = true;
        Sounds.playButton();
    }

    /**
     * Shows partner information with links to the Google and app privacy policies; its back
     * button, the only way to close it, dismisses it and reopens the main dialog.
     */
    @SuppressLint("StringFormatInvalid")
    private static void showPartnersDetailsDialog(Activity activity) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.ads_consent_details_dialog, null);

        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, contentView)
                .setTitleText("")
                .setCancelText(R.string.ads_consent_nonp_button_back)
                .setCancelClickListener(sDialog -> {
                    sDialog.dismiss();
                    showAdsConsentDialog(activity);
                })

                .showConfirmButton(false);

        ((TextView) contentView.findViewById(R.id.ads_consent_details_text)).
                setText(activity.getString(R.string.ads_consent_details_text, activity.getString(R.string.app_name)));

        setupLinkButton(activity, contentView.findViewById(R.id.ads_consent_details_google),
                activity.getString(R.string.ads_consent_details_google),
                activity.getString(R.string.googlePrivacyPolicyUrl));

        // The details layout reuses the ads_consent_bottom_link id, here pointing at the app's own
        // privacy policy.
        setupLinkButton(activity, contentView.findViewById(R.id.ads_consent_bottom_link),
                activity.getString(R.string.ads_consent_usage_link_text, activity.getString(R.string.app_name)),
                activity.getString(R.string.privacyPolicyUrl));

        pDialog.setCancelable(false);
        pDialog.show();

        isShowing = true;
    }

    /**
     * Asks the user to confirm non-personalized ads; back returns to the main dialog without
     * storing anything, while agree stores NON_PERSONALIZED and ends the flow.
     */
    @SuppressLint("StringFormatInvalid")
    private static void showConfirmNonPersonalizedDialog(Activity activity) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.ads_consent_nonp_confirm_dialog, null);

        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, contentView)
                .setTitleText("")
                .setCancelText(R.string.ads_consent_nonp_button_back)
                .setCancelClickListener(sDialog -> {
                    sDialog.dismiss();
                    showAdsConsentDialog(activity);
                })

                .setConfirmText(R.string.ads_consent_nonp_button_agree)
                .setConfirmClickListener(sDialog -> {
                    ConsentHelper.updateConsent(ConsentStatus.NON_PERSONALIZED);
                    GoogleAnalyticsUtils.trackEvent(EventName.USE_NON_PERSONALIZED_ADS);
                    Sounds.playButton();
                    isShowing = false;
                    sDialog.dismiss();
                });

        ((TextView) contentView.findViewById(R.id.ads_consent_nonp_text)).
                setText(activity.getString(R.string.ads_consent_nonp_text, activity.getString(R.string.app_name)));

        setupLinkButton(activity, contentView.findViewById(R.id.ads_consent_bottom_link),
                activity.getString(R.string.ads_consent_usage_link_text, activity.getString(R.string.app_name)),
                activity.getString(R.string.privacyPolicyUrl));

        pDialog.setCancelable(false);
        pDialog.show();

        isShowing = true;
    }

    /**
     * A click opens the URL but leaves the current dialog showing.
     */
    private static void setupLinkButton(Activity activity, TextView linkButton, String text, String link) {
        linkButton.setText(text);
        linkButton.setOnClickListener(view -> {
            openUrl(activity, link);
            Sounds.playButton();
        });
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it, usually a browser.
     */
    private static void openUrl(Activity activity, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    /**
     * Read by ConsentHelper so a new consent check does not stack a second dialog on top of one
     * already open.
     */
    public static boolean isShowing() {
        return isShowing;
    }
}
