// Stand-in for LINE SDK's com.linecorp.linesdk.auth.LineLoginApi (library not served): the LINE
// sign-in service and its login screen are not rebuilt.
// getLoginIntent() returns an Intent for the LINE login activity
// (com.linecorp.linesdk.auth.internal.LineAuthenticationActivity, not present in this build) with the
// String extra "channel_id".
// getLoginResultFromIntent() reads the result Intent: a non-empty String extra "access_token" gives
// SUCCESS with that token; anything else gives CANCEL.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginApi {

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        // params is ignored here, while the LINE SDK puts the authentication params into the login
        // Intent along with the channel id.
        return new Intent().setClassName(context, "com.linecorp.linesdk.auth.internal.LineAuthenticationActivity")
                .putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        // A null Intent gives CANCEL here, while the LINE SDK reports an internal error for it.
        String token = intent == null ? null : intent.getStringExtra("access_token");
        if (TextUtils.isEmpty(token)) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)));
    }
}
