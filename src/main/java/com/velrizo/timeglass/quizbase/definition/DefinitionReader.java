package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import java.util.List;

/**
 * Reads the level definitions of one game from a raw resource.
 */
public interface DefinitionReader {

    List<LevelDefinition> read(Context context, int rawResId);
}
