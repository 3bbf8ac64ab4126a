// Stand-in for Meiqia's com.meiqia.meiqiasdk.util.MQIntentBuilder (library not served): the in-app
// chat screen is not provided, so build() makes an ACTION_SENDTO "mailto:" Intent that carries the
// customized id as the extra "customizedId" and whose EXTRA_TEXT lists it and the client info. The
// scheduled group and rule only route chats inside Meiqia, so they are ignored.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meiqia.core.MQScheduleRule;

import java.util.HashMap;
import java.util.Map;

public class MQIntentBuilder {

    private final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    private final Map<String, String> info = new HashMap<String, String>();

    public MQIntentBuilder(Context context) {
    }

    public MQIntentBuilder setScheduledGroup(String groupId) {
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra("customizedId", customizedId);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        info.putAll(clientInfo);
        return this;
    }

    /** Later values replace earlier ones for the same key. */
    public MQIntentBuilder updateClientInfo(HashMap<String, String> clientInfo) {
        info.putAll(clientInfo);
        return this;
    }

    public MQIntentBuilder setScheduleRule(MQScheduleRule scheduleRule) {
        return this;
    }

    public Intent build() {
        StringBuilder text = new StringBuilder("id: ").append(intent.getStringExtra("customizedId")).append('\n');
        for (Map.Entry<String, String> entry : info.entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }
}
