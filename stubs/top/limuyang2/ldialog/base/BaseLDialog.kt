// Stand-in for LDialog's BaseLDialog (library not served, JitPack only): a DialogFragment whose content
// is layoutRes() (every dialog's layoutView() is null), handed to viewHandler() once created. styleRes is the dialog theme.
// The builder-style setters store the fragment manager used by show(), the window background, the
// width/height as a fraction of the screen and the cancel flags, applied when the dialog starts.
package top.limuyang2.ldialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

@Suppress("UNCHECKED_CAST")
abstract class BaseLDialog<T : BaseLDialog<T>> : DialogFragment() {

    private var fm: FragmentManager? = null
    @DrawableRes
    private var backgroundDrawableRes = 0
    private var widthScale = 0f
    private var heightScale = 0f
    private var cancelableOutside = true

    open var styleRes: Int? = null

    @LayoutRes
    protected abstract fun layoutRes(): Int

    protected abstract fun layoutView(): View?

    protected abstract fun viewHandler(): ViewHandlerListener?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, styleRes ?: 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewHandler()?.convertView(ViewHolder(view), this)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(cancelableOutside && isCancelable)
        val window = dialog.window ?: return
        if (backgroundDrawableRes != 0) window.setBackgroundDrawableResource(backgroundDrawableRes)
        val metrics = resources.displayMetrics
        val width = if (widthScale > 0f) (metrics.widthPixels * widthScale).toInt()
        else WindowManager.LayoutParams.WRAP_CONTENT
        val height = if (heightScale > 0f) (metrics.heightPixels * heightScale).toInt()
        else WindowManager.LayoutParams.WRAP_CONTENT
        window.setLayout(width, height)
    }

    fun setFragmentManager(fragmentManager: FragmentManager): T {
        fm = fragmentManager
        return this as T
    }

    fun setBackgroundDrawableRes(@DrawableRes resId: Int): T {
        backgroundDrawableRes = resId
        return this as T
    }

    fun setWidthScale(scale: Float): T {
        widthScale = scale
        return this as T
    }

    fun setHeightScale(scale: Float): T {
        heightScale = scale
        return this as T
    }

    /** Whether back press (and, with setCancelableOutside, an outside touch) dismisses the dialog. */
    fun setCancelableAll(cancelable: Boolean): T {
        isCancelable = cancelable
        return this as T
    }

    fun setCancelableOutside(cancelable: Boolean): T {
        cancelableOutside = cancelable
        return this as T
    }

    fun show(): T {
        show(fm!!, javaClass.simpleName)
        return this as T
    }
}
