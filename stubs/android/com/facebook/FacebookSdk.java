// Stand-in for the Facebook SDK's FacebookSdk: gives the running application's context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context getApplicationContext() {
        try {
            // This stub gives null on failure, unlike the SDK, which throws when it is not
            // initialized.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
