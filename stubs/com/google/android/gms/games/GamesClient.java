// Stand-in for play-services-games, which is not served and needs the game server: keeps where
// the game's popups would be shown.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    private View popupView;
    private int popupGravity;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        popupView = view;
    }

    public void setGravityForPopups(int gravity) {
        popupGravity = gravity;
    }
}
