// Stand-in for Meiqia's com.meiqia.meiqiasdk.util.MQIntentBuilder (library not served): the in-app
// chat screen is not provided, so build() makes an ACTION_SENDTO "mailto:" Intent whose EXTRA_TEXT lists
// the client info, and which carries every value set here as extras ("scheduledGroup", "customizedId",
// "clientInfo", "updateClientInfo", "scheduleRule").
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meiqia.core.MQScheduleRule;

import java.util.HashMap;
import java.util.Map;

public class MQIntentBuilder {

    private static final String EXTRA_SCHEDULED_GROUP = "scheduledGroup";
    private static final String EXTRA_CUSTOMIZED_ID = "customizedId";
    private static final String EXTRA_CLIENT_INFO = "clientInfo";
    private static final String EXTRA_UPDATE_CLIENT_INFO = "updateClientInfo";
    private static final String EXTRA_SCHEDULE_RULE = "scheduleRule";

    private final Context context;
    private String scheduledGroup;
    private String customizedId;
    private HashMap<String, String> clientInfo;
    private HashMap<String, String> updateClientInfo;
    private MQScheduleRule scheduleRule;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setScheduledGroup(String groupId) {
        this.scheduledGroup = groupId;
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo == null ? null : new HashMap<String, String>(clientInfo);
        return this;
    }

    public MQIntentBuilder updateClientInfo(HashMap<String, String> clientInfo) {
        this.updateClientInfo = clientInfo == null ? null : new HashMap<String, String>(clientInfo);
        return this;
    }

    public MQIntentBuilder setScheduleRule(MQScheduleRule scheduleRule) {
        this.scheduleRule = scheduleRule;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_SCHEDULED_GROUP, scheduledGroup);
        intent.putExtra(EXTRA_CUSTOMIZED_ID, customizedId);
        intent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
        intent.putExtra(EXTRA_UPDATE_CLIENT_INFO, updateClientInfo);
        intent.putExtra(EXTRA_SCHEDULE_RULE, scheduleRule);

        // Later values (updateClientInfo) replace earlier ones for the same key.
        Map<String, String> info = new HashMap<String, String>();
        if (clientInfo != null) info.putAll(clientInfo);
        if (updateClientInfo != null) info.putAll(updateClientInfo);
        StringBuilder text = new StringBuilder();
        if (customizedId != null) text.append("id: ").append(customizedId).append('\n');
        for (Map.Entry<String, String> entry : info.entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }
}
