/*
 * Declares the Retrofit contract that the app uses to reach its backend. Each method binds one
 * HTTP route, with its query values or JSON body, to a decoded reply: ArrayRs for lists and
 * ObjectRs for single objects. Retrofit builds the implementation at runtime from these
 * annotations, and the interface keeps no state of its own. Calls are linked through shared ids
 * and shared body types. For example, the CancelOrder returned by the pre-order calls is the same
 * type that the cancel, confirm, keep-goods, redraw and H5 Line Pay calls take as their body.
 * Every method is a suspend function except refreshToken2, which returns a Retrofit Call that can
 * be executed or enqueued without a coroutine.
 */
package com.mellarex.kaihe.network

import com.mellarex.kaihe.data.entity.AddressBean
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.AllConfigBean
import com.mellarex.kaihe.data.entity.AllDictType
import com.mellarex.kaihe.data.entity.AmountBean
import com.mellarex.kaihe.data.entity.AssetsBean
import com.mellarex.kaihe.data.entity.AwardBlindBoxBean
import com.mellarex.kaihe.data.entity.BalanceBean
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.BiandPhone
import com.mellarex.kaihe.data.entity.BiandPhoneCode
import com.mellarex.kaihe.data.entity.BillBean
import com.mellarex.kaihe.data.entity.BindEmailBean
import com.mellarex.kaihe.data.entity.BindEmailData
import com.mellarex.kaihe.data.entity.BindPhoneData
import com.mellarex.kaihe.data.entity.BlindBoxBean
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.BotAdBean
import com.mellarex.kaihe.data.entity.BoxUpgradeBean
import com.mellarex.kaihe.data.entity.BulletBean
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.CategoryList
import com.mellarex.kaihe.data.entity.CheckBalanceBean
import com.mellarex.kaihe.data.entity.CheckLimitNumBean
import com.mellarex.kaihe.data.entity.CoinsBean
import com.mellarex.kaihe.data.entity.CommentBean
import com.mellarex.kaihe.data.entity.ConfigBean
import com.mellarex.kaihe.data.entity.CouponBean
import com.mellarex.kaihe.data.entity.CreateBargainOrder
import com.mellarex.kaihe.data.entity.DeliveryBean
import com.mellarex.kaihe.data.entity.DepotBean
import com.mellarex.kaihe.data.entity.DictionaryBean
import com.mellarex.kaihe.data.entity.ExpressFeeBean
import com.mellarex.kaihe.data.entity.FullRefundBean
import com.mellarex.kaihe.data.entity.GiveBuffBean
import com.mellarex.kaihe.data.entity.GoodsBoxDetailsBean
import com.mellarex.kaihe.data.entity.HomeItem
import com.mellarex.kaihe.data.entity.InquirelOrder
import com.mellarex.kaihe.data.entity.InviteDate
import com.mellarex.kaihe.data.entity.LimitNumBean
import com.mellarex.kaihe.data.entity.LinePayBean
import com.mellarex.kaihe.data.entity.Login
import com.mellarex.kaihe.data.entity.LoginPwdUpdate
import com.mellarex.kaihe.data.entity.LuckyBuyBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.entity.MustGetBean
import com.mellarex.kaihe.data.entity.NameUpdateDate
import com.mellarex.kaihe.data.entity.OpenPrizeBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.OperReturnBean
import com.mellarex.kaihe.data.entity.OperateAddressBean
import com.mellarex.kaihe.data.entity.OrderBean
import com.mellarex.kaihe.data.entity.OrderCvsPay
import com.mellarex.kaihe.data.entity.OrderDetailBean
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.entity.OrderPostage
import com.mellarex.kaihe.data.entity.PhoneCode
import com.mellarex.kaihe.data.entity.PickedUpGoods
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.data.entity.PreMyPayBean
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.data.entity.ProductList
import com.mellarex.kaihe.data.entity.RankingBean
import com.mellarex.kaihe.data.entity.RecycleBean
import com.mellarex.kaihe.data.entity.RedrawDate
import com.mellarex.kaihe.data.entity.RegisterBean
import com.mellarex.kaihe.data.entity.RegisterCode
import com.mellarex.kaihe.data.entity.SaleCardDate
import com.mellarex.kaihe.data.entity.SaveAddressBean
import com.mellarex.kaihe.data.entity.ServerMsg
import com.mellarex.kaihe.data.entity.ShippingCard
import com.mellarex.kaihe.data.entity.TimeLimiBean
import com.mellarex.kaihe.data.entity.UpAddressBean
import com.mellarex.kaihe.data.entity.UpgradeBean
import com.mellarex.kaihe.data.entity.UserGoods
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.entity.VirtuallyBean
import com.mellarex.kaihe.data.entity.logBean
import com.mellarex.kaihe.data.entity.logByPhoneBean
import com.mellarex.kaihe.data.entity.logPhoneBean
import com.mellarex.kaihe.data.entity.logPhoneCode
import com.mellarex.kaihe.data.entity.luckyCouponBean
import com.mellarex.kaihe.data.entity.prepaidOrder

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import tv.amm.app.data.ArrayRs
import tv.amm.app.data.ObjectRs

