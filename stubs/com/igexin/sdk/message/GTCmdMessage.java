// Stand-in for GeTui's com.igexin.sdk.message.GTCmdMessage (library not served): only the type is
// used (callback parameter).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
