/*
 * Sends the app's start-up and login requests through the shared fetch helpers and spreads each
 * reply into three places: LiveData fields on this view model, the persisted SharedPreferencesInfo
 * singleton, and the app-wide GlobalVar holders. Login runs in two chains. A device-id login saves
 * the token and then asks for the user detail. A code request feeds its result straight into the
 * phone-code login. The stored token is the shared state between these calls, so it is written
 * before any call that follows on from it.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.UpgradeBean
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.entity.labelsTypeData
import com.mellarex.kaihe.data.entity.logBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.fetchObjRetCode
import com.mellarex.kaihe.util.MyToast
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine scope is handed to BaseViewModel, which is assumed to run the fetch helpers used
 * below.
 */
class MainViewModel(scope: CoroutineScope) : BaseViewModel(scope) {


    /**
     * Holds the last user returned by getUserDetail and is written only when the reply code is
     * 200.
     */
    val userInfo = MutableLiveData<UserInfo?>()

    fun getUserDetail() {
        // Unlike fetchObj, this helper passes the server code, message and data to the callback,
        // so the reply can be branched on its status.
        fetchObjRetCode({ api.getUserDetail() }, { code, msg, data ->
            when (code) {
                200 -> {
                    // On 200 the same user goes into the LiveData and the persisted copy;
                    // accountId keeps the id as a string, for example id 42 becomes "42".
                    userInfo.value = data
                    SharedPreferencesInfo.instance.userInfo = data
                    // The 200 branch treats data as non-null.
                    SharedPreferencesInfo.instance.accountId = data!!.id.toString()
                }

                // A 401 clears the stored session: the token and accountId become blank,
                // isInvitationCode is set to true and the stored user is removed. The userInfo
                // LiveData is not touched here.
                401 -> {
                    //token过期
                    SharedPreferencesInfo.instance.token = ""
                    SharedPreferencesInfo.instance.accountId = ""
                    SharedPreferencesInfo.instance.isInvitationCode = true
                    SharedPreferencesInfo.instance.userInfo = null
                }

                else -> MyToast.show(msg)
            }
        })
    }

    fun loginByDeviceId() {
        // The detail request depends on the saved token, so getUserDetail is called only after it
        // has been stored.
        fetchObj({ api.loginByDeviceId() }, {
            if (null != it) {
                // A null or empty token stores nothing and triggers no detail request, so any
                // existing session stays in place.
                if (it.token != null && it.token!!.isNotEmpty()) {
                    SharedPreferencesInfo.instance.token = it.token
                    getUserDetail()
                }
            }

        })
    }

    fun getCode(phone: String) {
        // The reply's code goes straight into loginPhoneCode with the same phone, so this call
        // chains into the login.
        fetchObj({ api.getCode(phone) }, {
            if (null != it) {
                loginPhoneCode(it.code, phone)
            }

        })
    }

    fun loginPhoneCode(code: String, phone: String) {
        // The code and phone are bundled into the request body for the phone-code login.
        val logBean = logBean(code, phone)
        fetchObj({ api.loginPhoneCode(logBean) }, {
            if (null != it) {
                // Any non-null reply overwrites the stored token, whatever the token inside it
                // holds.
                SharedPreferencesInfo.instance.token = it.token
            }


        })
    }

    fun getAllDictType() {
        // Each dictionary entry is routed by its dictType string, and types not listed here are
        // ignored. If a type appears twice, the later entry overwrites the earlier one.
        fetchArray({ api.getAllDictType() }, {
            if (null != it) {
                it.forEach { data ->
                    when (data.dictType) {
                        "groupType" -> {
                            GlobalVar.groupType.value = data?.dictDataList
                        }

                        "labels" -> {
                            // Labels are the only dictionary that is persisted, wrapped in
                            // labelsTypeData; the others are held only in the in-memory GlobalVar
                            // LiveData.
                            SharedPreferencesInfo.instance.labelsType = labelsTypeData(data.dictDataList)
                        }

                        "OrderStatus" -> {
                            GlobalVar.orderType.value = data?.dictDataList
                        }

                        "virtualExpressStatus" -> {
                            GlobalVar.virtualExpressStatus.value = data?.dictDataList
                        }

                        "userCoinInOutType" -> {
                            GlobalVar.userCoinInOutType.value = data?.dictDataList
                        }

                        "couponType" -> {
                            GlobalVar.couponType.value = data?.dictDataList
                        }

                        "userCouponStatus" -> {
                            GlobalVar.userCouponStatus.value = data?.dictDataList
                        }

                        "paymentChannelLabel" -> {
                            GlobalVar.paymentChannelLabel.value = data?.dictDataList
                        }

                        "activityType" -> {
                            GlobalVar.activityType.value = data?.dictDataList
                        }
                    }
                }
            }
        })
    }

