package com.mellarex.kaihe.push

import com.igexin.sdk.PushService

/**
 * 默认的第三方推送服务
 */
class DemoPushService : PushService()