interface ApiService {

    /**
     *  allDictType    公共-查询所有的字典类型
     */
    @GET("/api/dictType/getDictData/v1.0.0")
    suspend fun getAllDictType(): ArrayRs<AllDictType>

    /**
     *  getBanner    Banner列表-根据指定页面类型页面获取Banner列表
     *  @param pageType 页面类型
     */
    @GET("/api/banner/list/v1.0.0")
    suspend fun getBanner(@Query("pageType") pageType: Int): ArrayRs<BannerBean>

    /**
     *  getBannerNextDayReOpen    Banner列表-今日不在打开
     */
    @GET("/api/banner/nextDayReOpen/v1.0.0")
    suspend fun getBannerNextDayReOpen(@Query("id") id: Int): ObjectRs<ServerMsg>


    /**
     *  getFloatBall    Banner列表-获取浮动球
     *  @param pageType 页面类型
     */
    @GET("/api/floatBall/list/v1.0.0")
    suspend fun getFloatBall(@Query("pageType") pageType: Int): ArrayRs<BannerBean>

    /**
     *  getNextDayReOpen    浮动球-今日不在打开
     */
    @GET("/api/floatBall/nextDayReOpen/v1.0.0")
    suspend fun getNextDayReOpen(@Query("id") id: Int): ObjectRs<ServerMsg>

    /**
     *  getAreaList    查询首页分区列表
     */
    @GET("/api/king/kong/area/list")
    suspend fun getAreaList(@Query("type") type: Int,@Query("osType") osType: Int = 0): ArrayRs<HomeItem>

    /**
     *  首次打开记录
     */
    @GET("/api/first/open/record")
    suspend fun getOpenRecord(): ObjectRs<String>

    /**
     * 首页 全局弹幕
     */
    @GET("/api/barrage/globalBarrageList/v1.0.0")
    suspend fun getGlobalBarrageList(): ArrayRs<BulletBean>

    /**
     * 地区列表
     */
    @GET("/api/region/regionList/v1.0.0")
    suspend fun getRegionList(): ArrayRs<AddressBean>

    /**
     * 获取默认地址
     */
    @GET("/api/userAddress/getDefaultAddress/v1.0.0")
    suspend fun getDefaultAddress(): ArrayRs<AddressData>

    /**
     * get coin 列表
     */
    @GET("/api/coin/options/list/v1.0.0")
    suspend fun getOptionsList(): ObjectRs<CoinsBean>

    /**
     * 前端使用预下单
     */
    @GET("/app/myCash/preVirOrder/v1.0.0")
    suspend fun getPreVirOrder(@Query("orderNo") orderNo: String): ObjectRs<OrderCvsPay>

    /**
     * 活动
     */
    @GET("/api/advertise/getBotAd/v1.0.0")
    suspend fun getBotAd(@Query("putPage") putPage: Int=2): ObjectRs<BotAdBean>


    //==========首页接口===========
    /**
     * 限时抽新
     */
    @GET("/api/blindBox/mixPage/v1.0.0")
    suspend fun getBlindBoxMixPage(
        @Query("categoryId") id: Int?,
        @Query("name") name: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 10
    ): ObjectRs<ProductList>

    /**
     *  getBlindBoxPage   分页查询盲盒列表
     */
    @GET("/api/blindBox/page/v2.0.0")
    suspend fun getBlindBoxPage(
        @Query("categoryId") id: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): ObjectRs<ProductList>
    /**
     * 正在抽奖
     */
    @GET("/api/barrage/barrageList/v2.0.0")
    suspend fun getBarrageList(@Query("blindBoxId") blindBoxId: Int): ArrayRs<BulletBean>



