// Stand-in for LDialog's ViewHandlerListener (library not served, JitPack only): fills the dialog's
// view once it is created.
package top.limuyang2.ldialog.base

abstract class ViewHandlerListener {

    abstract fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>)
}
