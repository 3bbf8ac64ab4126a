/*
 * Turns a linkUrlBean into navigation, choosing by its tag and, for internal routes, by
 * android.path. "router" entries either post a tab name on the "main" LiveEventBus channel or
 * start a screen through that activity's star method. "link" entries open WebActivity, and
 * "externalLink" entries hand a URL to the system with ACTION_VIEW. Every tag first applies the
 * same login gate on loginFlag and the stored token.
 */
package com.mellarex.kaihe.router

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.mellarex.kaihe.R
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.linkUrlBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.LeaderboardActivity
import com.mellarex.kaihe.ui.activity.LoginActivity
import com.mellarex.kaihe.ui.activity.LuckyActivity
import com.mellarex.kaihe.ui.activity.OrderActivity
import com.mellarex.kaihe.ui.activity.RechargeActivity
import com.mellarex.kaihe.ui.activity.TimeLimitActivity
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.MyToast
import com.jeremyliao.liveeventbus.LiveEventBus

object Router {
    /**
     * type is only forwarded to BlindBoxActivity; a tag other than the three handled ones does
     * nothing and shows no toast.
     */
    fun go(data: linkUrlBean?, context: Context, type: Int) {
        // A null data skips every branch and falls to the elvis at the end, which shows the
        // data_error toast.
        data?.let {
            if (it.tag == "router") {//内部跳转
                // loginFlag 1 with an empty token sends the user to LoginActivity whatever the
                // path is, so the when below is never reached.
                if (data.loginFlag == 1 && SharedPreferencesInfo.getInstance().token.isEmpty()) {//需要登录
                    LoginActivity.star(context)
                } else {
                    // A null android or path matches no case and lands in the else toast.
                    when (data.android?.path) {
                        "/home" -> {//首页 tab类型--名称仅供参考
                            // Tab paths start nothing here; they only post the tab name as a
                            // String on the "main" channel for whatever observes it.
                            LiveEventBus.get<Any>("main").post("home")
                        }
                        "/depot" -> {//+仓库 tab类型--名称仅供参考
                            LiveEventBus.get<Any>("main").post("depot")
                        }
                        "/mall" -> {//商城 tab类型--名称仅供参考
                            LiveEventBus.get<Any>("main").post("mall")
                        }
                        "/my" -> {//个人中心 tab类型--名称仅供参考
                            LiveEventBus.get<Any>("main").post("my")
                        }
                        "/recharge" -> {//充值 独立类型--名称仅供参考
                            // This token check runs even when loginFlag is not 1, so recharge and
                            // the order paths always require a token.
                            if (SharedPreferencesInfo.getInstance().token.isNotEmpty()) {
                                RechargeActivity.star(context)
                            } else {
                                LoginActivity.star(context)
                            }
                        }
                        "/blindbox" -> {//盒子类型type--名称仅供参考
                            // A null android or id throws at !! before any activity is started.
                            BlindBoxActivity.star(context, data.android?.id!!.toInt(), type)
                        }
                        "/goodsdetails" -> {//商品详情类型 独立类型--名称仅供参考
                            GoodsDetailsActivity.star(context, data.android?.id!!.toInt())
                        }
                        "/leaderboard" -> {//排行榜 独立类型--名称仅供参考
                            LeaderboardActivity.star(context)
                        }
                        "/myCoupon" -> {//我的优惠券 独立类型--名称仅供参考
                            LuckyActivity.star(context)
                        }
                        "/order1" -> {//我的未支付订单类型 独立类型--名称仅供参考
                            if (SharedPreferencesInfo.getInstance().token.isNotEmpty()) {
                                // The order paths map to indexes in sequence: /order1 is 0,
                                // /order2 is 1, /order3 is 2 and /order4 is 3.
                                OrderActivity.star(context, 0)
                            } else {
                                LoginActivity.star(context)
                            }
                        }
                        "/order2" -> {//我的去收货订单类型 独立类型--名称仅供参考
                            if (SharedPreferencesInfo.getInstance().token.isNotEmpty()) {
                                OrderActivity.star(context, 1)
                            } else {
                                LoginActivity.star(context)
                            }
                        }
                        "/order3" -> {//我的未发货订单类型 独立类型--名称仅供参考
                            if (SharedPreferencesInfo.getInstance().token.isNotEmpty()) {
                                OrderActivity.star(context, 2)
                            } else {
                                LoginActivity.star(context)
                            }
                        }
                        "/order4" -> {//我的已完成订单类型 独立类型--名称仅供参考
                            if (SharedPreferencesInfo.getInstance().token.isNotEmpty()) {
                                OrderActivity.star(context, 3)
                            } else {
                                LoginActivity.star(context)
                            }
                        }
                        "/timelimi" -> {//限时转蛋 独立类型--名称仅供参考
                            TimeLimitActivity.star(context)
                        }
                        else -> {
                            // Any path not listed, including a misspelled one, shows the
                            // please_upgrade_latest message.
                            MyToast.show(context.getString(R.string.please_upgrade_latest))
                        }
                    }
                }

            } else if (it.tag == "link") {//内部网页跳转--使用自己的内部WebView加载
                if (data.loginFlag == 1 && SharedPreferencesInfo.getInstance().token.isEmpty()) {//需要登录
                    LoginActivity.star(context)
                } else {
                    // A missing title becomes an empty string, but a null url throws at !!.
                    WebActivity.star(context, data.android?.title ?: "", data.android?.url!!)
                }
            } else if (it.tag == "externalLink") {//用系统自带浏览器打开
                if (data.loginFlag == 1 && SharedPreferencesInfo.getInstance().token.isEmpty()) {//需要登录
                    LoginActivity.star(context)
                } else {
                    // When URL.isOwn rejects the url, it is used unchanged. Otherwise the token is
                    // appended with "&" if a "?" is already present, so "a?x=1" becomes
                    // "a?x=1&userToken=T", and "a" becomes "a?userToken=T".
                    val url = if (!URL.isOwn(data.android?.url))// only the app's own pages get the token
                        data.android?.url!!
                    else if (data.android?.url!!.contains("?"))
                        data.android?.url + "&userToken=" +SharedPreferencesInfo.getInstance().token
                    else
                        data.android?.url + "?userToken=" + SharedPreferencesInfo.getInstance().token
                    // The intent names no component, so the system picks the app that handles the
                    // parsed URI.
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    context.startActivity(intent)
                }

            }
        } ?: MyToast.show(context.getString(R.string.data_error))
    }
}
