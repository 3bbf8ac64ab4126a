package com.mellarex.kaihe.util

import android.content.Context

/**
 * View/click records of blind boxes and banners per page ("home", "mall", "my", "storage",
 * "recommend", "banner"). Fire-and-forget: the callers already send their operation log to the
 * server (setOperAdd) themselves, so this only writes a log line.
 */
object UemUtil {

    fun setBoxView(context: Context, page: String, boxId: Int) {
        MyLog.d("UemUtil", "box view: page=$page boxId=$boxId")
    }

    fun setBannerView(context: Context, page: String, bannerId: Int) {
        MyLog.d("UemUtil", "banner view: page=$page bannerId=$bannerId")
    }
}
