// Stand-in for LINE SDK's com.linecorp.linesdk.auth.LineLoginResult (library not served): the response
// code of a login and, on success, its credential (null otherwise).
package com.linecorp.linesdk.auth;

import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginResult {

    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;

    LineLoginResult(LineApiResponseCode responseCode, @Nullable LineCredential lineCredential) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    @Nullable
    public LineCredential getLineCredential() {
        return lineCredential;
    }
}
