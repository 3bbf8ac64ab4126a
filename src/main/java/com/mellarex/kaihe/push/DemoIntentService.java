package com.mellarex.kaihe.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 1. 继承自GTIntentService(com.igexin.sdk.GTIntentService)
 * 2. 实现父类方法
 */
public class DemoIntentService extends GTIntentService {

    /**
     * 透传消息事件回调
     *
     * @param context 上下文
     * @param msg     透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android, and posted as a String on the "push" channel. Any observer must use the same
        // key and expect a String. A null payload would throw here, before anything is posted.
        LiveEventBus.get("push").post(new String(msg.getPayload()));
    }

    /**
     * 接收上报clientId事件回调
     *
     * @param context 上下文
     * @param cid     clientId
     */
    @Override
    public void onReceiveClientId(Context context, String cid) {
        // The client id is only written to the log at error level. It is not stored or forwarded,
        // so nothing else in this service can reach it.
        Log.e(TAG, "onReceiveClientId -> clientid = " + cid);
    }

    /**
     * cid上线、下线通知
     *
     * @param context 上下文
     * @param online  true表示上线，false表示下线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 收到通知栏消息事件回调
     *
     * @param context 上下文
     * @param msg     通知栏消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    /**
     * 通知栏消息点击事件回调
     *
     * @param context 上下文
     * @param msg     通知栏消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    /**
     * 个推服务进程pid提供上报事件回调
     *
     * @param context 上下文
     * @param pid     个推服务所在进程pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 应用层动作反馈回调
     *
     * @param context 上下文
     * @param cmdMsg  指令反馈
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMsg) {

    }

}
