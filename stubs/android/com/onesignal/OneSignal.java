// Stand-in for the OneSignal SDK: keeps what the app starts it with in public static fields.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    public static OSInFocusDisplayOption inFocusDisplayOption;
    public static boolean unsubscribeWhenNotificationsAreDisabled;
    public static boolean initialized;
    public static String email;

    /**
     * The context is ignored, and init() only records the options in public fields, where the
     * OneSignal SDK would start its push service.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setEmail(String email) {
        OneSignal.email = email;
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribe;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribe = set;
            return this;
        }

        public void init() {
            inFocusDisplayOption = displayOption;
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            initialized = true;
        }
    }
}