    /**
     * 获取商品购买数量限制
     */
    @GET("/api/blindBox/limitNum/v1.0.0")
    suspend fun getLimitNum(@Query("id") id: Int): ObjectRs<LimitNumBean>

    /**
     * 校验购买数量限制
     */
    @GET("/api/orders/checkLimitNum/v1.0.0")
    suspend fun getCheckLimitNum(@Query("blindBoxId") blindBoxId: Int, @Query("num") num: Int): ObjectRs<CheckLimitNumBean>

    /**
     * This GET has no parameters and returns a single CouponBean. Nothing in the request names a
     * box or an order, so it does not depend on the purchase calls around it and can be issued on
     * its own.
     */
    @GET("/api/coupon/give/v1.0.0")
    suspend fun getCouponGive(): ObjectRs<CouponBean>






    //========盲盒详情接口===========
    /**
     * 盲盒详情
     */
    @GET("/api/blindBox/detail/v2.0.0")
    suspend fun getBlindBoxDetail(@Query("id") id: Int): ObjectRs<BlindBoxBean>

    /**
     *  根据盲盒id查看是否有盲盒必得券
     */
    @GET("/api/blindBox/mustGet/v1.0.0")
    suspend fun getMustGet(@Query("id") id: Int): ObjectRs<MustGetBean>

    /**
     * 卡片列表
     */
    @GET("/api/card/getCardList/v1.0.0")
    suspend fun getICardList(@Query("blindBoxId") blindBoxId: Int,@Query("type") type: Int,@Query("status") status: Int=0): ArrayRs<SaleCardDate>

    /**
     * 分页查询商品
     */
    @GET("/api/goods/page/v1.0.0")
    suspend fun getGoods(@Query("id") id: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int=10): ObjectRs<ProductList>

    /**
     * 商品详情
     */
    @GET("/api/goods/detail/v1.0.0")
    suspend fun getGoodsDetail(@Query("id") id: Int): ObjectRs<GoodsBoxDetailsBean>

    /**
     * 奖项盲盒详情
     */
    @GET("/api/blindBox/awardBlindBoxDetail/v2.0.0")
    suspend fun getAwardBlindBoxDetail(@Query("id") id: Int): ObjectRs<AwardBlindBoxBean>

    /**
     * 是否可评论
     */
    @GET("/api/comment/canComment/v1.0.0")
    suspend fun getCanComment(@Query("blindBoxId") blindBoxId: Int): ObjectRs<CommentBean>

    /**
     * 评论列表
     */
    @GET("/api/comment/list/v1.0.0")
    suspend fun getcCommentList(@Query("blindBoxId")  blindBoxId: Int,@Query("pageNum")  pageNum: Int,@Query("pageSize")  pageSize: Int=10): ObjectRs<CommentBean>




    //========订单详情接口===========
    /**
     * 根据订单查询赠送buff特效
     */
    @GET("/api/buffActivity/giveBuffSpecialEffects/v1.0.0")
    suspend fun getGiveBuffAnimation(@Query("orderNo") orderNo: String, @Query("blindBoxId") blindBoxId: Int): ObjectRs<GiveBuffBean>

    /**
     * 获取未开奖订单列表
     */
    @GET("/api/orders/unOpenDrawOrderPage/v1.0.0")
    suspend fun getUnOpenDrawOrderPage(@Query("pageNum")  pageNum: Int,@Query("pageSize")  pageSize: Int=10): ObjectRs<OrderBean>

    /**
     * 获取订单列表
     */
    @GET("/api/orders/orderPage/v1.0.0")
    suspend fun getOrderPage(@Query("pageNum")  pageNum: Int,@Query("status") payType: Int,@Query("pageSize")  pageSize: Int=10): ObjectRs<OrderBean>

    /**
     * 根据盲盒id和商品价格查看可用优惠券
     */
    @GET("/api/coupon/getUserCouponByBlindBoxId/v1.0.0")
    suspend fun getUserCouponByBlindBoxId(@Query("blindBoxId") blindBoxId: Int, @Query("totalPrice") totalPrice: String): ArrayRs<LuckyBuyBean>

    /**检验余额
     *
     */
    @POST("/api/orders/checkBalance/v1.0.0")
    suspend fun setCheckBalance(@Body data: Luckybean): ObjectRs<CheckBalanceBean>

    /**
     * Looks up an order by orderNo and decodes the reply as BalanceBean. Unlike most routes in
     * this interface, the path has no version segment.
     */
    @GET("/api/orders/getByOrderNo")
    suspend fun getByOrderNo(@Query("orderNo") orderNo: String): ObjectRs<BalanceBean>

