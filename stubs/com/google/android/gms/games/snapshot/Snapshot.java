// Stand-in for play-services-games, which is not served and needs the game server: an opened
// saved game, a copy of the stored one until committed.
package com.google.android.gms.games.snapshot;

public interface Snapshot {

    SnapshotMetadata getMetadata();

    SnapshotContents getSnapshotContents();
}