    fun getAllConfig() {
        // Every config field is copied into its GlobalVar counterpart, and a null reply changes
        // nothing. Several names differ between the two sides, for example payWay takes
        // price_icon_type and postage takes single_postage.
        fetchObj({ api.getAllConfig() }, { it ->
            if (null != it) {
                GlobalVar.new_user_description.value = it.new_user_description
                GlobalVar.payWay.value = it.price_icon_type
                GlobalVar.postage.value = it.single_postage
                GlobalVar.free.value = it.free_postage
                GlobalVar.recommend.value = it.recommend_catergory
                GlobalVar.novice.value = it.novice_tutorial
                GlobalVar.popCouponToAccountDelay.value = it.popCouponToAccountDelay
                GlobalVar.homeTopTip.value = it.home_top_tip
                GlobalVar.mallTopTip.value = it.mall_top_tip
                GlobalVar.storageTopTip.value = it.storage_top_tip
                GlobalVar.globalBarrageIntervalMin.value = it.globalBarrageIntervalMin
                GlobalVar.globalBarrageIntervalMax.value = it.globalBarrageIntervalMax
                GlobalVar.certifiedProductsPromiseUrl.value = it.certifiedProductsPromiseUrl
                GlobalVar.bargainUrl.value = it.bargainUrl
                GlobalVar.unBindEmailTip.value = it.unBindEmailTip
                GlobalVar.accountManageTip.value = it.accountManageTip
                GlobalVar.bindEmailPageTip.value = it.bindEmailPageTip
                GlobalVar.bindingTips.value = it.bindingTips
                GlobalVar.bargainShareUrl.value = it.bargainShareUrl
                GlobalVar.bargainHomePage.value = it.bargainHomePage
                GlobalVar.loginPageTips.value = it.loginPageTips
                GlobalVar.touristClickBlindBoxGoRegisterSwitch.value = it.touristClickBlindBoxGoRegisterSwitch

                GlobalVar.blindBoxRateIsHide.value = it.blindBoxRateIsHide
                GlobalVar.storageBottomTextJumpUrl.value = it.storageBottomTextJumpUrl

                GlobalVar.openBoxPageText.value = it.openBoxPageText
                GlobalVar.betCouponDisplay.value = it.betCouponDisplay

                GlobalVar.freightOrderMsg.value = it.freightOrderMsg
                GlobalVar.h5TeamActivityUrl.value = it.H5TeamActivityUrl

                GlobalVar.result_first_background_music.value = it.result_first_background_music
                GlobalVar.result_second_background_music.value = it.result_second_background_music
                GlobalVar.result_three_background_music.value = it.result_three_background_music
                GlobalVar.result_four_background_music.value = it.result_four_background_music
                GlobalVar.lucky_bag_background_music.value = it.lucky_bag_background_music
                GlobalVar.result_wait_background_music.value = it.result_wait_background_music
                GlobalVar.virtualBlindBox.value = it.virtualBlindBox
                GlobalVar.notCloseCouponGroupIds.value = it.notCloseCouponGroupIds

                GlobalVar.search_default_keyword.value = it.search_default_keyword



            }
        })
    }

    fun getAllPaymentChannell() {
        fetchArray({ api.getAllPaymentChannell() }, {
            // The list is assigned without a null check, so whatever the callback receives
            // replaces the current list.
            GlobalVar.allPlayMethodList.value = it

        })
    }

    /**
     * Holds the upgrade information returned by getCheckVersion for observers to act on.
     */
    val upgradeBean = MutableLiveData<UpgradeBean?>()

    fun getCheckVersion() {
        // The version string sent with the request is a fixed literal, and only a non-null reply
        // is published to upgradeBean.
        fetchObj({ api.getCheckVersion("V2.0.15") }, {
            if (null != it) {
                upgradeBean.value = it
            }

        })
    }

    fun getOpenRecord() {
        fetchObj({ api.getOpenRecord() }, {

        })
    }

}
