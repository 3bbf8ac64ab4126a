/*
 * Describes one region in a nested address tree, with its province, city and district codes and
 * names, and shows its name as picker text.
 */
package com.mellarex.kaihe.data.entity

import com.contrarywind.interfaces.IPickerViewData

import java.util.ArrayList

/**
 * AddressBean
 */
data class AddressBean(
    val code: String,
    val name: String,
    val provinceCode: String,
    val provinceName: String,
    val cityCode: String,
    val cityName: String,
    val districtCode: String,
    val districtName: String,
    val childrenRegions: ArrayList<AddressBean>
) : IPickerViewData {

    /**
     * Returns only this level's name, without any parent region names.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