    /**
     * 创建订单
     */
    @POST("/api/orders/preOrder/v2.0.0")
    suspend fun setPreOrder(@Body data: prepaidOrder): ObjectRs<CancelOrder>

    /**
     * 砍价预下单
     */
    @POST("/api/history/bargainPreOrder/v1.0.0")
    suspend fun setBargainPreOrder(@Body data: CreateBargainOrder): ObjectRs<CancelOrder>

    /**
     * 用币下单
     */
    @POST("/api/orders/coinPayOrder/v1.0.0")
    suspend fun setCoinPayOrder(@Body data: OrderPayBean): ObjectRs<InquirelOrder>

    /**h5创建订单
     *
     */
    @POST("/api/linePay/h5PreLinePayOrder/v1.0.0")
    suspend fun seth5PreLinePayOrder(@Body data: CancelOrder): ObjectRs<LinePayBean>

    /**
     * Posts a Luckybean, the same body that setCheckBalance, setLuckyBoxDemo and setluckyBuyGoods
     * take, so one filled-in Luckybean can serve the balance check and then the draw. The reply is
     * an OpenPrizeBean, the same model that getAwardList returns when given an existing orderNo.
     */
    @POST("/api/orders/luckyDrawOrder/v1.0.0")
    suspend fun setLuckyDrawOrder(@Body data: Luckybean): ObjectRs<OpenPrizeBean>

    /**
     * Takes a CancelOrder body, which is the type returned by setPreOrder and setBargainPreOrder,
     * so an object from a pre-order can be sent straight back here. The outcome comes only as a
     * ServerMsg, not as updated order data.
     */
    @POST("/api/orders/cancelOrder/v1.0.0")
    suspend fun setCancelOrder(@Body data: CancelOrder): ObjectRs<ServerMsg>

    /**
     * This overload targets the orders route and is chosen when the argument is an UpAddressBean.
     * Passing a SaveAddressBean selects the other setUpdateAddress further down, which edits a
     * saved address-book entry. The two calls stay distinct only because their body types differ,
     * so the types must not be merged.
     */
    @POST("/api/orders/updateAddress/v1.0.0")
    suspend fun setUpdateAddress(@Body data: UpAddressBean): ObjectRs<ServerMsg>

    /**
     * 幸运排行榜
     */
    @GET("/api/ranking/luckyRankingList/v1.0.0")
    suspend fun getLuckyRankingList(): ObjectRs<RankingBean>

    /**
     * Queries the coin-deduction status route for one blind box id. The answer arrives as a plain
     * ServerMsg rather than a dedicated bean, so callers read it from the message wrapper.
     */
    @GET("/api/base/getCoinDeductionStatus/v1.0.0")
    suspend fun getCoinDeductionStatus(@Query("blindBoxId") blindBoxId: Int): ObjectRs<ServerMsg>

    /**
     * 获取全额退款券
     */
    @GET("/api/orders/getFullRefundCoupon/v1.0.0")
    suspend fun getFullRefundCoupon(@Query("orderNo") orderNo: String): ObjectRs<CouponBean>

    /**
     * 是否有未支付订单
     */
    @GET("/api/orders/isUnPayOrder/v1.0.0")
    suspend fun getIsUnPayOrder(@Query("id") id: Int): ObjectRs<InquirelOrder>

    /**
     * 订单状态
     */
    @GET("/api/orders/queryOrderStatus/v1.0.0")
    suspend fun getQueryOrderStatus(@Query("orderNo") orderNo: String): ObjectRs<InquirelOrder>

    /**
     * 检测全额退
     */
    @GET("/api/orders/checkFullRefundQualificationAd/v1.0.0")
    suspend fun getCheckFullRefundQualification(): ObjectRs<FullRefundBean>

    /**
     * 赠送buff
     */
    @POST("/api/buffActivity/giveBuff/v1.0.0")
    suspend fun getGiveBuff(): ObjectRs<GiveBuffBean>

    /**
     * 订单详情
     */
    @GET("/api/orders/orderDetail/v1.0.0")
    suspend fun getOrderDetail(@Query("orderId") orderId: String): ObjectRs<OrderDetailBean>

    /**
     * 自由抽
     */
    @POST("/api/orders/luckyBoxDemo/v2.0.0")
    suspend fun setLuckyBoxDemo(@Body data: Luckybean): ObjectRs<OpenPrizeBean>

