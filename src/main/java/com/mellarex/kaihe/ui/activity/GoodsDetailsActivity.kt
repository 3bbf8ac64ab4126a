/*
 * Shows one product's details, started through star() with a product id that the lazy id field
 * reads back from the intent extra. initView sizes the buttons, wires the photo pager and scroll
 * tracking, sends an opening exposure event and then asks the view model for the product. When the
 * view model's goodsDetailsBean emits, the liveData observer passes it to setDataView, which fills
 * the media, price and web description and binds the buy and blind-box buttons. The lifecycle
 * overrides pair page-timing analytics with starting and releasing the video player.
 */
package com.mellarex.kaihe.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.GoodsBoxDetailsBean
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.vm.GoodsDetailsViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.GoodsPhotoAdapter
import com.mellarex.kaihe.ui.dialog.BottomGoodsBoxDialog
import com.mellarex.kaihe.ui.dialog.BottomGoodsBuyDialog
import com.mellarex.kaihe.ui.dialog.BottomShareDialog
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import kotlinx.android.synthetic.main.activity_goods_details.*
import kotlinx.android.synthetic.main.activity_goods_details.view.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Relies on BaseActivity calling initView and liveData, and inflating the layout from getLayout.
 */
class GoodsDetailsActivity : BaseActivity<GoodsDetailsViewModel>() {

    companion object {
        const val ID = "id"
        /**
         * Any caller can open the page with a product id, which is stored under the ID extra key.
         */
        fun star(context: Context, id: Int) {
            context.startActivity<GoodsDetailsActivity>(
                ID to id
            )
        }
    }

