package com.velrizo.timeglass.quizbase.game.storage;

/**
 * Turns one stored text value back into its typed value.
 */
public interface DeserializationValueConverter<T> {

	T convert(String serializedValue);
}
