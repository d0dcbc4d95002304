// Stand-in for the Drive API, which is not served: only the app folder scope that the games
// sign-in asks for so saved games can be stored.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {

    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
