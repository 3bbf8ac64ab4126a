/*
 * Maps group types, label codes and dictionary values to display resources and text. The drawable
 * helpers pick a resource for group types 1 to 4 and use a fixed fallback for any other value. The
 * lookup helpers scan dictionary lists held in GlobalVar or SharedPreferencesInfo, compare each
 * entry's dictValue with the argument and return its dictLabel. They return an empty string when
 * nothing matches or the list is null. Settings such as postage, pay way and music are read from
 * single GlobalVar values, with defaults when those values are null.
 */
package com.mellarex.kaihe.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.mellarex.kaihe.R
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.global.SharedPreferencesInfo

object TagUtils {

    @JvmStatic
    fun groupTagImage(context: Context,groupType: Int): Drawable? {
        // Any group type outside 1 to 4 gets the same image as type 4.
        return when(groupType) {
            1-> ContextCompat.getDrawable(context, R.drawable.tag_pt)
            2-> ContextCompat.getDrawable(context, R.drawable.tag_xy)
            3-> ContextCompat.getDrawable(context, R.drawable.tag_cs)
            4-> ContextCompat.getDrawable(context, R.drawable.tag_ss)
            else -> ContextCompat.getDrawable(context, R.drawable.tag_ss)
        }
    }

    @JvmStatic
    fun groupLabelsImage(context: Context,labels: String): Drawable? {
        // Labels are string codes; anything other than "2", "3" or "4" shares the image used for
        // "4".
        return when(labels) {
            "2"-> ContextCompat.getDrawable(context, R.drawable.tag_hot)
            "3"-> ContextCompat.getDrawable(context, R.drawable.tag_new)
            "4"-> ContextCompat.getDrawable(context, R.drawable.tag_tujian)
            else -> ContextCompat.getDrawable(context, R.drawable.tag_tujian)
        }
    }


    fun getOpneGoodsBg(context: Context,groupType: Int): Drawable? {
        // The order runs opposite to the type: type 1 gets bg4 and type 4 gets bg1. Unknown types
        // fall back to bg4, the same image as type 1.
        return when(groupType) {
            1-> ContextCompat.getDrawable(context, R.drawable.open_goods_bg4)
            2-> ContextCompat.getDrawable(context, R.drawable.open_goods_bg3)
            3-> ContextCompat.getDrawable(context, R.drawable.open_goods_bg2)
            4-> ContextCompat.getDrawable(context, R.drawable.open_goods_bg1)
            else -> ContextCompat.getDrawable(context, R.drawable.open_goods_bg4)
        }
    }

    fun getOpneGoodsPriceBg(context: Context,groupType: Int): Drawable? {
        // The order is reversed as in getOpneGoodsBg, but unknown types fall back to price1, the
        // type 4 image, not the type 1 one.
        return when(groupType) {
            1-> ContextCompat.getDrawable(context, R.drawable.open_goods_price4)
            2-> ContextCompat.getDrawable(context, R.drawable.open_goods_price3)
            3-> ContextCompat.getDrawable(context, R.drawable.open_goods_price2)
            4-> ContextCompat.getDrawable(context, R.drawable.open_goods_price1)
            else -> ContextCompat.getDrawable(context, R.drawable.open_goods_price1)
        }
    }

    fun getOpneGoodsTag(context: Context,groupType: Int): Drawable? {
        // The order is reversed here too, and unknown types fall back to the type 4 tag.
        return when(groupType) {
            1-> ContextCompat.getDrawable(context, R.drawable.opne_goods_tag4)
            2-> ContextCompat.getDrawable(context, R.drawable.opne_goods_tag3)
            3-> ContextCompat.getDrawable(context, R.drawable.opne_goods_tag2)
            4-> ContextCompat.getDrawable(context, R.drawable.opne_goods_tag1)
            else -> ContextCompat.getDrawable(context, R.drawable.opne_goods_tag1)
        }
    }

