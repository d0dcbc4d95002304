package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a UTF-8 JSON array of levels, for example
 * [{"id": "Africa", "customBackground": "lvl_af", "questions": [{"image": "kenya", "answer":
 * "Kenya", "info": "...", "difficulty": 2}]}]. Only customBackground is optional. A file that
 * cannot be read or parsed throws a RuntimeException, so a broken build fails on start.
 */
public class PlainJsonDefinitionReader implements DefinitionReader {

    private static final String LEVEL_ID = "id";
    private static final String LEVEL_CUSTOM_BACKGROUND = "customBackground";
    private static final String LEVEL_QUESTIONS = "questions";
    private static final String QUESTION_IMAGE = "image";
    private static final String QUESTION_ANSWER = "answer";
    private static final String QUESTION_INFO = "info";
    private static final String QUESTION_DIFFICULTY = "difficulty";

    @Override
    public List<LevelDefinition> read(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            JSONArray levelsJson = new JSONArray(IOUtils.toString(in, StandardCharsets.UTF_8));
            List<LevelDefinition> levels = new ArrayList<>(levelsJson.length());
            for (int i = 0; i < levelsJson.length(); i++) {
                levels.add(readLevel(levelsJson.getJSONObject(i)));
            }
            return levels;
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Cannot read level definitions from raw resource " + rawResId, e);
        }
    }

    private LevelDefinition readLevel(JSONObject levelJson) throws JSONException {
        JSONArray questionsJson = levelJson.getJSONArray(LEVEL_QUESTIONS);
        List<QuestionDefinition> questions = new ArrayList<>(questionsJson.length());
        for (int i = 0; i < questionsJson.length(); i++) {
            questions.add(readQuestion(questionsJson.getJSONObject(i)));
        }
        // isNull is true for a missing key as well as for an explicit null.
        String customBackground = levelJson.isNull(LEVEL_CUSTOM_BACKGROUND) ? null : levelJson.getString(LEVEL_CUSTOM_BACKGROUND);
        return new LevelDefinition(levelJson.getString(LEVEL_ID), customBackground, questions);
    }

    private QuestionDefinition readQuestion(JSONObject questionJson) throws JSONException {
        return new QuestionDefinition(questionJson.getString(QUESTION_IMAGE), questionJson.getString(QUESTION_ANSWER),
                questionJson.getString(QUESTION_INFO), questionJson.getInt(QUESTION_DIFFICULTY));
    }
}
