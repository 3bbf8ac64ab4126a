/*
 * Holds app-wide shared state as one set of LiveData holders: dictionary lists, server-supplied
 * text and switches, music addresses and the play-method list. Any code can write a value and any
 * observer sees it, so every screen reads the same copy for the life of the process. None has an
 * initial value, so each reads as null until someone sets or posts it, and readers must cope with
 * that.
 */
package com.mellarex.kaihe.constant

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.data.entity.DictionaryBean
import com.mellarex.kaihe.data.entity.PlayMethodBean
import java.util.ArrayList

/**
 * A Kotlin object has one instance per process, built on first access, so these holders outlive
 * any screen that observes them.
 */
object GlobalVar {
    val loginExpired = MutableLiveData<Boolean>()
    /**
     * Observers are told only when a new list is set or posted. Changing the held list in place
     * notifies no one.
     */
    val userCoinInOutType = MutableLiveData<ArrayList<DictionaryBean>>()
    val orderType = MutableLiveData<ArrayList<DictionaryBean>>()
    val groupType = MutableLiveData<ArrayList<DictionaryBean>>()
    val activityType = MutableLiveData<ArrayList<DictionaryBean>>()
    val couponType = MutableLiveData<ArrayList<DictionaryBean>>()
    val userCouponStatus = MutableLiveData<ArrayList<DictionaryBean>>()
    val paymentChannelLabel = MutableLiveData<ArrayList<DictionaryBean>>()//支付通道
    val virtualExpressStatus = MutableLiveData<ArrayList<DictionaryBean>>()

    val new_user_description = MutableLiveData<String>()//新手引导
    val payWay = MutableLiveData<String>()
    val postage = MutableLiveData<String>()
    val free = MutableLiveData<String>()
    val recommend = MutableLiveData<String>()
    val novice = MutableLiveData<String>()
    val popCouponToAccountDelay = MutableLiveData<String>()
    val homeTopTip = MutableLiveData<String>()
    val mallTopTip = MutableLiveData<String>()
    val storageTopTip = MutableLiveData<String>()
    val globalBarrageIntervalMin = MutableLiveData<Int>()
    val globalBarrageIntervalMax = MutableLiveData<Int>()
    val certifiedProductsPromiseUrl = MutableLiveData<String>()
    val bargainUrl = MutableLiveData<String>()
    val bindEmailPageTip = MutableLiveData<String>()
    val bindingTips = MutableLiveData<String>()
    val loginPageTips = MutableLiveData<String>()
    val bargainShareUrl = MutableLiveData<String>()
    val bargainHomePage = MutableLiveData<String>()
    val unBindEmailTip = MutableLiveData<String>()
    val accountManageTip = MutableLiveData<String>()
    /**
     * Switches like this one are held as raw strings, and this object does not parse or check
     * them.
     */
    val touristClickBlindBoxGoRegisterSwitch = MutableLiveData<String>()
    val blindBoxRateIsHide = MutableLiveData<String>()//是否展示概率
    val storageBottomTextJumpUrl = MutableLiveData<String>()
    val openBoxPageText = MutableLiveData<String>()
    val betCouponDisplay = MutableLiveData<Int>()//前端投注优惠券是否分类显示 0-老版本 1-新版本
    val freightOrderMsg = MutableLiveData<String>()//提交订单页 免运费倒计时提示
    val h5TeamActivityUrl = MutableLiveData<String>()
    val virtualBlindBox = MutableLiveData<String>()
    val notCloseCouponGroupIds = MutableLiveData<String>()//在此字段内的优惠券组不关闭策略开关

    val search_default_keyword = MutableLiveData<String>()//默认搜索热词
    val result_first_background_music = MutableLiveData<String>()//开奖动效1-4背景音乐oss地址
    val result_second_background_music = MutableLiveData<String>()
    val result_three_background_music = MutableLiveData<String>()
    val result_four_background_music = MutableLiveData<String>()
    val lucky_bag_background_music = MutableLiveData<String>()//福袋开奖背景音乐oss地址
    val result_wait_background_music = MutableLiveData<String>()
    val blindBoxOpenMusic = MutableLiveData<String>()

    /**
     * As with the dictionary lists, replace the whole list so that observers are notified.
     */
    val allPlayMethodList = MutableLiveData<ArrayList<PlayMethodBean>>()//所有玩法列表(All、地摊、底池)

}
