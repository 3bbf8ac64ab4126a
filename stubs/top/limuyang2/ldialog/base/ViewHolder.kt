// Stand-in for LDialog's ViewHolder (library not served, JitPack only): finds (and caches) the views
// of a dialog's content view by id.
package top.limuyang2.ldialog.base

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes

class ViewHolder(private val convertView: View) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes id: Int): T {
        val view = views.get(id) ?: convertView.findViewById<View>(id)?.also { views.put(id, it) }
            ?: throw IllegalArgumentException(
                "No view with id 0x${Integer.toHexString(id)} in the dialog layout"
            )
        return view as T
    }
}
