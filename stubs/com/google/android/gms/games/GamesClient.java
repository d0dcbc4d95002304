// Stand-in for play-services-games, which is not served and needs the game server: the place of
// the game's popups, which the stand-in never shows.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    GamesClient() {
    }

    public void setViewForPopups(View view) {
    }

    public void setGravityForPopups(int gravity) {
    }
}
