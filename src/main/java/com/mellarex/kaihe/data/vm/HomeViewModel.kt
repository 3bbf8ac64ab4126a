/*
 * Fetches home-screen content through the shared fetchArray and fetchObj helpers and publishes
 * each response to its own MutableLiveData: banners, tab categories, area sections, a product page
 * and floating-ball banners. Each getter starts one independent request with no shared state, so
 * callers may invoke them in any order. Most callbacks drop null results and keep the previous
 * value, while getCategoryHomeList passes null through.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.CategoryList
import com.mellarex.kaihe.data.entity.HomeItem
import com.mellarex.kaihe.data.entity.ProductList
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj

import kotlinx.coroutines.CoroutineScope

class HomeViewModel constructor(scope: CoroutineScope) :
    BaseViewModel(scope) {

    //Banner 数据
    val banner = MutableLiveData<ArrayList<BannerBean>>()

    //首页tab 栏目数据
    val categoryList = MutableLiveData<ArrayList<CategoryList>?>()

    //栏目数据
    val homeItem = MutableLiveData<ArrayList<HomeItem>>()

    //商品数据
    val productList = MutableLiveData<ProductList>()

    //悬浮球Banner数据
    val suspendedBanner = MutableLiveData<ArrayList<BannerBean>>()


    /**
     * 获取Banner 数据
     */
    fun getBanner(pageType: Int) {
        fetchArray({ api.getBanner(pageType) },
            callback = {
                it?.let { banner.value = it }
            })
    }

    /**
     * 首页tab 栏目数据
     */
    fun getCategoryHomeList() {
        // Unlike the other getters, this one also writes a null result, so observers of
        // categoryList must handle null.
        fetchArray({ api.getCategoryHomeList() },
            callback = {
                categoryList.value = it
            })
    }

    /**
     * 商品数据
     */
    fun getBlindBoxPage(id: String, pageNum: Int) {
        // Page size is fixed at 10 and only pageNum changes between calls, so callers load further
        // products by advancing pageNum.
        fetchObj({ api.getBlindBoxPage(id, pageNum, 10) },
            callback = {
                it?.let { productList.value = it }
            })
    }

    /**
     * 获取板块数据
     */
    fun getAreaList(type: Int) {
        fetchArray({ api.getAreaList(type) },
            callback = {
               it?.let { homeItem.value = it }
            })
    }

    /**
     * 悬浮球Banner数据
     */
    fun getFloatBall(pageType: Int) {
        fetchArray({ api.getFloatBall(pageType) },
            callback = {
               it?.let { suspendedBanner.value = it }
            })
    }


    fun getNextDayReOpen(id: Int) {
        fetchObj({ api.getNextDayReOpen(id) },
            callback = {
            })
    }

}
