/*
 * Static access to one shared instance of each converter. Callers either convert a value through
 * the static methods or fetch the string-to-boolean or string-to-integer converter object to pass
 * on elsewhere.
 */
package com.velrizo.timeglass.quizbase.utils.converters;

public class Converters {

	private static final BooleanToStringConverter BOOLEAN_TO_STRING = new BooleanToStringConverter();
	private static final StringToBooleanConverter STRING_TO_BOOLEAN = new StringToBooleanConverter();
	private static final StringToIntegerConverter STRING_TO_INTEGER = new StringToIntegerConverter();

	/**
	 * The private constructor blocks instantiation, so all use goes through the static members.
	 */
	private Converters() {
		super();
	}

	public static final String booleanToString(final Boolean source) {
		return BOOLEAN_TO_STRING.convert(source);
	}

	public static final Boolean stringToBoolean(final String source) {
		return STRING_TO_BOOLEAN.convert(source);
	}

	public static final Integer stringToInteger(final String source) {
		return STRING_TO_INTEGER.convert(source);
	}

	/**
	 * Returns the same shared instance on every call.
	 */
	public static final StringToBooleanConverter stringToBooleanConverter() {
		return STRING_TO_BOOLEAN;
	}

	public static final StringToIntegerConverter stringToIntegerConverter() {
		return STRING_TO_INTEGER;
	}
}
