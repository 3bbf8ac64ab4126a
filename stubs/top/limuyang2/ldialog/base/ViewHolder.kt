// Stand-in for LDialog's ViewHolder (library not served, JitPack only): finds the views of a
// dialog's content view by id.
package top.limuyang2.ldialog.base

import android.view.View
import androidx.annotation.IdRes

class ViewHolder(private val convertView: View) {

    fun <T : View> getView(@IdRes id: Int): T = convertView.findViewById(id)
}
