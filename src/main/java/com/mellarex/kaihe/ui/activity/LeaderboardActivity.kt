/*
 * Shows a ranking screen with a banner image above a list of entries, both loaded through
 * LeaderboardViewModel. The list is requested once in liveData and again on each pull-to-refresh.
 * Every rankingBean result stops the refresh spinner, reloads the banner and replaces the list.
 * Tapping an entry's cheer view opens BlindBoxActivity for that entry's boxId. The toolbar
 * switches between transparent and white as the page scrolls, and the screen closes when a "depot"
 * message arrives on the "main" event channel.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.RankingListBean
import com.mellarex.kaihe.data.vm.LeaderboardViewModel
import com.mellarex.kaihe.ui.adapter.LeaderboardAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_leaderboard.*
import org.jetbrains.anko.startActivity

/**
 *@Desc: 抽赏榜
 */
class LeaderboardActivity : BaseActivity<LeaderboardViewModel>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created with the activity and kept for its lifetime, so the click handler and the observer
     * in liveData both work on the same list the RecyclerView shows.
     */
    private val leaderboardAdapter = LeaderboardAdapter()

    override fun getLayout(): Int = R.layout.activity_leaderboard

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back_white)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        lb_Recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = leaderboardAdapter
        }
        // Only views registered here trigger the child-click listener below; the position it
        // receives indexes adapter data, whose items are cast to RankingListBean.
        leaderboardAdapter.addChildClickViewIds(R.id.tv_cheer)
        leaderboardAdapter.setOnItemChildClickListener { _, _, position ->
            BlindBoxActivity.star(this, (leaderboardAdapter.data[position] as RankingListBean).boxId, 0)
        }

        sv_contentView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            if (scrollY >= 250){
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
                toolbar.background = getDrawable(R.color.white)
                toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back_black)
            }else{
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.transparent))
                toolbar.background = getDrawable(R.color.transparent)
                toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back_white)
            }

        })

        refresh.setOnRefreshListener(this)
        // This activity is the lifecycle owner, so the subscription ends when the activity is
        // destroyed.
        LiveEventBus.get("main", String::class.java).observe(this, {
            if (it == "depot"){   // 关闭页面
                finish()
            }
        })
    }

    override fun liveData() {
        mViewModel.getLuckyRankingList()
        mViewModel.rankingBean.observe(this, {
            // Clears the spinner started by a pull; the first load from liveData never sets it, so
            // the check only matters after onRefresh.
            if (refresh.isRefreshing){
                refresh.isRefreshing = false
            }
            it?.apply {
                val context: Context = this@LeaderboardActivity
                // Inside apply, bannerImage names the bean's image source, so the view with the
                // same name has to be reached through the activity label.
                val imageView: ImageView = this@LeaderboardActivity.bannerImage
                val builder: RequestBuilder<Drawable> = Glide.with(context).load(bannerImage)
                builder.placeholder(R.drawable.img_shopcar_kong)
                builder.apply(RequestOptions().placeholder(R.drawable.leaderboard_bg))
                builder.into(imageView)
                // setList replaces the whole list rather than appending, so each refresh shows
                // only the latest record.
                leaderboardAdapter.setList(record)
            }
        })
    }

    override fun onRefresh() {
        mViewModel.getLuckyRankingList()
    }

    /**
     * 启动
    `* @param context Context`
     **/
    companion object{
        fun star(context: Context){
            context.startActivity<LeaderboardActivity>()
        }
    }
}
