/*
 * Maps a Boolean to the text "on" for true and "0" for false.
 */
package com.velrizo.timeglass.quizbase.utils.converters;

class BooleanToStringConverter {

	public String convert(final Boolean source) {
		return source ? "on" : "0";
	}
}
