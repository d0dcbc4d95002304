// Stand-in for play-services-games, which is not served and needs the game server: the bytes of
// an opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public interface SnapshotContents {

    /**
     * Throws once the snapshot has been committed and closed.
     */
    byte[] readFully() throws IOException;

    /**
     * Replaces the contents; false once the snapshot has been committed and closed.
     */
    boolean writeBytes(byte[] content);
}
