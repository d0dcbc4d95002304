/*
 * Each tracked event is defined here with its category and the display text sent to the trackers.
 * GoogleAnalyticsUtils.trackEvent sends the category text as the event category and the event text
 * as the action.
 */
package com.velrizo.timeglass.quizbase.analytics;

/**
 * Enum class defining events that will be reported to various trackers
 * @see GoogleAnalyticsUtils
 */
public enum EventName {
	
	GAME_COMPLETED(EventCategory.GAME, "Game completed"),
	EXPERT_GAME_COMPLETED(EventCategory.GAME, "Expert game completed"),
	EXPERT_GAME_UNLOCKED(EventCategory.GAME, "Expert game unlocked"),
	ACHIEVEMENT(EventCategory.GAME, "Unlockable achievement"),
	SHOW_PUZZLE(EventCategory.GAME, "Show puzzle"),
	SOLVED_PUZZLE(EventCategory.GAME, "Solved puzzle"),
	REVEALED_PUZZLE(EventCategory.GAME, "Revealed puzzle"),
	/**
	 * This event is filed under HINT, the same category that trackHintUsed uses for hints, so
	 * out-of-hints reports and hint usage are grouped together.
	 */
	OUT_OF_HINTS(EventCategory.HINT, "Out of hints"),
	/**
	 * Settings events carry the new setting value in the value argument of trackEvent.
	 */
	VIBRATIONS(EventCategory.SETTINGS, "Vibrations"),
	SOUNDS(EventCategory.SETTINGS, "Sounds"),
	FULL_SCREEN(EventCategory.SETTINGS, "Full screen"),
	COUNTRY(EventCategory.SETTINGS, "Country"),
	FB_SHARE(EventCategory.SHARE, "Facebook share"),
	FB_SHARE_ERROR(EventCategory.SHARE, "Facebook link share error"),
	PLUS_SHARE_START(EventCategory.SHARE, "Google+ share start"),
	PLUS_SHARE_FINISHED(EventCategory.SHARE, "Google+ share finished"),
	PLUS_SHARE_CANCEL(EventCategory.SHARE, "Google+ share cancelled"),
	PLUS_SHARE_ERROR(EventCategory.SHARE, "Google+ share error"),
	TWITTER_SHARE_START(EventCategory.SHARE, "Twitter share start"),
	TWITTER_SHARE_FINISHED(EventCategory.SHARE, "Twitter share finished"),
	TWITTER_SHARE_CANCEL(EventCategory.SHARE, "Twitter share cancelled"),
	TWITTER_SHARE_ERROR(EventCategory.SHARE, "Twitter share error"),
	OTHER_SHARE(EventCategory.SHARE, "Other share"),
	OTHER_SHARE_ERROR(EventCategory.SHARE, "Other share cancelled or error"),
	RATE(EventCategory.APPSTORE, "Rate"),
	MORE_GAMES(EventCategory.APPSTORE, "More games"),
	INVITE(EventCategory.APPSTORE, "Invite friends"),
	INVITE_ERROR(EventCategory.APPSTORE, "Invite friends error"),
	INSTALL_PROMPT(EventCategory.APPSTORE, "Install full prompt"),
	/**
	 * Clicks on the house banners that AdUtils shows as fallbacks, together with rewarded-video
	 * and interstitial displays, are all counted under ADS.
	 */
	MORE_GAMES_BANNER(EventCategory.ADS, "More games banner clicked"),
	BOOKING_COM_BANNER(EventCategory.ADS, "Booking.com banner clicked"),
	REWARDED_VIDEO_OUT_OF_HINTS(EventCategory.ADS, "Show rewarded video - out of hints"),
	REWARDED_VIDEO_MAIN_MENU(EventCategory.ADS, "Show rewarded video - main menu"),
	REWARDED_VIDEO_HINTS_MENU(EventCategory.ADS, "Show rewarded video - hints menu"),
	INTERSTITIAL(EventCategory.ADS, "Show interstitial ad"),
	/**
	 * These DEBUG entries share the same channels as the other events, so they show up next to
	 * gameplay data.
	 */
	ON_DESTROY_IMAGE(EventCategory.DEBUG, "Destroy drawable"),
	ADAPTER_CONTENT_CHANGED(EventCategory.DEBUG, "Adapter content changed"),
	/**
	 * Consent events record when the consent form was shown and which kind of ads the user chose.
	 */
	SHOW_CONSENT_FORM_ON_START(EventCategory.CONSENT, "Show consent form on start"),
	SHOW_CONSENT_FORM_ON_DEMAND(EventCategory.CONSENT, "Show consent form on demand"),
	USE_PERSONALIZED_ADS(EventCategory.CONSENT, "Use personalized ads"),
	USE_NON_PERSONALIZED_ADS(EventCategory.CONSENT, "Use non-personalized ads"),
	;
	
	/**
	 * This text becomes the Google Analytics action and the Firebase item name. Changing it splits
	 * the reports for the event between the old text and the new one.
	 */
	private final String text;
	private final EventCategory category;
	
	/**
	 * The category comes first and the text second, matching the order used in the constants
	 * above.
	 */
	EventName(EventCategory category, String text) {
		this.text = text;
		this.category = category;
	}
	
	public String getText() {
		return text;
	}
	
	public EventCategory getCategory() {
		return category;
	}
}