    /**
     * 合抽1
     */
    @POST("/api/orders/luckyBuyGoods/v1.0.0")
    suspend fun setluckyBuyGoods(@Body data: Luckybean): ObjectRs<ServerMsg>

    /**
     * 开奖
     */
    @GET("/api/orders/getAwardList/v2.0.0")
    suspend fun getAwardList(@Query("orderNo") orderNo: String): ObjectRs<OpenPrizeBean>

    /**
     * 保留原奖品
     */
    @POST("/api/orders/blindBoxOrderKeepOldGoods/v1.0.0")
    suspend fun blindBoxOrderKeepOldGoods(@Body data: CancelOrder): ArrayRs<PrizeBean>

    /**
     * 使用重抽卡
     */
    @POST("/api/orders/blindBoxOrderUseRedrawCard/v2.0.0")
    suspend fun blindBoxOrderUseRedrawCard(@Body data: CancelOrder): ObjectRs<OpenPrizeBean>

    /**
     * 校验订单是否可用重抽卡
     */
    @GET("/api/orders/checkBlindBoxOrderCanUseRedrawCard/v1.0.0")
    suspend fun checkBlindBoxOrderCanUseRedrawCard(@Query("orderNo") orderNo: String): ObjectRs<RedrawDate>

    /**
     * 盲盒支持的支付方式
     * @param totalAmount 订单总金额
     * @param blindBoxId
     */
    @GET("/api/base/supportPaymentChannel/v1.0.0")
    suspend fun getSupportPaymentChannel(@Query("totalAmount") totalAmount: String,@Query("blindBoxId") blindBoxId: String): ArrayRs<PlayMethodBean>

    /**
     * 根据订单id查询该订单对应的盲盒支持支付方式
     *
     */
    @GET("/api/base/getPaymentChannelByOrderId/v1.0.0")
    suspend fun getSupportChannelByOrderId(@Query("orderId") orderId: String): ArrayRs<PlayMethodBean>

    /**
     * 获取所有支付方式信息
     */
    @GET("/api/base/allPaymentChannel/v1.0.0")
    suspend fun getAllPaymentChannell(): ArrayRs<PlayMethodBean>


    //====================================我的个人界面==================================================
    /**获取用户详情
     *
     */
    @GET("/api/user/detail/v1.0.0")
    suspend fun getUserDetail(): ObjectRs<UserInfo>


    /**
     * Sends the version string together with an osType value. The Kotlin parameter named
     * checkVersion is bound to the "osType" query key and defaults to the string "0". getAreaList
     * sends the same key as an Int that defaults to 0.
     */
    @GET("/api/version/checkVersion/v1.0.0")
    suspend fun getCheckVersion(@Query("version") version: String,@Query("osType") checkVersion: String="0"): ObjectRs<UpgradeBean>

    /**
     * Submits the invite code as a query value on a GET. The only feedback is the ServerMsg inside
     * the ObjectRs.
     */
    @GET("/api/inviteCode/v1.0.0")
    suspend fun getInviteCode(@Query("inviteCode") inviteCode: String): ObjectRs<ServerMsg>

    /**
     * Despite the paging route, this takes no pageNum or pageSize, unlike getCoinPage. Whatever
     * single InviteDate the server builds is what comes back.
     */
    @GET("/api/coin/inout/invited/page/v1.0.0")
    suspend fun getInvitedPage(): ObjectRs<InviteDate>

    /**短信或邮箱登录
     *
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("api/smsOrEmailLogin/v1.0.0")
    suspend fun loginPhone(@Body data: logPhoneBean): ObjectRs<Login>

    /**
     * Takes no parameters and returns the user's AssetsBean. Like getUserDetail, it relies on no
     * argument to identify the account.
     */
    @GET("/api/user/getAssets/v1.0.0")
    suspend fun getAssets(): ObjectRs<AssetsBean>

    /**金币收支明细
     *
     */
    @GET("/api/coin/inout/page/v1.0.0")
    suspend fun getCoinPage(@Query("pageNum")  pageNum: Int, @Query("payType") payType: Int, @Query("pageSize")  pageSize: Int=20): ObjectRs<BillBean>

    /**根据key获取配置
     *
     */
    @GET("/api/dictType/config/v1.0.0")
    suspend fun getDictTypeConfig(@Query("configKey") configKey: String): ObjectRs<ConfigBean>


