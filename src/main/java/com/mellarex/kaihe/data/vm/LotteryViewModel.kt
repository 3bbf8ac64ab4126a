/*
 * Exposes the lottery and blind-box server calls to the UI as LiveData. Each public method passes
 * one api call to fetchObj, or to fetchArray for list results, and its callback stores the result
 * in one field that screens observe. The methods return nothing, so a caller reads the outcome
 * from the matching field. prizeBean is written by three methods, so the last result from any of
 * them replaces the others. getAllConfig instead copies the server configuration into the app-wide
 * GlobalVar holders.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.AllConfigBean
import com.mellarex.kaihe.data.entity.AmountBean
import com.mellarex.kaihe.data.entity.AwardBlindBoxBean
import com.mellarex.kaihe.data.entity.BalanceBean
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.BoxUpgradeBean
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.CheckLimitNumBean
import com.mellarex.kaihe.data.entity.CouponBean
import com.mellarex.kaihe.data.entity.DeliveryBean
import com.mellarex.kaihe.data.entity.FullRefundBean
import com.mellarex.kaihe.data.entity.LimitNumBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.entity.MustGetBean
import com.mellarex.kaihe.data.entity.OpenPrizeBean
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.data.entity.RecycleBean
import com.mellarex.kaihe.data.entity.RedrawDate
import com.mellarex.kaihe.data.entity.SaleCardDate
import com.mellarex.kaihe.data.entity.VirtuallyBean
import com.mellarex.kaihe.data.entity.prepaidOrder
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj

import kotlinx.coroutines.CoroutineScope

/**
 * 抽奖相关api
 */
class LotteryViewModel(scope: CoroutineScope) : BaseViewModel(scope) {
    /**
     * Shared by setLuckyDrawOrder, setLuckyBoxDemo and getAwardList, so the field alone does not
     * tell an observer which of these calls produced the current value.
     */
    val prizeBean = MutableLiveData<OpenPrizeBean>()
    /**
     * Holds the list returned after blindBoxOrderKeepOldGoods, separate from the prize fields.
     */
    val reserveBean = MutableLiveData<ArrayList<PrizeBean>>()
    /**
     * Receives only redraw-card results, so a redraw does not replace the value held in prizeBean.
     */
    val redrawPirzeData = MutableLiveData<OpenPrizeBean>()
    val amountBean = MutableLiveData<AmountBean>()
    val mustGetBean = MutableLiveData<MustGetBean>()    //保底进度
    val blindBoxCouponData = MutableLiveData<CouponBean>()
    val fullRefundCoupon = MutableLiveData<CouponBean>()
    val limitNumBean = MutableLiveData<LimitNumBean>()
    val checkLimitNumBean = MutableLiveData<CheckLimitNumBean>()
    val awardBlindBoxBean = MutableLiveData<AwardBlindBoxBean>()
    val saleCardBean = MutableLiveData<ArrayList<SaleCardDate>>()
    val redrawCard = MutableLiveData<RedrawDate>()
    /**
     * Stores just the flag taken from FullRefundBean, not the whole response.
     */
    val isFullRefund = MutableLiveData<Boolean>()   //  检测是否有满退资格
    val boxUpgradeNumBean = MutableLiveData<BoxUpgradeBean>()   //  盲盒升级所需次数
    val balanceBean = MutableLiveData<BalanceBean>()

    /**
     * Set by setPreOrder. In getAwardList and getByOrderNo, a parameter with the same name hides
     * this field.
     */
    val orderNo = MutableLiveData<CancelOrder>()
    var isDelivery = MutableLiveData<VirtuallyBean>()

    //抽奖下单
    fun setLuckyDrawOrder(data: Luckybean) {
        // The result is posted only when non-null, so a null result keeps the previous prize.
        // LiveData's value setter must run on the main thread, and every callback in this class
        // depends on that.
        fetchObj<OpenPrizeBean>({ api.setLuckyDrawOrder(data) }) {
            it?.let { prizeBean.value = it }
        }

    }

    //获取盲盒奖品详情
    fun getAwardBlindBoxDetail(id: Int) {
        fetchObj<AwardBlindBoxBean>({ api.getAwardBlindBoxDetail(id) }) {
            it?.let { awardBlindBoxBean.value = it }
        }
    }

    //演示抽奖
    fun setLuckyBoxDemo(data: Luckybean) {
        // A demo draw writes the same prizeBean as a real order, so observers react to both the
        // same way.
        fetchObj<OpenPrizeBean>({ api.setLuckyBoxDemo(data) }) {
            it?.let { prizeBean.value = it }
        }
    }

