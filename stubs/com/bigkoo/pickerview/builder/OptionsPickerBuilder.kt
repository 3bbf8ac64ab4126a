// Stand-in for Android-PickerView's OptionsPickerBuilder (library not served): collects the texts,
// colours and the select listener of an options picker, and builds it.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(context: Context, listener: OnOptionsSelectListener) {

    /** Everything the picker needs; OptionsPickerView reads it. */
    internal class Options(val context: Context, val listener: OnOptionsSelectListener) {
        var cancelText = ""
        var submitText = ""
        var titleText = ""
        var submitColor = 0
        var cancelColor = 0
    }

    private val options = Options(context, listener)

    fun setCancelText(text: String): OptionsPickerBuilder {
        options.cancelText = text
        return this
    }

    fun setSubmitText(text: String): OptionsPickerBuilder {
        options.submitText = text
        return this
    }

    fun setTitleText(text: String): OptionsPickerBuilder {
        options.titleText = text
        return this
    }

    fun setSubmitColor(color: Int): OptionsPickerBuilder {
        options.submitColor = color
        return this
    }

    fun setCancelColor(color: Int): OptionsPickerBuilder {
        options.cancelColor = color
        return this
    }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(options)
}
