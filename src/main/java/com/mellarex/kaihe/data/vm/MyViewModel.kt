/*
 * Loads the user's profile, invite data, banners and floating-ball banners through fetchObj and
 * fetchArray, and posts each result to its own LiveData for observers. It also sends two next-day
 * reopen requests whose replies are discarded.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.InviteDate
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

class MyViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    val userInfo = MutableLiveData<UserInfo>()

    fun getUserDetail() {
        fetchObj({ api.getUserDetail() }) {
            userInfo.value = it
        }
    }

    val inviteDate = MutableLiveData<InviteDate>()

    fun getInvitedPage() {
        fetchObj({ api.getInvitedPage() }) {
            // A null result returns early, so inviteDate keeps its previous value instead of being
            // cleared.
            it ?: return@fetchObj
            inviteDate.value = it
        }
    }

    val banner = MutableLiveData<ArrayList<BannerBean>>()

    fun getBanner(pageType: Int) {
        fetchArray({ api.getBanner(pageType) }) {
            // Same null guard: a missing list leaves banner unchanged.
            it ?: return@fetchArray
            banner.value = it
        }
    }

    /**
     * Filled only by getFloatBall and kept apart from banner, so the two lists are observed
     * separately.
     */
    val suspendedBanner = MutableLiveData<ArrayList<BannerBean>>()

    fun getFloatBall(pageType: Int) {
        fetchArray({ api.getFloatBall(pageType) }) {
            it ?: return@fetchArray
            suspendedBanner.value = it
        }
    }


    fun getNextDayReOpen(id: Int) {
        // The callback is empty, so the reply is dropped and no LiveData changes.
        fetchObj({ api.getNextDayReOpen(id) }) {

        }
    }

    fun getBannerNextDayReOpen(id: Int) {
        fetchObj({ api.getBannerNextDayReOpen(id) }) {

        }
    }
}