    //回收商品
    fun setRecoverGoodsByCode(data: RecycleBean) {
        fetchObj<AmountBean>({ api.setRecoverGoodsByCode(data) }) {
            // Assigned without the null check most other handlers use, so observers of amountBean
            // get whatever value arrives.
            amountBean.value = it
        }
    }

    //根据订单号获取商品列表
    fun getAwardList(orderNo: String) {
        // Here orderNo is the String parameter, not the field. The result is posted without a null
        // check and replaces any earlier draw in prizeBean.
        fetchObj<OpenPrizeBean>({ api.getAwardList(orderNo) }) {
            prizeBean.value = it
        }
    }

    //根据订单号获取余额抵扣
    fun getByOrderNo(orderNo: String) {
        // The balance deduction is read by order number and kept only when non-null.
        fetchObj<BalanceBean>({ api.getByOrderNo(orderNo) }) {
            it?.let { balanceBean.value = it }
        }
    }

    //获取保底宝箱数
    fun getMustGet(id: Int) {
        fetchObj<MustGetBean>({ api.getMustGet(id) }) {
            it?.let { mustGetBean.value = it }
        }
    }

    //获取满赠优惠券
    fun getGrantBlindBoxCouponGroup(data: BlindBoxCouponData) {
        fetchObj<CouponBean>({ api.getGrantBlindBoxCouponGroup(data) }) {
            it?.let { blindBoxCouponData.value = it }
        }
    }

    //获取限购数量
    fun getLimitNum(id: Int) {
        fetchObj<LimitNumBean>({ api.getLimitNum(id) }) {
            it?.let { limitNumBean.value = it }
        }
    }

    //获取是否能购买限制数量盲盒
    fun getCheckLimitNum(blindBoxId: Int, num: Int) {
        // Sends both the box id and the wanted count, so the answer applies to that exact
        // quantity.
        fetchObj<CheckLimitNumBean>({ api.getCheckLimitNum(blindBoxId, num) }) {
            it?.let { checkLimitNumBean.value = it }
        }
    }

    //获取盲盒卡片列表
    fun getICardList(blindBoxId: Int, type: Int) {
        // fetchArray delivers a list, which is stored as received when non-null.
        fetchArray<SaleCardDate>({ api.getICardList(blindBoxId, type) }) {
            it?.let { saleCardBean.value = it }
        }
    }

    //使用补抽卡
    fun blindBoxOrderUseRedrawCard(data: CancelOrder) {
        // The redraw result goes to redrawPirzeData, not prizeBean.
        fetchObj<OpenPrizeBean>({ api.blindBoxOrderUseRedrawCard(data) }) {
            it?.let { redrawPirzeData.value = it }
        }
    }

    //校验盲盒订单是否能使用补抽卡
    fun checkBlindBoxOrderCanUseRedrawCard(orderNo: String) {
        // The RedrawDate answer for this order is posted to redrawCard when non-null.
        fetchObj<RedrawDate>({ api.checkBlindBoxOrderCanUseRedrawCard(orderNo) }) {
            it?.let { redrawCard.value = it }
        }
    }

    //选择保留的商品
    fun blindBoxOrderKeepOldGoods(data: CancelOrder) {
        // The kept goods are returned as a list of PrizeBean and posted to reserveBean.
        fetchArray<PrizeBean>({ api.blindBoxOrderKeepOldGoods(data) }) {
            it?.let { reserveBean.value = it }

        }
    }

    //检测可否满退
    fun getCheckFullRefundQualification() {
        // Only isFullRefund is unpacked, so observers see a Boolean, not the bean.
        fetchObj<FullRefundBean>({ api.getCheckFullRefundQualification() }) {
            it?.let { isFullRefund.value = it.isFullRefund }
        }
    }

    //满退得优惠券
    fun getFullRefundCoupon(orderNo: String) {
        // Uses a separate holder from blindBoxCouponData, so the full-refund coupon and the
        // spend-threshold coupon never overwrite each other.
        fetchObj<CouponBean>({ api.getFullRefundCoupon(orderNo) }) {
            it?.let { fullRefundCoupon.value = it }
        }
    }

    //盲盒升级所需次数
    fun getAwardUpgradeInfo(blindBoxId: Int) {
        fetchObj<BoxUpgradeBean>({ api.getAwardUpgradeInfo(blindBoxId) }) {
            it?.let { boxUpgradeNumBean.value = it }
        }
    }

