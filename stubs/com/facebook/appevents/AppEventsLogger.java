// Stand-in for the Facebook SDK's AppEventsLogger: app events and purchases are written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        Log.d("AppEventsLogger", "logEvent " + name + " " + params);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        Log.d("AppEventsLogger", "logPurchase " + amount + " " + currency + " " + params);
    }
}
