// Stand-in for Android-PickerView's IPickerViewData (library not served): an item that gives the
// text the picker shows for it (other items are shown with toString()).
package com.contrarywind.interfaces

interface IPickerViewData {
    fun getPickerViewText(): String
}
