/*
 * Holds one process-wide AuthCallback in a lazily created singleton. getInstance uses
 * double-checked locking on a volatile field, so concurrent first calls build only one instance.
 * GooglePlayBillingService reads the callback once in its constructor, so a listener set
 * afterwards does not reach instances already built.
 */
package com.IxmeRex.sdk_android.services;

import com.IxmeRex.sdk_android.AuthCallback;

public class AccountListenerService {

    public static AccountListenerService getInstance() {
        if (_instance == null) {
            synchronized (AccountListenerService.class) {
                if (_instance == null) {
                    _instance = new AccountListenerService();
                }
            }
        }
        return _instance;
    }

    private static volatile AccountListenerService _instance;
    /**
     * Starts null; setAuthListener(AuthCallback) replaces it with any value, null included.
     */
    private AuthCallback _authCallback = null;

    public void setAuthListener(AuthCallback listener) {
        _authCallback = listener;
    }

    public AuthCallback getAuthListener() {
        return _authCallback;
    }
    public void setAuthListener(Runnable authCallback) {
        // A Runnable that is no AuthCallback can't take the events; the listener stays.
        if (authCallback instanceof AuthCallback) {
            _authCallback = (AuthCallback) authCallback;
        }
    }
}
