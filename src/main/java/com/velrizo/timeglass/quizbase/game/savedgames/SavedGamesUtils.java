/*
 * Keeps game progress in a single cloud snapshot named by SAVE_KEY through the Play Games
 * SnapshotsClient. Each public entry point gets the client from GameHelper, opens the snapshot
 * asynchronously and hands the resulting task to a load, save or delete handler; exceptions caught
 * along the way are reported to analytics rather than thrown to the caller. Saving encodes
 * GameState as "key=value|" text and commits it with the completed-question count as progress.
 * Loading parses that text into a SavedGame and applies it to GameState. The static gameLoaded
 * flag turns loadGame into a no-op after one successful load until resetGameLoaded is called.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class SavedGamesUtils {

	private static final String SAVE_KEY = "save";

	private static final String KV_SEPARATOR = "=";

	private static final String ENTRIES_SEPARATOR = "|";

	/**
	 * Bounds re-saves after conflict resolution: at retries 0, 1 and 2 the continuation saves
	 * again, and at 3 it throws instead.
	 */
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

	/**
	 * Set only after a snapshot has been applied; shared by all callers, so a successful load
	 * blocks further loads until resetGameLoaded.
	 */
	private static boolean gameLoaded = false;

	public static void resetGameLoaded() {
		gameLoaded = false;
	}

	public static void loadGame(GameHelper gameHelper) {
		if (gameLoaded) {
			return;
		}
		SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
		// A null client is treated as not connected, and the call does nothing.
		if (snapshotsClient == null) {
			Logger.log("SavedResultsUtils: cannot load game - not connected");
			return;
		}
		Logger.log("SavedResultsUtils: Trying to load online results");
		openSnapshot(snapshotsClient, task -> loadGameInternal(task, snapshotsClient));
	}

	public static void saveGame(GameHelper gameHelper) {
		SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
		if (snapshotsClient == null) {
			Logger.log("SavedResultsUtils: cannot save game - not connected");
			return;
		}
		openSnapshot(snapshotsClient, task -> saveGameInternal(task, snapshotsClient, 0));
	}

	public static void deleteGameSave(GameHelper gameHelper) {
		SnapshotsClient snapshotsClient = getSnapshotsClient(gameHelper);
		if (snapshotsClient == null) {
			Logger.log("SavedResultsUtils: cannot delete game - not connected");
			return;
		}
		openSnapshot(snapshotsClient, task -> deleteGameInternal(task, snapshotsClient));
	}

	private static SnapshotsClient getSnapshotsClient(GameHelper gameHelper) {
		return gameHelper.getSnapshotsClient();
	}

	private static void loadGameInternal(Task<SnapshotsClient.DataOrConflict<Snapshot>> task,
			SnapshotsClient snapshotsClient) {
		try {
			// getResult throws if opening failed; the catch reports it and leaves gameLoaded
			// false, so a later loadGame tries again.
			Snapshot snapshot = task.getResult().getData();
			long modifiedTime = snapshot.getMetadata().getLastModifiedTimestamp();
			// check if the save game is old
			if (GameState.getLastGameReset() > modifiedTime) {
				// the game is old, lets delete it
				Logger.log("SavedGameUtils: Old game, must try to delete game again!");
				// A save older than the last local game reset is never applied; it is closed
				// without writing and then deleted.
				snapshotsClient.discardAndClose(snapshot);
				deleteSnapshot(snapshotsClient, snapshot.getMetadata());
				return;
			}
			byte[] data = snapshot.getSnapshotContents().readFully();
			snapshotsClient.discardAndClose(snapshot);
			SavedGame savedGame = readGameSave(data);
			GameState.applySavedGame(savedGame);
			Logger.log("SavedGameUtils: Game loaded!");
			gameLoaded = true;
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error loading online results", e);
		}
	}

	private static void saveGameInternal(Task<SnapshotsClient.DataOrConflict<Snapshot>> task,
			SnapshotsClient snapshotsClient, int retries) {
		try {
			// Serialized before looking at the open result, so a serialization failure aborts the
			// save without touching the snapshot.
			ByteArrayOutputStream out = serializeGame();
			SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

			if (dataOrConflict.isConflict()) {
				resolveConflict(dataOrConflict.getConflict(), snapshotsClient, retries);
			} else {
				Snapshot snapshot = dataOrConflict.getData();
				snapshot.getSnapshotContents().writeBytes(out.toByteArray());
				// This progress value is what RESOLUTION_POLICY_HIGHEST_PROGRESS and
				// resolveConflict compare; with 40 completed questions the snapshot records 40.
				commitSnapshot(snapshotsClient, snapshot, new SnapshotMetadataChange.Builder()
						.fromMetadata(snapshot.getMetadata())
						.setProgressValue(GameState.getTotalCompletedQuestions())
						.build());
			}
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error saving online results", e);
		}
	}

	private static void resolveConflict(SnapshotsClient.SnapshotConflict snapshotConflict,
			SnapshotsClient snapshotsClient, int retries) {
		Snapshot server = snapshotConflict.getSnapshot();
		Snapshot local = snapshotConflict.getConflictingSnapshot();

		// Resolve the conflict by selecting the snapshot with the higher progress.
		Snapshot snapshot = server.getMetadata().getProgressValue() > local.getMetadata().getProgressValue() ? server : local;

		// Ties go to the local snapshot, because the comparison is strictly greater: progress 40
		// on both sides keeps local.
		Task<SnapshotsClient.DataOrConflict<Snapshot>> task = snapshotsClient.resolveConflict(
				snapshotConflict.getConflictId(), snapshot);
		// The continuation runs even if resolution failed; then getResult throws inside
		// saveGameInternal, where it is caught and reported.
		task.continueWithTask(resolvedTask -> {
			if (retries >= MAX_SNAPSHOT_RESOLVE_RETRIES) {
				// We've retried when resolving the conflict and failed enough times -- something is wrong.
				throw new RuntimeException(String.format(
						"Could not resolve snapshot conflicts of local %s and server %s ", local,
						server));
			}
			// Save again; a further conflict is resolved recursively.
			saveGameInternal(resolvedTask, snapshotsClient, retries + 1);
			Logger.log("SavedGameUtils: resolved conflict of local %s and server %s to %s", local, server, snapshot);
			return null;
		});
	}

	private static void deleteGameInternal(Task<SnapshotsClient.DataOrConflict<Snapshot>> task,
			SnapshotsClient snapshotsClient) {
		try {
			Snapshot snapshot = task.getResult().getData();
			snapshotsClient.discardAndClose(snapshot);
			deleteSnapshot(snapshotsClient, snapshot.getMetadata());
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("SavedResultsUtils: Error deleting online results", e);
		}
	}

	private static void openSnapshot(SnapshotsClient client,
			OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> openListener) {
		try {
			// The true argument creates the snapshot if none exists, so a first save writes a new
			// one. The complete listener also fires on failure, which is why each handler calls
			// getResult inside a try.
			client.open(SAVE_KEY, true, SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS)
					.addOnCompleteListener(openListener)
					.addOnCanceledListener(() -> Logger.log("SavedGameUtils: openSnapshot cancelled"))
					.addOnFailureListener(
							e -> GoogleAnalyticsUtils.trackBug("SavedGameUtils: exception in openSnapshot", e));
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("Open snapshot failed", e);
		}
	}

	private static void commitSnapshot(SnapshotsClient snapshotsClient, Snapshot snapshot,
			SnapshotMetadataChange metadataChange) {
		try {
			snapshotsClient.commitAndClose(snapshot, metadataChange)
					.addOnCompleteListener(task -> Logger.log("SavedGameUtils: commitSnapshot completed"))
					.addOnCanceledListener(() -> Logger.log("SavedGameUtils: commitSnapshot cancelled"))
					.addOnFailureListener(
							e -> GoogleAnalyticsUtils.trackBug("SavedGameUtils: exception in commitSnapshot", e));

		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("Commit snapshot failed", e);
		}
	}

	private static void deleteSnapshot(SnapshotsClient snapshotsClient, SnapshotMetadata metadata) {
		try {
			snapshotsClient.delete(metadata)
					.addOnCompleteListener(task -> Logger.log("SavedGameUtils: deleteSnapshot completed"))
					.addOnCanceledListener(() -> Logger.log("SavedGameUtils: deleteSnapshot cancelled"))
					.addOnFailureListener(
							e -> GoogleAnalyticsUtils.trackBug("SavedGameUtils: exception in deleteSnapshot", e));

		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("Delete snapshot failed", e);
		}
	}

	private static SavedGame readGameSave(byte[] data) {
		// Decoded with the platform default charset, the same default IOUtils.write uses in
		// serializeGame.
		String input = new String(data);
		HashMap<String, String> entries = new LinkedHashMap<>();

		// StringUtils.split drops empty tokens between adjacent separators, so only
		// whitespace-only entries reach the blank check.
		String[] serializedEntries = StringUtils.split(input, ENTRIES_SEPARATOR);
		for (String entry : serializedEntries) {
			if (StringUtils.isBlank(entry)) {
				Logger.log("SavedGameUtils: Blank value???");
			} else {
				// An entry without "=" makes kv[1] throw, which aborts the whole load in
				// loadGameInternal. A value containing "=" keeps only its first part, and a
				// repeated key keeps the last value.
				String[] kv = StringUtils.split(entry, KV_SEPARATOR);
				entries.put(kv[0], kv[1]);
			}
		}
		return new SavedGame(entries);
	}

	private static ByteArrayOutputStream serializeGame() throws IOException {
		// store the game as key=value| entries: general state first, then two entries per question
		ByteArrayOutputStream out = new ByteArrayOutputStream(256000);
		IOUtils.write(makeEntry(Constants.TOTAL_COMPLETED_QUESTIONS, GameState.getTotalCompletedQuestions()), out);
		IOUtils.write(makeEntry(Constants.TRIES, GameState.getTries()), out);
		IOUtils.write(makeEntry(Constants.PERFECT_TRIES, GameState.getPerfectTries()), out);
		IOUtils.write(makeEntry(Constants.HINTS_AVAILABLE, GameState.getHintsAvailable()), out);
		IOUtils.write(makeEntry(Constants.HINTS_USED, GameState.getHintsUsed()), out);
		IOUtils.write(makeEntry(Constants.HINTS_PROGRESS, GameState.getScoreProgressForNextHint()), out);

		for (QuizQuestion question : GameState.getAllGameQuestions()) {
			IOUtils.write(makeQuestionEntry(question), out);
		}
		if (Utils.isDebug()) {
			Logger.log("SavedGameUtils: Serialized game: " + out.toString());
		} else {
			Logger.log("SavedGameUtils: Serialized game");
		}
		return out;
	}

	private static String makeQuestionEntry(QuizQuestion question) {
		// Each question adds two entries, a state entry and a solution entry, each under its own
		// DTO's key for that question.
		String s = makeEntry(QuestionStateDto.getQuestionKey(question),
				new QuestionStateDto(question.getState()).encodeState());
		s += makeEntry(QuestionSolutionDto.getQuestionKey(question),
				new QuestionSolutionDto(question.isCompleted(), question.getState().isPerfect(),
						question.getState().getScore()).encodeState());
		return s;
	}

	private static String makeEntry(String key, int value) {
		return makeEntry(key, String.valueOf(value));
	}

	private static String makeEntry(String key, String value) {
		// Key "k" and value 5 give "k=5|"; the trailing separator lets entries be concatenated
		// directly, and keys or values holding "=" or "|" would be split apart by readGameSave.
		return key + KV_SEPARATOR + value + ENTRIES_SEPARATOR;
	}
}
