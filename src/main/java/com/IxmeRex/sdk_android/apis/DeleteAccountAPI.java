/*
 * Calls delete-account for the account whose token BaseAPI attaches, with an empty JSON body.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;

import org.json.JSONObject;

public class DeleteAccountAPI extends MessageAPI {

    public DeleteAccountAPI(Context context) {
        super(context, "delete-account");
    }

    @Override
    protected JSONObject body() {
        return new JSONObject();
    }
}
