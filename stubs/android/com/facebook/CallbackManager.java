// Stand-in for the Facebook SDK's CallbackManager; logins answer without an activity result.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * This stub never handles a result, unlike the SDK, which returns true for a result it
     * handled.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
