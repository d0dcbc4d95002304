// Stand-in for play-services-games, which is not served and needs the game server: what is known
// of a saved game besides its bytes.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {

    /**
     * The snapshot's name, the one it was opened with.
     */
    String getUniqueName();

    long getLastModifiedTimestamp();

    long getProgressValue();
}
