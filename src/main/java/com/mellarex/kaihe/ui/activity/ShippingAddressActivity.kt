/*
 * Lists the user's saved shipping addresses from AddressViewModel and lets them pick, edit, delete
 * or mark one as default. An address passed in as the DATA extra sets the status that governs
 * picking. A picked row is either returned as the activity result or, when status is 3, sent as an
 * UpAddressBean update that closes the screen once isUp reports true. The row buttons store their
 * row index in itmeCode, show a loading dialog and call the view model; the isDefault and isRemove
 * observers then apply the change at that stored index. Returning from EditAddressActivity with
 * RESULT_OK reloads the list, and leaving the screen hands the current addressData back to the
 * caller.
 */
package com.mellarex.kaihe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.OperateAddressBean
import com.mellarex.kaihe.data.entity.UpAddressBean
import com.mellarex.kaihe.data.vm.AddressViewModel
import com.mellarex.kaihe.ui.adapter.AddressAdapter
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.util.MyToast

import kotlinx.android.synthetic.main.activity_shipping_address.*

import org.jetbrains.anko.startActivity

class ShippingAddressActivity : BaseActivity<AddressViewModel>() {
    /**
     * Index of the row whose default or delete button was tapped last; the isDefault and isRemove
     * observers act on this row when the view model answers.
     */
    private var itmeCode = 0

    private val addressAdapter = AddressAdapter()
    /**
     * Read from the TYPE extra; when it is 1, tapping a row does nothing, so the list can only be
     * managed and not picked from.
     */
    private var type = 0
    /**
     * Copied from the passed-in address; a value of 3 limits a change to the same district and
     * sends it through setUpdateAddress instead of returning a result.
     */
    private var status = 0
    /**
     * Address handed in by the caller and returned on exit; the list observer swaps it for the
     * reloaded row with the same id, and deletions may reset it.
     */
    private var addressData: AddressData? = null
    override fun getLayout(): Int {
        return R.layout.activity_shipping_address
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.address_info)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        // The navigation arrow returns addressData with RESULT_OK, just as onBackPressed does, so
        // the caller gets a result even when no row was picked.
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            var intent = Intent()
            intent.putExtra(DATA,addressData)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        type = intent.getIntExtra(TYPE, 0)
        // A missing extra leaves addressData null and status at 0, which allows direct picking.
        addressData = intent.getSerializableExtra(DATA) as AddressData?
        if (addressData!=null){
            addressAdapter.status = addressData!!.status
            status =addressData!!.status
        }
        tv_address.setOnClickListener {
            startActivityForResult(Intent(this@ShippingAddressActivity,
                EditAddressActivity::class.java), EDITADDREES)
        }
        addressRecycler.run {
            // A transparent 15dp divider acts only as spacing between cards.
            RecyclerViewDivider
                .with(addressRecycler.context)
                .color(ContextCompat.getColor(addressRecycler.context, R.color.transparent))
                .size(ConvertUtils.dp2px(15f)).build().addTo(this)
            layoutManager = LinearLayoutManager(context)
            adapter = addressAdapter
        }
        addressAdapter.setEmptyView(getEmptyView())
        // Example: with one row and status 0, a tap returns that row at once; with two rows, or
        // with status 3, the tap goes through setAddressData and its confirmation dialog.
        addressAdapter.setOnItemClickListener { adapter, view, position ->
            if (type!=1) {
                if (addressAdapter.data.size == 1) {
                    // a single address is returned directly unless the status requires confirmation
                    if (status != 3) {
                        addressData = addressAdapter.data[position]
                        val intent = Intent()
                        intent.putExtra(DATA, addressData)
                        setResult(RESULT_OK, intent)
                        finish()
                    }else{
                        setAddressData(position)
                    }
                } else {
                    setAddressData(position)
                }
            }
        }

