// Stand-in for the Facebook SDK's LoginManager. setAccount(id, name) (tests, examples) sets the
// account a login answers with; with none set a login is cancelled; logOut() forgets it.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private String id;
    private String name;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setAccount(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public void logOut() {
        setAccount(null, null);
    }

    public void logIn(final FacebookCallback<LoginResult> callback) {
        final String id = this.id;
        final String name = this.name;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(id, name)));
                }
            }
        });
    }
}
