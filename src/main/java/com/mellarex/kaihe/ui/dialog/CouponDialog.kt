/*
 * Shows one coupon group from a CouponBean as a spaced vertical list inside a dialog that back
 * presses and outside touches cannot close. init() creates and sizes it, then setCouponData and
 * setCoupoType are chained onto it. convertView reads those two fields when the view is bound, so
 * both must be set before the dialog is shown. The close icon is hidden when the group's id
 * appears in a shared comma-separated global value, and the check button always opens
 * LuckyActivity and then dismisses.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.CouponBean
import com.mellarex.kaihe.ui.activity.LuckyActivity
import com.mellarex.kaihe.ui.adapter.DialogCouponAdapter
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class CouponDialog: BaseLDialog<CouponDialog>() {
    override var styleRes: Int? = R.style.dialog
    private var menuClickListener: ((_:Int) -> Unit)? = null
    /**
     * A value of 1 switches to the alternate title image, button text, visible tips and the
     * apiUserCouponVOS list; every other value, including the default 0, keeps the layout's
     * defaults and lists couponGroupDetails.
     */
    private var coupoType :Int = 0
    private var data: CouponBean? =null

    override fun layoutRes(): Int {
        return R.layout.dialog_coupon
    }

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener {
        return object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                // With both flags false, back presses and outside touches are ignored, so only the
                // two click handlers below can dismiss the dialog.
                setCancelableOutside(false)
                setCancelableAll(false)
                if(coupoType==1){
                    view!!.findViewById<ImageView>(R.id.iv_top).background=requireContext().getDrawable(R.drawable.img_bg_quanbap_title1)
                    view!!.findViewById<TextView>(R.id.tv_check).text="全部收下"
                    view!!.findViewById<TextView>(R.id.tips).visibility=View.VISIBLE
                }
                // When no data was set, this whole block is skipped: the list stays empty, the
                // name is unset and the close icon stays visible.
                data?.let {
                    // Each token is compared as an exact string: with a value of "3,7" and an id
                    // of 7, the token "7" matches and the close icon is hidden; a null value hides
                    // nothing.
                    GlobalVar.notCloseCouponGroupIds.value?.split(",")?.forEach {ids->
                        if(it.id.toString() == ids ){
                            view!!.findViewById<ImageView>(R.id.iv_colos).visibility = View.GONE
                        }
                    }
                    val cpRecycler = holder.getView<RecyclerView>(R.id.cpRecycler)
                    // Adds a transparent 14dp gap between list items, with no inset.
                    RecyclerViewDivider.Companion
                        .with(cpRecycler!!.context)
                        .inset(ConvertUtils.dp2px(0f), ConvertUtils.dp2px(0f))
                        .color(ContextCompat.getColor(cpRecycler!!.context, R.color.transparent))
                        .size(ConvertUtils.dp2px(14f))
                        .build()
                        .addTo(cpRecycler)
                    cpRecycler.layoutManager = LinearLayoutManager(cpRecycler.context)
                    cpRecycler.adapter = dialogCouponAdapter
                    dialogCouponAdapter.setList(if (coupoType ==1) it.apiUserCouponVOS else it.couponGroupDetails)
                    val couponName = holder.getView<TextView>(R.id.tv_couponName)
                    couponName!!.text = it!!.couponGroupName
                }
                holder.getView<TextView>(R.id.tv_check)!!.setOnClickListener {
                    LuckyActivity.star(requireContext())
                    dismiss()
                }
                holder.getView<ImageView>(R.id.iv_colos)!!.setOnClickListener {
                    dismiss()
                }

            }
        }
    }

    private val dialogCouponAdapter = DialogCouponAdapter()

    fun setCouponData(banner: CouponBean):CouponDialog{
        this.data =banner
        return this
    }
    fun setCoupoType(type: Int):CouponDialog{
        this.coupoType=type
        return this
    }

    companion object {
        fun init(fragmentManager: FragmentManager, menuClickListener: ((index:Int) -> Unit)? = null): CouponDialog {
            return CouponDialog().apply {
                this.menuClickListener = menuClickListener
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(0.9f)

            }
        }
    }
}
