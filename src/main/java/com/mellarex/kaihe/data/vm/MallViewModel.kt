/*
 * Serves mall data: each method starts one request through fetchObj or fetchArray in the shared
 * scope and writes the result into its own LiveData. The calls share no state, so they can run in
 * any order. Banner and float-ball data are kept in separate fields even though both are lists of
 * BannerBean.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.CategoryList
import com.mellarex.kaihe.data.entity.ProductList
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

class MallViewModel(scope: CoroutineScope) :BaseViewModel(scope)  {
    val productList = MutableLiveData<ProductList>()
    val banner = MutableLiveData<ArrayList<BannerBean>>()
    val categoryList = MutableLiveData<ArrayList<CategoryList>>()
    val suspendedBanner = MutableLiveData<ArrayList<BannerBean>>()

    //浮球和轮播图
    fun getBanner(pageType: Int) {
        fetchArray ( {api.getBanner(pageType)}, {
            if (it != null) {
                banner.value = it
            }
        })
    }

    fun getCategoryShopList() {
        fetchArray({api.getCategoryShopList()}, {
            categoryList.value = it
        })
    }

    fun getBlindBoxMixPage(id: Int,pageNum:Int) {
        fetchObj( {api.getBlindBoxMixPage(id,"",pageNum)}, {
           // Null results are skipped, so productList keeps the last page instead of being
           // cleared.
           if (it!= null){
               productList.value = it
           }
        })
    }
    fun getFloatBall(pageType:  Int) {
        fetchArray ( {api.getFloatBall(pageType)}, {
            if (it != null) {
                suspendedBanner.value = it
            }
        })
    }
    fun getNextDayReOpen(id:  Int) {
        // The response is ignored, and no LiveData changes.
        fetchObj ( {api.getNextDayReOpen(id)}, { })
    }
}
