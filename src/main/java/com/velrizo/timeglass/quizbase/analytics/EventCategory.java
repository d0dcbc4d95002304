package com.velrizo.timeglass.quizbase.analytics;

/**
 * Enum class defining the categories that group tracked events
 * @see EventName
 */
public enum EventCategory {

	/**
	 * The text is reported as the event category. Changing a string changes what gets reported
	 * from then on.
	 */
	GAME("Game"),
	HINT("Hint"),
	SETTINGS("Settings"),
	SHARE("Share"),
	APPSTORE("App store"),
	ADS("Ads"),
	DEBUG("Debug"),
	CONSENT("Consent"),
	;

	private final String text;

	EventCategory(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