    //兑换虚拟商品
    fun setExchangeVirtualGoods(data: DeliveryBean) {
        fetchObj<VirtuallyBean>({ api.setExchangeVirtualGoods(data) }) {
            // Assigned directly, with no null check.
            isDelivery.value = it
        }
    }

    //提交预付单
    fun setPreOrder(data:prepaidOrder) {
        fetchObj<CancelOrder>({ api.setPreOrder(data) }) {
            // The returned CancelOrder is posted unchecked to the orderNo field.
            orderNo.value = it
        }
    }

    // 获取全部配置
    fun getAllConfig() {
        // Each assignment below calls setValue on its own holder, which notifies that holder's
        // active observers at once. An observer of an early holder can therefore run before the
        // later holders are updated.
        fetchObj<AllConfigBean>({ api.getAllConfig() }) {
            it?.let {
                // With a null response nothing is written, so every GlobalVar keeps its previous
                // value.
                GlobalVar.new_user_description.value = it.new_user_description
                GlobalVar.payWay.value = it.price_icon_type
                GlobalVar.postage.value = it.single_postage
                GlobalVar.free.value = it.free_postage
                GlobalVar.recommend.value = it.recommend_catergory
                GlobalVar.novice.value = it.novice_tutorial
                GlobalVar.popCouponToAccountDelay.value = it.popCouponToAccountDelay
                GlobalVar.homeTopTip.value = it.home_top_tip
                GlobalVar.mallTopTip.value = it.mall_top_tip//商场顶部的提示
                GlobalVar.storageTopTip.value = it.storage_top_tip//仓库顶部的提示
                // The minimum and maximum barrage intervals are copied separately. Nothing here
                // checks that the minimum is not greater than the maximum.
                GlobalVar.globalBarrageIntervalMin.value = it.globalBarrageIntervalMin//弹幕间隔最小值
                GlobalVar.globalBarrageIntervalMax.value = it.globalBarrageIntervalMax//弹幕间隔最大值
                GlobalVar.certifiedProductsPromiseUrl.value = it.certifiedProductsPromiseUrl//产品承诺H5地址
                GlobalVar.bargainUrl.value = it.bargainUrl//砍价H5地址
                GlobalVar.unBindEmailTip.value = it.unBindEmailTip//未绑定邮箱的提示
                GlobalVar.accountManageTip.value = it.accountManageTip//账户管理页提示
                GlobalVar.bindEmailPageTip.value = it.bindEmailPageTip//绑定邮箱页的提示
                GlobalVar.bargainShareUrl.value = it.bargainShareUrl//分享砍价H5地址
                GlobalVar.bargainHomePage.value = it.bargainHomePage//砍价首页H5
                GlobalVar.loginPageTips.value = it.loginPageTips//登录页提示语
                // Long assignments are wrapped, but each still copies one config field into one
                // holder.
                GlobalVar.touristClickBlindBoxGoRegisterSwitch.value =
                    it.touristClickBlindBoxGoRegisterSwitch//游客点击盲盒跳转注册开关
                GlobalVar.blindBoxRateIsHide.value =
                    it.blindBoxRateIsHide//盲盒概率是否隐藏
                GlobalVar.storageBottomTextJumpUrl.value =
                    it.storageBottomTextJumpUrl//仓库底部文字跳转地址
                GlobalVar.openBoxPageText.value = it.openBoxPageText//开盒页文案
                GlobalVar.betCouponDisplay.value = it.betCouponDisplay
                GlobalVar.freightOrderMsg.value = it.freightOrderMsg
                // The capitalised H5TeamActivityUrl field feeds the lower-case h5TeamActivityUrl
                // holder.
                GlobalVar.h5TeamActivityUrl.value = it.H5TeamActivityUrl//组队活动H5地址
                // The result music fields map one to one, first to four, plus the waiting and
                // lucky-bag tracks.
                GlobalVar.result_first_background_music.value =
                    it.result_first_background_music
                GlobalVar.result_second_background_music.value =
                    it.result_second_background_music
                GlobalVar.result_three_background_music.value =
                    it.result_three_background_music
                GlobalVar.result_four_background_music.value = it.result_four_background_music
                GlobalVar.lucky_bag_background_music.value = it.lucky_bag_background_music//福袋音乐
                GlobalVar.result_wait_background_music.value =
                    it.result_wait_background_music
                GlobalVar.blindBoxOpenMusic.value = it.blindBoxOpenMusic
                GlobalVar.virtualBlindBox.value = it.virtualBlindBox
                // Last field copied; all earlier holders have already notified their observers by
                // this point.
                GlobalVar.notCloseCouponGroupIds.value = it.notCloseCouponGroupIds
            }
        }
    }
}
