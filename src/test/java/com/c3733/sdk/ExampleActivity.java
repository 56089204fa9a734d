/*
 * Sets the static server URL, app id, player token and tool switch from intent extras or defaults,
 * then starts the SDK with this activity.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.net.UrlConfig;

/**
 * What a game does once its player has signed in: point the SDK at the server, give it the app id
 * and the player's token, switch the tool float on, and start the SDK.
 * Extras "server" and "token" override the defaults (the server stand-in in stubs/ on port 8080).
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String server = getIntent().getStringExtra("server");
        String token = getIntent().getStringExtra("token");
        // A missing extra falls back to the local default, so the activity also runs when launched
        // without extras.
        UrlConfig.baseUrl = server != null ? server : "http://127.0.0.1:8080";
        SdkConfig.getInstance().appId = "1001";
        UserInfo.getInstance().token = token != null ? token : "demo-token";
        SdkConfig.getInstance().toolEnabled = true;
        // init comes last so that every setting above is already in place when the SDK starts.
        GameSDK.defaultSDK().init(this);
    }
}