    /**
     * Falls back to 0 when the intent carries no ID extra.
     */
    private val id: Int by lazy { intent.getIntExtra(ID, 0) }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.addMarginTopEqualStatusBarHeight(ly_share)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.often_bg2))
        toolbar.tv_title.text = getString(R.string.product_details)
        toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Each of the buy and blind-box buttons takes half the screen width minus 50 pixels, so a
        // 1080-pixel screen gives each 490 pixels.
        val button = btn_buy.layoutParams as LinearLayout.LayoutParams
        button.width = DisplayUtil.getScreenWidth(this) / 2 - 50
        btn_buy.layoutParams = button
        val button2 = btn_box.layoutParams as LinearLayout.LayoutParams
        button2.width = DisplayUtil.getScreenWidth(this) / 2 - 50
        btn_box.layoutParams = button2
        viewPager.adapter = goodsPhotoAdapter
        viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // The counter is one-based, so the first of three photos reads "1/3".
            override fun onPageSelected(position: Int) {
                tv_number.text =
                    "${position + 1}/${goodsPhotoAdapter.data.size}"
            }
        })
        // Sends an opening exposure event with a ratio of 0 as soon as the page is built, before
        // any scrolling.
        val jsonObject = JSONObject()
        jsonObject.put("exposureRatio",0)
        mViewModel.setOperAdd(
            OperAddBean(
            2,
            12,
                null,1,id,null,
                SharedPreferencesInfo.instance.getAccountId(),
                SharedPreferencesInfo.instance.getSessionId(),
                SharedPreferencesInfo.instance.getNodeId(),
                    "prod_commodity_details",jsonObject.toString()))
        sv_contentView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= 250){
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
                toolbar.toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white))
            }else{
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.often_bg2))
                toolbar.toolbar.setBackgroundColor(ColorUtils.getColor(R.color.often_bg2))
            }
            // The three views above the web view are summed to find where the description content
            // starts within the scroll content.
            val height =  view1.measuredHeight + view2.measuredHeight + view3.measuredHeight
            val height2 = webView.measuredHeight
            // Part of the detail web view that has scrolled into sight above the bottom bar
            val exposedHeight = scrollY + DisplayUtil.getScreenHeight(this) - ly_bottom.measuredHeight - height
            if (exposedHeight > 0){
                val jsonObject1 = JSONObject()
                // The exposed height is turned into a percentage of the web view's height. For
                // example, scrollY 1500, screen 2000, bottom bar 150 and header views 2400 give
                // 950 pixels; with a 1900-pixel web view, that is 50 percent.
                val d1:Double = exposedHeight.toDouble() / height2 * 100
                val i = d1.toInt()
                jsonObject1.put("exposureRatio",d1.toInt())
                // The middle event fires only when the ratio falls between 41 and 59, and only
                // once, because the flag is cleared and never set again for this activity
                // instance.
                if ( i in 41..59 && isBoxMiddle){
                    isBoxMiddle = false
                    mViewModel.setOperAdd(
                        OperAddBean(
                            2,
                            12,
                            null,1,id,null,
                            SharedPreferencesInfo.instance.getAccountId(),
                            SharedPreferencesInfo.instance.getSessionId(),
                            SharedPreferencesInfo.instance.getNodeId(),
                            "prod_commodity_details",jsonObject1.toString()))
                }
                // The bottom event fires once when more than 90 percent is exposed. A fast scroll
                // can jump past the 41..59 window, so that event can be skipped.
                if (i > 90 && isBoxBottom){
                    isBoxBottom = false
                    mViewModel.setOperAdd(
                        OperAddBean(
                            2,
                            12,
                            null,1,id,null,
                            SharedPreferencesInfo.instance.getAccountId(),
                            SharedPreferencesInfo.instance.getSessionId(),
                            SharedPreferencesInfo.instance.getNodeId(),
                            "prod_commodity_details",jsonObject1.toString()))
                }
            }
        }

        ly_share.setOnClickListener {
            BottomShareDialog.newInstance().setGoodsID(id).show(supportFragmentManager,"")
        }
        // A "depot" message on the shared "main" channel closes this page; other messages are
        // ignored.
        LiveEventBus.get("main", String::class.java).observe(this) {
            if (it == "depot") {
                finish()
            }
        }

        // Starts the detail load last, after the observers and listeners above are in place.
        mViewModel.getGoodsDetail(id)

    }

    /**
     * These one-shot flags stop each scroll-depth event from being sent again while the user keeps
     * scrolling.
     */
    private var isBoxMiddle = true
    private var isBoxBottom = true
    val goodsPhotoAdapter = GoodsPhotoAdapter()

    /**
     * Runs on every emission of goodsDetailsBean, so listeners and views are bound again each
     * time.
     */
    @SuppressLint("SetTextI18n")
    fun setDataView(data: GoodsBoxDetailsBean) {

        // In video mode the player replaces the photo pager and counter, its controls and progress
        // views are hidden, and its containers get a plain white background.
        if (data.isVideo == 1) {
            goodsPlay.loop = true
            goodsPlay.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
            tv_number.visibility = View.GONE
            goodsPlay.fullscreenButton.visibility = View.GONE
            goodsPlay.progressBar.visibility = View.GONE
            goodsPlay.currentTimeTextView.visibility = View.GONE
            goodsPlay.totalTimeTextView.visibility = View.GONE
            goodsPlay.topContainer.background = getDrawable(R.drawable.shape_ffffff)
            goodsPlay.bottomContainer.background = getDrawable(R.drawable.shape_ffffff)
            goodsPlay.thumbImageView.background = getDrawable(R.drawable.shape_ffffff)
            goodsPlay.textureViewContainer.background = getDrawable(R.drawable.shape_ffffff)
            // Uses the first main image as the video thumbnail, so this branch expects mainImgList
            // to hold at least one entry.
            Glide.with(this)
                .load(TagUtils.getThumbnail(data.mainImgList[0],400))
                .placeholder(R.drawable.img_shopcar_kong)
                .into(goodsPlay.thumbImageView)
            // The video plays at once only when Wi-Fi is enabled. Otherwise it is only set up and
            // waits for the user.
            if (NetworkUtils.getWifiEnabled()) {
                goodsPlay.setUp(data.videoUrl, 0, "")
                goodsPlay.startVideo()
            } else {
                goodsPlay.setUp(data.videoUrl, 0, "")
            }
        }
        // Any one of the three flags hides the buy button. Its text and click listener are still
        // set below.
        if (data.isHide == 1 || data.status == 0 || data.isHideButton == 1) {
            btn_buy.visibility = View.GONE
        }
        btn_buy.text = "$${data.salePrice}${getString(R.string.buy_now)}"

        // The blind-box button appears only when the product has at least one box.
        if (data.apiBlindBoxVOS.isNotEmpty()){
            btn_box.visibility = View.VISIBLE
            btn_box.text = "最低$${data.minBlindBoxPrice}可抽"
            btn_box.setOnClickListener {
                // With several boxes, a bottom dialog lets the user pick one. With exactly one,
                // that box opens directly.
                if (data.apiBlindBoxVOS.size > 1){
                    val blindBox: BottomGoodsBoxDialog = BottomGoodsBoxDialog.newInstance {
                        UemUtil.setBoxView(this, "home",it.id)
                        BlindBoxActivity.star(this, it.id,2)
                    }
                    blindBox.setBoxList(data.apiBlindBoxVOS)
                    blindBox.show(supportFragmentManager, "")
                }else{
                    UemUtil.setBoxView(this, "home",data.apiBlindBoxVOS[0].id)
                    BlindBoxActivity.star(this, data.apiBlindBoxVOS[0].id,2)
                }

            }
        }

        goodsPhotoAdapter.setList(data.mainImgList)
        toolbar.tv_title.text = data.goodsName

        // getPayWay chooses between an icon-prefixed plain price and a "$" prefix drawn at 12 dp.
        if (TagUtils.getPayWay()) {
            tv_money.compoundDrawablePadding = 2
            tv_money.setCompoundDrawablesWithIntrinsicBounds(
                tv_money.context.getDrawable(R.drawable.icon_stone_48), null, null, null
            )
            tv_money.text = data.salePrice.toString()
        } else {
            SpanUtils.with(tv_money).append("$").setFontSize(12, true)
                .append(data.salePrice).create()
        }
        // The original price is struck through and hidden only when it equals the string "0".
        original.apply {
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
            text = data.originalPrice
            visibility = if (data.originalPrice != "0") View.VISIBLE else View.GONE
        }

        goodsName.text = data.goodsName


        // The description is a server-rendered page addressed by the product id.
        val link = URL.BASE_URL + "api/goods/html/v1.0.0?id=" + data.id
        webView.loadUrl(link)
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        webView.settings.setSupportZoom(false)
        // The buy dialog's callback returns the chosen quantity, which is written into data before
        // it is copied.
        btn_buy.setOnClickListener {
            if (isLogin()) return@setOnClickListener
            val buyDialog = BottomGoodsBuyDialog.newInstance(data) {
                data.buyNumber = it
                // The listed fields are copied into a GoodsDetailsBean, with an empty string and
                // an empty list for its last two values.
                val newProducBean = GoodsDetailsBean(
                    data.description,
                    data.mainImgList,
                    data.goodsName,
                    data.id,
                    data.labels,
                    data.originalPrice,
                    data.salePrice,
                    data.title,
                    data.buyNumber,
                    data.buttonType,
                    data.totalSalesVolume,
                    "",
                    ArrayList()
                )
                // The purchase screen receives a single-item list wrapping this product.
                val prodId = GoodsBuyBean(listOf(newProducBean))
                GoodsBuyActivity.star(this, prodId,1, null)
            }
            buyDialog.show(supportFragmentManager, "")
        }


    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("goodsDetails")
        // Restarts playback on return only when Wi-Fi is on and the page is in video mode, because
        // onPause releases every player.
        if (NetworkUtils.getWifiEnabled()){
            if (goodsPlay.visibility == View.VISIBLE){
                goodsPlay.startVideo()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("goodsDetails")
        JCVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun liveData() {
        // Every update to the product details redraws the page through setDataView.
        mViewModel.goodsDetailsBean.observe(this) {
            setDataView(it)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_goods_details
    }
}
