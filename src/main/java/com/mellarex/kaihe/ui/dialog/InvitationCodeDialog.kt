/*
 * Asks a new user for an invitation code and sends it to the server through getInviteCode, running
 * the request in the dialog's own MainScope coroutine scope. The waive button submits "-1", and
 * the pick button submits the typed code once it is not empty. A 200 response dismisses the dialog
 * and, unless the user waived, reports index 0 to menuClickListener. Any other outcome shows the
 * server message as a toast and keeps the dialog open.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.mellarex.kaihe.R
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.util.MyToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class InvitationCodeDialog: BaseLDialog<InvitationCodeDialog>() ,CoroutineScope by MainScope(){
    override var styleRes: Int? = R.style.dialog
    var menuClickListener: ((_:Int) -> Unit)? = null
    /**
     * The waive button clears this and nothing sets it back, so a later successful submit in the
     * same dialog does not invoke the listener.
     */
    var isCode =true

    override fun layoutRes(): Int {
        return R.layout.dialog_invitation_code
    }

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener {
        return object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                setCancelableOutside(false)
                setCancelableAll(false)
                view!!.findViewById<TextView>(R.id.invitation).text =
                    GlobalVar.new_user_description.value
                view!!.findViewById<TextView>(R.id.btn_waiver).setOnClickListener{
                    getInviteCode("-1")
                    // This is set after the launch call, but still before the response is checked,
                    // because the result is read only after the network call returns.
                    isCode=false
                }

                view!!.findViewById<TextView>(R.id.btn_pick).setOnClickListener {
                    if (view!!.findViewById<EditText>(R.id.inviteEdit).text.toString() == ""){
                        MyToast.show(getString(R.string.invitation_code_cannot_be_empty))
                        return@setOnClickListener
                    }
                    getInviteCode(view!!.findViewById<EditText>(R.id.inviteEdit).text.toString())
                }
            }
        }
    }

    private fun getInviteCode(inviteCode:String){
        launch {
            val rs = try {
                getApi().getInviteCode(inviteCode)
            }catch (e: Exception) {
                null
            }
            if (rs?.code == 200){
                if (isCode){
                    menuClickListener?.invoke(0)
                }
                dismiss()
            }else{
                MyToast.show(rs?.msg)
            }
        }
    }

    companion object {
        fun init(fragmentManager: FragmentManager,menuClickListener: ((index:Int) -> Unit)? = null): InvitationCodeDialog {
            return InvitationCodeDialog().apply {
                this.menuClickListener = menuClickListener
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(1f)
            }
        }
    }
}
