/*
 * Holds the app's settings and cached entities in the private preferences file named by NAME. Each
 * one is a delegated property that reads and writes through the wrapped SharedPreferences. Simple
 * values use property, whose default fixes the stored type (for example, "" gives a String and 0
 * gives an Int), while objects use entityProperty. One lazily created instance is shared across
 * the app, and edit() returns an Editor that adds logout.
 */
package com.mellarex.kaihe.global

import android.content.Context
import android.content.SharedPreferences

import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.data.entity.DepositBean
import com.mellarex.kaihe.data.entity.DepotBean
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.PurchaseData
import com.mellarex.kaihe.data.entity.RecordsData
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.entity.labelsTypeData

class SharedPreferencesInfo(preferences: SharedPreferences) :
    PreferencesWrapper(preferences) {
    var userInfo by entityProperty(UserInfo::class.java)
    var token by property("")
    var nodeId by property("")

    var sessionId by property("")
    var accountId by property("")


    var language by property(0)
    var isFirst by property(true)
    var isInvitationCode by property(true)
    var isPush by property(false)
    var isShowPush by property(true)
    var purchases by entityProperty(PurchaseData::class.java)
    var searchRecords by entityProperty(RecordsData::class.java)
    var labelsType by entityProperty(labelsTypeData::class.java)
    var isMusic by property(true)
    var adid by property("")
    var goodsList by entityProperty(DepotBean::class.java)
    var serverKey by property(0)
    var goodsBuyBean by entityProperty(GoodsBuyBean::class.java)
    var depositBean by entityProperty(DepositBean::class.java)

    var isDrawFirst by property(0)
    // Java-style accessors some callers use; JVM names differ from the property accessors.
    @JvmName("putToken") fun setToken(value: String?) { if (value != null) token = value }
    @JvmName("userInfoOf") fun getUserInfo() = userInfo
    @JvmName("putUserInfo") fun setUserInfo(value: UserInfo?) { userInfo = value }
    @JvmName("accountIdOf") fun getAccountId() = accountId
    @JvmName("sessionIdOf") fun getSessionId() = sessionId
    @JvmName("nodeIdOf") fun getNodeId() = nodeId
    @JvmName("searchRecordsOf") fun getSearchRecords() = searchRecords
    @JvmName("putSearchRecords") fun setSearchRecords(value: RecordsData) { searchRecords = value }
    @JvmName("putServerKey") fun setServerKey(value: Int) { serverKey = value }



    companion object {
        private const val NAME = "base_sp";
        /**
         * Built on first access from the application's preferences, after which every caller
         * shares the same object.
         */
        val instance: SharedPreferencesInfo by lazy {
            SharedPreferencesInfo(
                MyApplication.getInstance().getSharedPreferences(
                    NAME,
                    Context.MODE_PRIVATE
                )
            )
        }
        /**
         * Renamed because the instance property already produces a getInstance accessor on the
         * companion.
         */
        @JvmName("instanceOf") fun getInstance(): SharedPreferencesInfo = instance
    }

    override fun edit(): Editor {
        return Editor(super.edit())
    }

    inner class Editor(editor: SharedPreferences.Editor) : EditorWrapper(editor) {
        /**
         * clear() removes every key in the file, including token and userInfo, and apply()
         * persists the removal asynchronously.
         */
        fun logout() = edit().clear().apply()
    }
}
