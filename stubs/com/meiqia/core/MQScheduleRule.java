// Stand-in for Meiqia's com.meiqia.core.MQScheduleRule (library not served): how a chat is routed
// when the scheduled group is busy; only REDIRECT_GROUP is used.
package com.meiqia.core;

public enum MQScheduleRule {
    REDIRECT_GROUP
}
