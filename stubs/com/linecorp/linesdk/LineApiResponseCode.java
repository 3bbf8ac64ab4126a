// Stand-in for LINE SDK's com.linecorp.linesdk.LineApiResponseCode (library not served): outcome of a
// login attempt.
package com.linecorp.linesdk;

/**
 * Only two codes exist here, while the LINE SDK enum also has error codes such as NETWORK_ERROR
 * and SERVER_ERROR.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL
}
