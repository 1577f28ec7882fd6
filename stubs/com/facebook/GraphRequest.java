/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt): the "me" request, answered from
 * what the login result gave for the token's user.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread after the call returns, with those of the requested "fields" that
     * the user has.
     */
    public void executeAsync() {
        final JSONObject user = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "").split(",")) {
                String value = "id".equals(field) ? accessToken.getUserId()
                        : "name".equals(field) ? accessToken.name
                        : "email".equals(field) ? accessToken.email : null;
                if (value != null) {
                    user.put(field, value);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(user, new GraphResponse());
            }
        });
    }
}
