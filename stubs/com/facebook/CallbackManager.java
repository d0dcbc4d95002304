// Stand-in for the Facebook SDK, which is not served: a share is handed to the Facebook app, whose
// result comes back to the activity; this manager only pairs with a share dialog's registration.
package com.facebook;

public interface CallbackManager {

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
