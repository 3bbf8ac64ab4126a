/*
 * Loads paged comments for a blind box and checks whether commenting is allowed, publishing each
 * result to its own LiveData. The two requests share no state.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.CommentBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.fetchObjRetCode
import com.mellarex.kaihe.util.MyToast
import kotlinx.coroutines.CoroutineScope

class CommentViewModel (scope: CoroutineScope) : BaseViewModel(scope) {
    val commentBean = MutableLiveData<CommentBean>()
    val isCan = MutableLiveData<Boolean>()

    //根据盲盒id分页获取评论列表数据
    fun getcCommentList(blindBoxId: Int, pageNum: Int, pageSizeI: Int = 10) {
        fetchObj({
            api.getcCommentList(blindBoxId, pageNum, pageSizeI)
        }, {
            it?.let {
                commentBean.value = it
            }
        })
    }

    //根据盲盒id判断是否可以添加评论
    fun getCanComment(blindBoxId: Int) {
        // Any ret other than 200 shows msg as a toast and posts false. For example, ret 500 posts
        // false after a toast, while ret 200 posts true without one.
        fetchObjRetCode({
            api.getCanComment(blindBoxId)
        }, { ret, msg, _ ->
            if (ret != 200) MyToast.show(msg)
            isCan.value = ret == 200
        })
    }
}