        addressAdapter.addChildClickViewIds(R.id.ly_deafult, R.id.ly_edit, R.id.ly_delete)
        // The position is saved before the asynchronous call because the result observers have no
        // other way to know which row was changed.
        addressAdapter.setOnItemChildClickListener { adapter, view, position ->
            itmeCode = position
            val data = addressAdapter.data[position]
            when (view.id) {
                R.id.ly_deafult -> {
                    showLoadingDialog("")
                    mViewModel.setDefaultAddress(OperateAddressBean(data.id))

                }
                R.id.ly_edit -> {
                    val intent = Intent(this@ShippingAddressActivity,EditAddressActivity::class.java)
                    intent.putExtra(DATA,data)
                    startActivityForResult(intent, EDITADDREES)
                }
                R.id.ly_delete -> {
                    val data = addressAdapter.data[position]
                    TipsDialog.init(supportFragmentManager).setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.delete_address))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.ok)) {
                            showLoadingDialog("")
                            mViewModel.setRemoveAddress(OperateAddressBean(data.id))
                        }.show()
                }
            }
        }
        // Initial load; the rows arrive through the addressData observer registered in liveData.
        mViewModel.getAddressList()
    }

    /**
     * status is only set to 3 when an address was passed in, so the addressData!! reads on that
     * branch have a value.
     */
    private fun setAddressData(position: Int) {
        val data = addressAdapter.data[position]
        if (status == 3) {
            // with status 3 the address may only change within the same district
            if (addressData!!.districtCode == data.districtCode) {
                TipsDialog.init(supportFragmentManager).setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.switch_address))
                    .setNegativeButton(getString(R.string.cancel))
                    .setPositiveButton(getString(R.string.ok)) {
                        // The new address fields come from the picked row, but the order id comes
                        // from the passed-in address.
                        var bean = UpAddressBean(data.city,data.cityCode,data.username,data.phone,data.address,
                            data.district,data.districtCode, addressData!!.orderId,data.province,data.provinceCode)
                        mViewModel.setUpdateAddress(bean)
                    }.show()

            } else {
                MyToast.show("暫不支持不同地區配送地址更改")
            }
        } else {
            TipsDialog.init(supportFragmentManager).setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.switch_address))
                .setNegativeButton(getString(R.string.cancel))
                .setPositiveButton(getString(R.string.ok)) {
                    val intent = Intent()
                    intent.putExtra(DATA, data)
                    setResult(RESULT_OK, intent)
                    finish()
                }.show()
        }
    }


    /**
     * Inflating with attachToRoot false gives the view the recycler's layout params without adding
     * it; the adapter shows it when the list is empty.
     */
    private fun getEmptyView(): View {
        val layoutInflater = layoutInflater
        val view = layoutInflater.inflate(R.layout.empty_list, addressRecycler as ViewGroup, false)
        return view
    }

    /**
     * Any RESULT_OK triggers a full reload, so both new and edited addresses show up; the request
     * code is not compared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            mViewModel.getAddressList()
        }
    }


    /**
     * Returns the same result as the toolbar arrow.
     */
    override fun onBackPressed() {
        var intent = Intent()
        intent.putExtra(DATA,addressData)
        setResult(Activity.RESULT_OK,intent)
        finish()
        super.onBackPressed()
    }
    override fun liveData() {
        // Replaces the whole list, then points addressData at the fresh object with the same id so
        // edits made elsewhere are returned; if no id matches, the old object stays.
        mViewModel.addressData.observe(this, Observer {
            addressAdapter.setList(it)
            if (addressData!=null){
                for (item in addressAdapter.data){
                    if (addressData!!.id==item.id){
                        addressData = item
                    }
                }
            }
        })
        // No result is set on this path before the screen closes.
        mViewModel.isUp.observe(this, Observer {
            if (it){
                finish()
            }
        })
        // Clears every row's flag, then sets the stored row, so only one default remains without a
        // reload. Example: if row 2 was default and row 0 is tapped, row 0 becomes 1 and row 2
        // becomes 0.
        mViewModel.isDefault.observe(this, Observer {
            hideLadingDialog()
            if (it){
                for (item in addressAdapter.data){
                    item.isDefault = 0
                }
                addressAdapter.data[itmeCode].isDefault = 1
                addressAdapter.notifyDataSetChanged()

            }
        })
        // The row is removed locally instead of reloading the list.
        mViewModel.isRemove.observe(this, Observer {
            hideLadingDialog()
            if (it){
                addressAdapter.removeAt(itmeCode)
                if (addressData!=null && status != 3){
                    // Outside status 3, after a delete a passed-in address falls back to the first
                    // remaining row, or null when the list is empty.
                    if (addressAdapter.data.size!=0) {
                        addressData = addressAdapter.data[0]
                    }else{
                        addressData = null
                    }
                }
            }
        })
    }

    companion object {
        const val TYPE = "type"
        /**
         * Request code for EditAddressActivity; onActivityResult does not check it.
         */
        const val EDITADDREES = 1010
        const val DATA = "data"
        /**
         * Launches with only TYPE, so addressData stays null and status stays 0.
         */
        fun star(context: Context, type: Int) {
            context.startActivity<ShippingAddressActivity>(TYPE to type)
        }
    }
}