    //============================个人信息界面===============================================
    /**修改昵称
     *
     */
    @POST("/api/user/nickNameUpdate/v1.0.0")
    suspend fun setNickNameUpdate(@Body data: NameUpdateDate): ObjectRs<ServerMsg>

    /**修改登录密码
     *
     */
    @POST("/api/user/loginPwdUpdate/v1.0.0")
    suspend fun setLoginPwdUpdate(@Body data: LoginPwdUpdate): ObjectRs<ServerMsg>

    /**注销账号
     *
     */
    @POST("/api/user/logOff/v1.0.0")
    suspend fun setUserLogOff(): ObjectRs<InquirelOrder>

    //=======================收货地址===================================
    /**地址列表
     *
     */
    @GET("/api/userAddress/addressList/v1.0.0")
    suspend fun getAddressList(): ArrayRs<AddressData>

    /**保存地址
     *
     */
    @POST("/api/userAddress/saveAddress/v1.0.0")
    suspend fun setSaveAddress(@Body data: SaveAddressBean): ObjectRs<ServerMsg>


    /**修改地址
     *
     */
    @POST("/api/userAddress/updateAddress/v1.0.0")
    suspend fun setUpdateAddress(@Body data: SaveAddressBean): ObjectRs<ServerMsg>

    /**删除地址
     *
     */
    @POST("/api/userAddress/removeAddress/v1.0.0")
    suspend fun setRemoveAddress(@Body data: OperateAddressBean): ObjectRs<ServerMsg>

    /**设置默认地址
     *
     */
    @POST("/api/userAddress/setDefaultAddress/v1.0.0")
    suspend fun setDefaultAddress(@Body data: OperateAddressBean): ObjectRs<ServerMsg>

    /**
     *  确认订单
     */
    @POST("/api/orders/confirmOrder/v1.0.0")
    suspend fun setConfirmOrder(@Body data: CancelOrder): ObjectRs<ServerMsg>

    /**
     * getOptimalFreightCard :获取最优运费卡
     */
    @POST("/api/card/getOptimalFreightCard/android/v1.0.0")
    suspend fun getOptimalFreightCard(@Body apiUserGoodsStoragePickedUpApplyReq: UserGoods): ObjectRs<ShippingCard>

    //  用户活动列表
    @GET("/api/activity/userActivityList/v1.0.0")
    suspend fun getUserActivityList(): ArrayRs<TimeLimiBean>

    //    Line 支付 预下单
    @GET("/api/linePay/preLinePayOrder/v1.0.0")
    suspend fun getPreLinePayOrder(@Query("coinPriceOptionsId") coinPriceOptionsId: String,@Query("orderNo") orderNo: String): ObjectRs<LinePayBean>

    /**
     * Both Adyen pre-orders take only an orderNo and reuse the LinePayBean reply type of the Line
     * Pay calls. Code that reads a pre-order result can therefore handle Line Pay and Adyen
     * replies with one model.
     */
    @GET("/api/adyen/preOrder/v1.0.0")
    suspend fun getAdyenPreOrder(@Query("orderNo") orderNo: String): ObjectRs<LinePayBean>

    /**
     * Same signature and reply type as getAdyenPreOrder; only the route differs. Nothing in the
     * parameters tells the two apart, so the caller chooses the route by choosing the method.
     */
    @GET("/api/adyen/applePreOrder/v1.0.0")
    suspend fun getApplePreOrder(@Query("orderNo") orderNo: String): ObjectRs<LinePayBean>

    //    MyPay 预下单
    @GET("/api/myPay/preMyPayOrder/v1.0.0")
    suspend fun getMyPayOrder(@Query("orderNo") orderNo: String, @Query("payChannel") payChannel: String): ObjectRs<PreMyPayBean>

    /**
     * Posts a logPhoneCode body and decodes the reply as Login. By contrast, getCode sends the
     * phone as a query value and decodes a PhoneCode.
     */
    @POST("/api/getPhoneCode/v1.0.0")
    suspend fun getPhoneCode(@Body data: logPhoneCode): ObjectRs<Login>

    //    获取手机验证码
    @GET("/api/getCode/v1.0.0")
    suspend fun getCode(@Query("phone") phone: String): ObjectRs<PhoneCode>

    // 用户绑定邮箱
    @POST("/api/user/userBindEmail/v1.0.0")
    suspend fun setUserBindEmail(@Body data: BindEmailBean): ObjectRs<BindEmailData>

