/*
 * Parses a serialized string into an Integer during deserialization, using null for text that
 * cannot be parsed.
 */
package com.velrizo.timeglass.quizbase.utils.converters;

import com.velrizo.timeglass.quizbase.game.storage.DeserializationValueConverter;

import org.apache.commons.lang.math.NumberUtils;

public class StringToIntegerConverter implements DeserializationValueConverter<Integer>{

	StringToIntegerConverter() {
		super();
	}

	@Override
	public Integer convert(final String serializedValue) {
		// NumberUtils gives -1 for null or unparsable text, so an input of "-1" also yields null.
		final int integerValue = NumberUtils.toInt(serializedValue, -1);
		return integerValue == -1 ? null : integerValue;
	}
}
