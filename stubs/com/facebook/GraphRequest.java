// Stand-in for the Facebook SDK's GraphRequest: answers DELETE /me/permissions/ (revoke) on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        // Any other method or path throws here, while the Facebook SDK sends any Graph request.
        if (httpMethod != HttpMethod.DELETE || !graphPath.equals("/me/permissions/")) {
            throw new UnsupportedOperationException("stand-in answers only DELETE /me/permissions/");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AccessToken.getCurrentAccessToken() == accessToken) {
                AccessToken.setCurrentAccessToken(null);
            }
            callback.onCompleted(new GraphResponse());
        });
    }
}