    /**
     * Takes the same BindEmailBean body as setUserBindEmail, so one bean can be filled once and
     * used for both calls. This call answers with a ServerMsg, while the bind call answers with
     * BindEmailData.
     */
    @POST("/api/user/getBindEmailCode/v1.0.0")
    suspend fun getBindEmailCode(@Body data: BindEmailBean): ObjectRs<ServerMsg>

    // 是否绑定手机
    @GET("/api/user/isBindingPhone/v1.0.0")
    suspend fun getIsBindingPhone(): ObjectRs<BindPhoneData>

    // 发送绑定手机验证码
    @POST("/api/user/sendBindPhoneCode/v1.0.0")
    suspend fun sendBindPhoneCode(@Body data: BiandPhoneCode): ObjectRs<ServerMsg>

    // 绑定手机
    @POST("/api/user/bindPhone/v1.0.0")
    suspend fun setBindPhone(@Body data: BiandPhone): ObjectRs<ServerMsg>

    /**
     * Second setBindPhone overload. A logBean argument resolves here, to the v2 route returning
     * BindPhoneData. A BiandPhone argument resolves to the v1 overload returning ServerMsg.
     * logBean is also the body of loginPhoneCode, so the same bean type serves both binding and
     * SMS login.
     */
    @POST("/api/user/bindPhone/v2.0.0")
    suspend fun setBindPhone(@Body data: logBean): ObjectRs<BindPhoneData>

    /**
     * Posts an OperAddBean to the operation-log route and decodes an OperReturnBean. The path has
     * no version segment.
     */
    @POST("/api/oper/log/add")
    suspend fun setOperAdd(@Body data: OperAddBean): ObjectRs<OperReturnBean>




    /**
     * The path starts with /v2 rather than /api and has a leading slash, so it resolves against
     * the host root, outside the /api tree. It shares the OrderPayBean body with setCoinPayOrder
     * and setPreEcPayOrder, but returns CancelOrder where the coin call returns InquirelOrder.
     */
    @POST("/v2/pay")
    suspend fun setV2Pay(@Body data: OrderPayBean): ObjectRs<CancelOrder>

    /**
     * Takes the same OrderPayBean and returns the same CancelOrder as setV2Pay. A caller can
     * switch between these two payment routes without changing the models it builds or reads.
     */
    @POST("/api/ecpay/preEcPayOrder/v1.0.0")
    suspend fun setPreEcPayOrder(@Body data: OrderPayBean): ObjectRs<CancelOrder>

    /**
     * The Line access token travels as a query value on a GET. Like the other login routes here,
     * the reply is a Login.
     */
    @GET("/api/lineLogin/v1.0.0")
    suspend fun lineLogin(@Query("accessToken") accessToken: String): ObjectRs<Login>

    /**
     * The Google token is sent under the googleToken query key, and the reply is decoded as Login.
     */
    @GET("/api/googleLogin/v1.0.0")
    suspend fun loginGoLogin(@Query("googleToken") googleToken: String): ObjectRs<Login>

    /**
     * The Kotlin parameter is named googleToken, but it is bound to the "code" query key. Whatever
     * value is passed here therefore goes out as code on the Facebook login route.
     */
    @GET("/api/facebookLogin/v1.0.0")
    suspend fun fbLogin(@Query("code") googleToken: String): ObjectRs<Login>

    //    短信验证码登录
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/smsLogin/v1.0.0")
    suspend fun loginPhoneCode(@Body data: logBean): ObjectRs<Login>

    /**
     * Declares no body and no parameters. The request carries only what the surrounding Retrofit
     * and HTTP client setup attaches to every call.
     */
    @POST("/api/loginByDeviceId/v1.0.0")
    suspend fun loginByDeviceId(): ObjectRs<Login>

    /**
     * Posts a logByPhoneBean, a different body from loginPhoneCode (logBean, with an explicit JSON
     * content-type header) and loginPhone (logPhoneBean). Callers must build the bean that matches
     * the route they pick.
     */
    @POST("/api/loginByPhoneCode/v1.0.0")
    suspend fun loginByPhoneCode(@Body data: logByPhoneBean): ObjectRs<Login>

    //    刷新token
    @POST("user/oauth/token")
    fun refreshToken2(@Header("Authorization") header: String, @Query("grant_type") grant_type: String, @Query("refresh_token") refresh_token: String): Call<ObjectRs<Login>>

