// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers, on the main thread,
// with the signed-in account's "id" and "name".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The parameters are ignored here, whereas the Facebook SDK sends them with the Graph request.
     * This stub always answers with just id and name.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try {
                    me.put("id", token.userId);
                    me.put("name", token.name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
