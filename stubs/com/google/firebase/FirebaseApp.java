// Stand-in for Firebase's app start-up: there is no push service to connect to here.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private FirebaseApp() {
    }

    /**
     * A new object always comes back here, never null, while the real call returns null when no
     * Firebase options are found.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