    //    注册验证码
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/getRegisterCode/v1.0.0")
    suspend fun getRegisterCode(@Body data: RegisterCode): ObjectRs<ServerMsg>

    //    注册
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/register/v1.0.0")
    suspend fun setRegister(@Body data: RegisterBean): ObjectRs<ServerMsg>

    //    忘记密码验证码
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/getForgetPassWordCode/v1.0.0")
    suspend fun getForgetPassWordCode(@Body data: RegisterCode): ObjectRs<ServerMsg>

    //    忘记密码
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/forgetPassword/v1.0.0")
    suspend fun setForgetPassword(@Body data: RegisterBean): ObjectRs<ServerMsg>

    //    物流轨迹
    @GET("/api/express/track/v1.0.0")
    suspend fun getExpressTrack(@Query("expressCode") expressCode: String,@Query("shortCode") shortCode: String): ObjectRs<BulletBean>

    // all 配置
    @GET("/api/dictType/getAllConfig/v1.0.0")
    suspend fun getAllConfig(): ObjectRs<AllConfigBean>

    //    发放盲盒优惠券组
    @POST("/api/coupon/grantBlindBoxCouponGroup/v1.0.0")
    suspend fun getGrantBlindBoxCouponGroup(@Body data: BlindBoxCouponData): ObjectRs<CouponBean>



    /**
     * The upgrade info and upgrade special-effects calls both take a blindBoxId and both decode
     * into BoxUpgradeBean. That one model therefore has to hold the fields of both replies.
     */
    @GET("/api/blindBox/awardUpgradeInfo/v1.0.0")
    suspend fun getAwardUpgradeInfo(@Query("blindBoxId") blindBoxId: Int): ObjectRs<BoxUpgradeBean>

    /**
     * Keyed only by blindBoxId, unlike getGiveBuffAnimation, which needs both an orderNo and a
     * blindBoxId to fetch its effect data.
     */
    @GET("/api/blindBox/awardUpgradeSpecialEffects/v1.0.0")
    suspend fun getAwardUpgradeSpecialEffects(@Query("blindBoxId") blindBoxId: Int): ObjectRs<BoxUpgradeBean>


    // 物品回收
    @POST("/api/userGoodsStorage/recoverGoodsByCode/v1.0.0")
    suspend fun setRecoverGoodsByCode(@Body data: RecycleBean): ObjectRs<AmountBean>


    // 出货审请
    @POST("/api/userGoodsStorage/pickedUpGoodsApply/v1.0.0")
    suspend fun setPickedUpGoodsApply(@Body data: PickedUpGoods): ObjectRs<OrderPostage>

    //    额外运费
    @GET("/api/userGoodsStorage/extraExpressFee/v1.0.0")
    suspend fun getExtraExpressFee(@Query("addressId") addressId: Int): ObjectRs<ExpressFeeBean>

    //    交换虚拟商品
    @POST("/api/userGoodsStorage/exchangeVirtualGoods/v1.0.0")
    suspend fun setExchangeVirtualGoods(@Body data: DeliveryBean): ObjectRs<VirtuallyBean>

    /**
     * Fetches the entries of one dictionary type, named by dictType, as a list. getAllDictType
     * returns every type at once, and getDictTypeConfig reads one config value by configKey.
     */
    @GET("/api/dictType/type/v1.0.0")
    suspend fun getDictType(@Query("dictType") dictType: String): ArrayRs<DictionaryBean>

    /**
     * The home and shop category lists take no arguments and share the CategoryList model; only
     * the route differs between them.
     */
    @GET("/api/category/homeList/v1.0.0")
    suspend fun getCategoryHomeList(): ArrayRs<CategoryList>

    //    商城列表
    @GET("/api/category/shopList/v1.0.0")
    suspend fun getCategoryShopList(): ArrayRs<CategoryList>

    /**
     * 分页 请求仓库
     */
    @GET("/api/userGoodsStorage/storagePage/v1.0.0")
    suspend fun getStoragePage(@Query("pageNum") pageNum: Int,@Query("status") userGoodsStorageStatus: Int,@Query("pageSize") pageSize: Int=50): ObjectRs<DepotBean>

    /**
     * 获取优惠卷列表
     */
    @GET("/api/coupon/getUserCouponPage/v1.0.0")
    suspend fun getUserCouponPage(@Query("queryStatus") id: Int,@Query("pageNum") pageNum: Int,@Query("pageSize") pageSize: Int=10): ObjectRs<luckyCouponBean>
}
