// Stand-in for play-services-games, which is not served and needs the game server: keeps each
// account's saved games for the life of the process, as the server would. An opened snapshot is a
// copy; its contents reach the stored one only on commitAndClose. It stays held until
// commitAndClose or discardAndClose, and while it is held the same snapshot cannot be opened again.
// With one process there are no concurrent writers, so open never reports a conflict.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient {

    private static final String TAG = "SnapshotsClient";

    /** Resolves a conflict in favour of the snapshot with the higher progress value. */
    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 4;

    /** The status code the server gives for a missing snapshot. */
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    /** The status code the server gives while the snapshot's contents are held by an earlier open. */
    private static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;

    /** account name -> snapshot name -> stored snapshot */
    private static final Map<String, Map<String, Stored>> SAVES = new HashMap<>();

    /** account name + "/" + snapshot name of each snapshot held open by this process */
    private static Set<String> held = new HashSet<>();

    private final String accountName;

    SnapshotsClient(GoogleSignInAccount account) {
        this.accountName = account.getEmail();
    }

    /**
     * Opens a copy of the stored snapshot. A missing one is created empty when asked, otherwise
     * the task fails. The conflict policy is unused: no conflict can arise here.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        Stored stored;
        synchronized (SAVES) {
            Map<String, Stored> saves = saves();
            stored = saves.get(name);
            if (stored == null) {
                if (!createIfNotFound) {
                    return Tasks.forException(notFound(name));
                }
                stored = new Stored(new byte[0], System.currentTimeMillis(), 0);
                saves.put(name, stored);
                Log.d(TAG, accountName + " created snapshot " + name);
            }
            if (!held.add(accountName + "/" + name)) {
                return Tasks.forException(new ApiException(new Status(STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE,
                        "snapshot is still open: " + name)));
            }
            return Tasks.forResult(new DataOrConflict<>(new OpenSnapshot(name, stored), null));
        }
    }

    /**
     * Stores the snapshot's contents with the current time and the change's progress value. The
     * snapshot is closed afterwards.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        if (!(snapshot instanceof OpenSnapshot) || ((OpenSnapshot) snapshot).closed) {
            return Tasks.forException(new IllegalStateException("snapshot is not open: " + snapshot));
        }
        OpenSnapshot open = (OpenSnapshot) snapshot;
        open.closed = true;
        synchronized (SAVES) {
            held.remove(accountName + "/" + open.metadata.name);
            Map<String, Stored> saves = saves();
            Stored previous = saves.get(open.metadata.name);
            long progress = change.getProgressValue() != null ? change.getProgressValue()
                    : previous != null ? previous.progress : open.metadata.progress;
            Stored stored = new Stored(open.data, System.currentTimeMillis(), progress);
            saves.put(open.metadata.name, stored);
            Log.d(TAG, accountName + " committed snapshot " + open.metadata.name + ", "
                    + stored.data.length + " bytes, progress " + progress);
            return Tasks.forResult(new Metadata(open.metadata.name, stored));
        }
    }

    /**
     * Closes the snapshot without storing its contents.
     */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        OpenSnapshot open = (OpenSnapshot) snapshot;
        open.closed = true;
        synchronized (SAVES) {
            held.remove(accountName + "/" + open.metadata.name);
        }
        return Tasks.forResult(null);
    }

    /**
     * Removes the stored snapshot; the task gives its name.
     */
    public Task<String> delete(SnapshotMetadata metadata) {
        String name = metadata.getUniqueName();
        synchronized (SAVES) {
            if (saves().remove(name) == null) {
                return Tasks.forException(notFound(name));
            }
        }
        Log.d(TAG, accountName + " deleted snapshot " + name);
        return Tasks.forResult(name);
    }

    /**
     * Keeps the given snapshot's contents as the stored ones and opens it again.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        if (!(snapshot instanceof OpenSnapshot)) {
            return Tasks.forException(new IllegalArgumentException("unknown snapshot: " + snapshot));
        }
        OpenSnapshot open = (OpenSnapshot) snapshot;
        synchronized (SAVES) {
            Stored stored = new Stored(open.data, System.currentTimeMillis(), open.metadata.progress);
            saves().put(open.metadata.name, stored);
            Log.d(TAG, accountName + " resolved conflict " + conflictId + " with " + open.metadata.name);
            return Tasks.forResult(new DataOrConflict<>(new OpenSnapshot(open.metadata.name, stored), null));
        }
    }

    private Map<String, Stored> saves() {
        return SAVES.computeIfAbsent(accountName, k -> new HashMap<>());
    }

    private static ApiException notFound(String name) {
        return new ApiException(new Status(STATUS_SNAPSHOT_NOT_FOUND, "snapshot not found: " + name));
    }

    /**
     * Either the opened data or, when two saves clash, the conflict to resolve.
     */
    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        private DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    /**
     * The server's and the local version of a clashing save.
     */
    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        private SnapshotConflict(Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }

    /** What the server holds for one snapshot. */
    private static final class Stored {
        final byte[] data;
        final long lastModified;
        final long progress;

        Stored(byte[] data, long lastModified, long progress) {
            this.data = data.clone();
            this.lastModified = lastModified;
            this.progress = progress;
        }
    }

    private static final class Metadata implements SnapshotMetadata {
        final String name;
        final long lastModified;
        final long progress;

        Metadata(String name, Stored stored) {
            this.name = name;
            this.lastModified = stored.lastModified;
            this.progress = stored.progress;
        }

        @Override
        public String getUniqueName() {
            return name;
        }

        @Override
        public long getLastModifiedTimestamp() {
            return lastModified;
        }

        @Override
        public long getProgressValue() {
            return progress;
        }
    }

    private static final class OpenSnapshot implements Snapshot, SnapshotContents {
        final Metadata metadata;
        byte[] data;
        boolean closed;

        OpenSnapshot(String name, Stored stored) {
            this.metadata = new Metadata(name, stored);
            this.data = stored.data.clone();
        }

        @Override
        public SnapshotMetadata getMetadata() {
            return metadata;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public byte[] readFully() throws IOException {
            if (closed) {
                throw new IOException("snapshot " + metadata.name + " is closed");
            }
            return data.clone();
        }

        @Override
        public boolean writeBytes(byte[] content) {
            if (closed) {
                return false;
            }
            data = content.clone();
            return true;
        }

        @Override
        public String toString() {
            return "Snapshot{" + metadata.name + ", progress " + metadata.progress + "}";
        }
    }
}
