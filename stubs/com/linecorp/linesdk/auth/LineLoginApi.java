// Stand-in for LINE SDK's com.linecorp.linesdk.auth.LineLoginApi (library not served): the LINE
// sign-in service and its login screen are not rebuilt.
// getLoginIntent() returns an Intent for the LINE login activity
// (com.linecorp.linesdk.auth.internal.LineAuthenticationActivity, not present in this build) with the
// extras "channel_id" (String) and "scopes" (String[] of scope codes).
// getLoginResultFromIntent() reads the result Intent: a non-empty String extra "access_token" gives
// SUCCESS with that token; a result Intent without it gives CANCEL; no Intent gives INTERNAL_ERROR.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineLoginApi {

    private static final String LOGIN_ACTIVITY = "com.linecorp.linesdk.auth.internal.LineAuthenticationActivity";
    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final String EXTRA_SCOPES = "scopes";
    private static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        List<Scope> scopes = params.getScopes();
        String[] scopeCodes = new String[scopes.size()];
        for (int i = 0; i < scopeCodes.length; i++) {
            scopeCodes[i] = scopes.get(i).getCode();
        }
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_SCOPES, scopeCodes);
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(@Nullable Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null);
        }
        String token = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (TextUtils.isEmpty(token)) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)));
    }
}