    fun getCoinInOutType(inoutType: String):String {
        val data = GlobalVar.userCoinInOutType.value
        var inoutTypeStr = ""
        // The whole list is scanned without stopping, so when several entries share the dictValue
        // the last one's label wins; the same holds for the lookups below.
        data?.forEach {
            if (it.dictValue==inoutType){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getGroupType(groupType: Int):String {
        val data = GlobalVar.groupType.value
        var inoutTypeStr = ""
        data?.forEach {
            // dictValue is a string, so the int argument is compared as its decimal text: for
            // example, 3 matches "3".
            if (it.dictValue==groupType.toString()){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getActivityType(activityType: Int):String {
        val data = GlobalVar.activityType.value
        var inoutTypeStr = ""
        data?.forEach {
            if (it.dictValue==activityType.toString()){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getCouponType(couponType: Int):String {
        val data = GlobalVar.couponType.value
        var inoutTypeStr = ""
        data?.forEach {
            if (it.dictValue==couponType.toString()){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getUserCouponStatus(status: Int):String {
        val data = GlobalVar.userCouponStatus.value
        var inoutTypeStr = ""
        data?.forEach {
            if (it.dictValue==status.toString()){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getGoodsLabels(labels:String):String {
        val data = SharedPreferencesInfo.getInstance().labelsType
        var labelsTypeStr = ""
        // Unlike the other lookups, this list comes from the preferences holder, not GlobalVar,
        // and both the holder's value and its list may be null.
        data?.list?.forEach {
            if (it.dictValue==labels){
                labelsTypeStr = it.dictLabel
            }
        }
        return labelsTypeStr
    }

    fun getOrderStatus(OrderStatus:String):String {
        val data = GlobalVar.orderType.value
        var inoutTypeStr = ""
        data?.forEach {
            if (it.dictValue==OrderStatus){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getPayLabel(label:String):String {
        val data = GlobalVar.paymentChannelLabel.value
        var inoutTypeStr = ""
        data?.forEach {
            if (it.dictValue==label){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getExpressStatus(label:String):String {
        val data = GlobalVar.virtualExpressStatus.value
        var inoutTypeStr = ""
        data?.forEach {
            if (it.dictValue==label){
                inoutTypeStr = it.dictLabel
            }
        }
        return inoutTypeStr
    }

    fun getPayWay():Boolean {
        val data = GlobalVar.payWay.value
        // Only the exact string "1" counts as true; null or any other value gives false.
        return if (data!=null) data == "1" else false
    }

    val freePostage:Int get() {
        val data = GlobalVar.free.value
        // A null value gives 100; a value that is not a whole number makes toInt throw
        // NumberFormatException.
        return if (data!=null) data.toInt() else 100
    }

    val recommend: String get() {
        val data = GlobalVar.recommend.value
        return if (data!=null) data else ""
    }

    val postage:Int get() {
        val data = GlobalVar.postage.value
        // Same parsing and default of 100 as freePostage, but read from a separate value.
        return if (data!=null) data.toInt() else 100
    }

    fun getPayChannel(payChannel:String):PlayMethodBean? {
        val data = GlobalVar.allPlayMethodList.value
        var payChannelData: PlayMethodBean?=null
        data?.forEach {
            // Keeps the last method whose channelIdentifier matches; the result is null when none
            // matches or the list is null.
            if (it.channelIdentifier==payChannel){
                payChannelData = it
            }
        }
        return payChannelData
    }

    fun getVirtualBlindBox(boxid:Int):String? {
        var data = mutableMapOf<String,String>()
        val information = GlobalVar.virtualBlindBox.value
        if (information!=null){
            val map = HashMap<String, String>()
            // The JSON text is parsed into a HashMap keyed by box id as text. If the value is null
            // or parses to null, the empty map is kept and the lookup below returns null.
            val config = Gson().fromJson(information, map.javaClass)
            if (config!=null){
                data = config
            }
        }
        // boxid is looked up as its decimal string: for example, 12 looks up key "12". A missing
        // key returns null.
        return data[boxid.toString()]
    }

    fun getTypeMusic(groupType: Int):String {
        val data:String?
        when(groupType) {
            // The mapping runs in reverse: type 1 reads the fourth music value and type 4 reads
            // the first. A null value, or any type outside 1 to 4, falls through to the empty
            // string.
            1-> {
                data = GlobalVar.result_four_background_music.value
                if (data!=null){
                    return data
                }
            }
            2-> {
                data = GlobalVar.result_three_background_music.value
                if (data!=null){
                    return data
                }
            }
            3-> {
                data = GlobalVar.result_second_background_music.value
                if (data!=null){
                    return data
                }
            }
            4-> {
                data = GlobalVar.result_first_background_music.value
                if (data!=null){
                    return data
                }
            }
        }
        return ""
    }

    /**
     * Read from the preferences holder on every access, not cached here.
     */
    val server: Int get() = SharedPreferencesInfo.getInstance().serverKey

    /**
     * Appends a resize query to the image URL: for example, img "a.png" and width 300 give
     * "a.png?x-oss-process=image/resize,w_300".
     */
    fun getThumbnail(img:String,width:Int) = "$img?x-oss-process=image/resize,w_$width"

    @JvmStatic
    fun groupTypeBlindBox(groupType: Int): Int {
        // Returns a resource id, not a Drawable, so callers load it themselves; unknown types get
        // the type 1 image.
        return when(groupType) {
            1-> R.drawable.img_prize_putong
            2-> R.drawable.img_prize_xiyou
            3-> R.drawable.img_prize_chuanshuo
            4-> R.drawable.img_prize_shishi
            else -> R.drawable.img_prize_putong
        }
    }

    @JvmStatic
    fun groupTypeBlindBox1(groupType: Int): Int {
        // Same mapping as groupTypeBlindBox, but to the _s variant of each image.
        return when(groupType) {
            1-> R.drawable.img_prize_putong_s
            2-> R.drawable.img_prize_xiyou_s
            3-> R.drawable.img_prize_chuanshuo_s
            4-> R.drawable.img_prize_shishi_s
            else -> R.drawable.img_prize_putong_s
        }
    }

}
