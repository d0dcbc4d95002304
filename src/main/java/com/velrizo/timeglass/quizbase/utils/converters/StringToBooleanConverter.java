package com.velrizo.timeglass.quizbase.utils.converters;

import com.velrizo.timeglass.quizbase.game.storage.DeserializationValueConverter;

public class StringToBooleanConverter implements DeserializationValueConverter<Boolean>{

	StringToBooleanConverter() {
		super();
	}

	/**
	 * Reverses BooleanToStringConverter: "on" gives true and "0" gives false. Any other text, null
	 * included, gives null.
	 */
	@Override
	public Boolean convert(final String serializedValue) {
		if ("on".equals(serializedValue)) {
			return Boolean.TRUE;
		}
		if ("0".equals(serializedValue)) {
			return Boolean.FALSE;
		}
		return null;
	}
}
