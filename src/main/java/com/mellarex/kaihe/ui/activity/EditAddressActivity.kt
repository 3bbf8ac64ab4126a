/*
 * Shows a form for adding a new shipping address or editing one passed in the "data" intent extra,
 * and sends it to AddressViewModel to be saved. When an existing address arrives, its region
 * fields and text inputs are prefilled, and the title and confirm button switch to edit wording.
 * The region list requested in initView comes back through the liveData observer, which flattens
 * it into three index-aligned lists for a three-level options picker. A confirmed picker choice
 * writes the region names and codes into the fields that setSaveAddress sends. The isSave observer
 * closes the screen with RESULT_OK once saving succeeds.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.AddressBean
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.SaveAddressBean
import com.mellarex.kaihe.data.vm.AddressViewModel
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.MyToast

import java.util.ArrayList

class EditAddressActivity() : BaseActivity<AddressViewModel>(){
    override fun getLayout(): Int {
        return R.layout.activity_edit_address
    }

    /**
     * Index-aligned picker data: options1Items[i] is a province, options2Items[i][j] one of its
     * cities, and options3Items[i][j][k] a district of that city; the picker listener reads all
     * three with the same indices.
     */
    private var options1Items: MutableList<AddressBean> = ArrayList()
    private val options2Items: MutableList<MutableList<AddressBean>> = ArrayList()
    private val options3Items: MutableList<MutableList<MutableList<AddressBean>>> =
        java.util.ArrayList()
    /**
     * A non-null value means an existing address is being edited, and its id is sent with the
     * update.
     */
    private var addressBean:AddressData?=null
    override fun initView(savedInstanceState: Bundle?) {

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.add_address)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // The cast allows a missing extra, which leaves the screen in add mode with an empty form.
        addressBean=intent.getSerializableExtra("data") as AddressData?
        if(addressBean!=null) {
            province = addressBean!!.province
            provinceCode = addressBean!!.provinceCode
            city = addressBean!!.city
            cityCode = addressBean!!.cityCode
            district = addressBean!!.district
            districtCode = addressBean!!.districtCode
            findViewById<MyEditText>(R.id.ed_name).setTextEx(addressBean!!.username)
            findViewById<MyEditText>(R.id.ed_phone).setTextEx(addressBean!!.phone)
            findViewById<MyEditText>(R.id.ed_address).setTextEx(addressBean!!.address)
            findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text =
                getString(R.string.edit_address)
            findViewById<TextView>(R.id.tv_confirm).text =getString(R.string.save_now)
            // Names are joined with no separator, so province "A", city "B" and district "C" show
            // as "ABC".
            findViewById<TextView>(R.id.ed_region).text =
                addressBean!!.province+addressBean!!.city+addressBean!!.district
            findViewById<TextView>(R.id.ed_region).setTextColor(ColorUtils.getColor(R.color.often_black))

        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener{
            setSaveAddress()
        }
        findViewById<LinearLayout>(R.id.ly_region).setOnClickListener {
            setPickerView()

        }

        // The list arrives later through liveData, so opening the picker before then shows empty
        // lists.
        getMViewModel().getRegionList()


    }
    /**
     * Selected region names and codes start empty for a new address and change only through the
     * prefill or a confirmed picker choice; they are sent exactly as they stand.
     */
    private var province = ""
    private var provinceCode = ""
    private var city = ""
    private var cityCode = ""
    private var district = ""
    private var districtCode = ""
    /**
     * Checks name, phone and detail address in that order, and the first empty one shows its toast
     * and stops. The region is not checked, so a new address can be sent with empty region fields.
     */
    private fun setSaveAddress(){
        val name = findViewById<MyEditText>(R.id.ed_name).textEx
        if (name.isEmpty()) {
            MyToast.show(getString(R.string.name_empty))
            return
        }
        val phone = findViewById<MyEditText>(R.id.ed_phone).textEx
        if (phone.isEmpty()) {
            MyToast.show(getString(R.string.phone_empty))
            return
        }
        val address = findViewById<MyEditText>(R.id.ed_address).textEx
        if (address.isEmpty()) {
            MyToast.show(getString(R.string.address_empty))
            return
        }
        // The dialog is hidden in the isSave observer whatever the result, and a failed save
        // leaves the form filled in.
        showLoadingDialog("")
        // The confirm button only reads save_now when an existing address is being edited
        if(findViewById<TextView>(R.id.tv_confirm).text.toString()== getString(R.string.save_now)) {

            // Sends the id of the address being edited so the existing record is changed.
            getMViewModel().setUpdateAddress(
                SaveAddressBean(
                    city,
                    cityCode,
                    district,
                    districtCode,
                    province,
                    provinceCode,
                    findViewById<MyEditText>(R.id.ed_address).textEx,
                    findViewById<MyEditText>(R.id.ed_phone).textEx,
                    findViewById<MyEditText>(R.id.ed_name).textEx,

                    addressBean!!.id
                )
            )
        }else{
            // A new address goes out with id 0.
            getMViewModel().setSaveAddress(
                SaveAddressBean(
                    city,
                    cityCode,
                    district,
                    districtCode,
                    province,
                    provinceCode,
                    findViewById<MyEditText>(R.id.ed_address).textEx,
                    findViewById<MyEditText>(R.id.ed_phone).textEx,
                    findViewById<MyEditText>(R.id.ed_name).textEx,

                    0
                )
            )

        }


    }
    /**
     * Builds a fresh picker on each tap from the current contents of the three lists, then shows
     * it over the form.
     */
    private fun setPickerView(){
        val pvOptions =
            OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View? ->
                    if (options1Items.getOrNull(options1) == null ||
                        options2Items.getOrNull(options1)?.getOrNull(option2) == null ||
                        options3Items.getOrNull(options1)?.getOrNull(option2)?.getOrNull(options3) == null
                    ) return@OnOptionsSelectListener
                    // Example: indices (2, 0, 1) take province 2, its first city and that city's
                    // second district, and store both the name and the code of each.
                    province = options1Items[options1].provinceName
                    provinceCode = options1Items[options1].provinceCode
                    city = options2Items[options1][option2].cityName
                    cityCode = options2Items[options1][option2].cityCode
                    district = options3Items[options1][option2][options3].districtName
                    districtCode = options3Items[options1][option2][options3].districtCode
                    val str = options1Items[options1].provinceName +
                            options2Items[options1][option2].cityName +
                            options3Items[options1][option2][options3].districtName
                    findViewById<TextView>(R.id.ed_region).text =str
                    findViewById<TextView>(R.id.ed_region).setTextColor(ColorUtils.getColor(R.color.often_black))


                })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .setTitleText(getString(R.string.area))
                .setSubmitColor(ColorUtils.getColor(R.color.often_gules))
                .setCancelColor(ColorUtils.getColor(R.color.color_707070))
                .build<AddressBean>()
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()

        // Closes the soft keyboard so it does not cover the picker.
        KeyboardUtils.hideSoftInput(findViewById<MyEditText>(R.id.ed_name))


    }
    /**
     * Connects the region list, which feeds the picker, and the save result, which decides whether
     * the screen closes.
     */
    override fun liveData() {
        getMViewModel().addressBean.observe(this) {
            // Provinces are replaced, while each province's cities and each city's districts are
            // appended in the same order, which keeps the indices aligned with options1Items.
            options1Items = it
            for (addressBean in it) {
                val options2Items_01: MutableList<AddressBean> = ArrayList()
                val options3Items_01: MutableList<MutableList<AddressBean>> = ArrayList()
                val city_AreaList = addressBean.childrenRegions
                for (value in city_AreaList) {
                    val city_AreaList_son = value.childrenRegions
                    options2Items_01.add(value)
                    options3Items_01.add(city_AreaList_son as MutableList<AddressBean>)
                }
                options2Items.add(options2Items_01)
                options3Items.add(options3Items_01)
            }
        }
        // Only true finishes the screen, so the caller can reload its address list on RESULT_OK.
        getMViewModel().isSave.observe(this){
            hideLadingDialog()
            if(it){
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }
}
