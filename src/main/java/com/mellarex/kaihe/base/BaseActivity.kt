/*
 * Base class for screens, generic over the view model type X. onCreate runs a fixed order:
 * transition, setContentView, registration in MyApplication.activityStack, args, view model
 * creation, status bar, then initView and liveData, so initView can already use both views and
 * mViewModel. attachBaseContext applies the saved language. Two seconds after each resume, the
 * clipboard is checked for Base64 share text that opens a bargain page or goods details. It also
 * offers a loading dialog, customer-service chat, image pick and crop helpers, and a MainScope
 * that onDestroy cancels.
 */
package com.mellarex.kaihe.base

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.play.core.splitcompat.SplitCompat
import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.genericClass
import com.mellarex.kaihe.network.genericInstance
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.LoginActivity
import com.mellarex.kaihe.ui.dialog.LoadingDialog
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.Base64Utils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.meiqia.core.MQScheduleRule
import com.meiqia.meiqiasdk.util.MQIntentBuilder

import java.io.FileNotFoundException
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseActivity<X : BaseViewModel> : AppCompatActivity(),
    CoroutineScope by MainScope() {
    lateinit var mViewModel: X
    /**
     * On the JVM, the lateinit property already generates getMViewModel(), so this function is
     * renamed to viewModelOf to avoid a clash.
     */
    @JvmName("viewModelOf") fun getMViewModel() = mViewModel

    /**
     * Created on first use; the activity then reuses this one dialog.
     */
    val loadingDialog: LoadingDialog by lazy { LoadingDialog() }

    private var isLoginExpired: Boolean = false

    private lateinit var observer: Observer<Boolean>

    abstract fun initView(savedStateInstance: Bundle?)
    abstract fun getLayout(): Int
    abstract fun liveData()

    protected open fun transition() {}

    protected open fun args() {}

    override fun onCreate(savedStateInstance: Bundle?) {
        super.onCreate(savedStateInstance)
        transition()
        setContentView(getLayout())
        MyApplication.activityStack.add(this)
        args()
        // The factory ignores modelClass and builds X through genericInstance. ViewModelProvider
        // keeps the instance under the genericClass(this) key, so after a configuration change the
        // retained model is returned and the factory is not called.
        mViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel: X = genericInstance(this@BaseActivity, this@BaseActivity)
                return viewModel as T

            }

        })[genericClass(this)]
        setStatusBar()
        initView(savedStateInstance)
        liveData()
        // Must exist before onResume registers it, which onCreate ensures.
        observer = Observer {
            if (it) {
            }
        }

    }

    override fun attachBaseContext(newBase: Context) {
        // Starts from an empty Configuration so that only the locale from getLocale overrides the
        // base context's settings.
        val configuration = Configuration()
        configuration.setLocale(getLocale())
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
        SplitCompat.installActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Removes the loading dialog before the state is saved, so the fragment is not restored
        // and shown again later.
        supportFragmentManager.findFragmentByTag("loading")?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        super.onSaveInstanceState(outState)
    }


    open fun setStatusBar() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
        BarUtils.setStatusBarLightMode(this, true)
    }

    /**
     * Maps the stored language: 0 gives zh_CN, 1 gives zh_HK, -1 gives the device default, and any
     * other value, for example 2, gives en_US.
     */
    private fun getLocale(): Locale {
        return when (SharedPreferencesInfo.getInstance().language) {
            0 -> {
                Locale.SIMPLIFIED_CHINESE
            }
            1 -> {
                Locale("zh", "HK")
            }
            -1 -> {
                Locale.getDefault()
            }
            else -> {
                Locale.US
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Handler() binds to this thread's looper, so the clipboard read runs on the main thread
        // 2000 ms after each resume.
        Handler().postDelayed({
            getPrimaryClip()
        }, 2000)
        // Observing with this activity as owner, and removing in onPause, limits delivery to the
        // resumed period.
        GlobalVar.loginExpired.observe(this, observer)

    }

    override fun onPause() {
        super.onPause()
        GlobalVar.loginExpired.removeObserver(observer)
    }

    /**
     * An empty message keeps the previous text. showNow commits at once, so isAdded is already
     * true for a second quick call and the dialog is not added twice.
     */
    fun showLoadingDialog(message: String) {
        if (message.isNotEmpty()) loadingDialog.setMessage(message)
        if (!loadingDialog.isAdded && !isFinishing) {
            loadingDialog.showNow(supportFragmentManager, "loading")
        }
    }

    fun hideLadingDialog() {
        if (loadingDialog.isAdded) loadingDialog.dismiss()

    }

    /**
     * Returns true when no token is saved, after opening the login screen, and false when logged
     * in, so callers stop on true.
     */
    public fun isLogin(): Boolean {
        if (SharedPreferencesInfo.getInstance().token.isEmpty()) {
            LoginActivity.star(this)
            return true
        }
        return false

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // While isLoginExpired is true, the back key is swallowed instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoginExpired) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Type 1 is ordinary, 2 rare, 3 legend; any other value, such as 0 or 4, gets the epic color.
     */
    public fun getTexeColor(groupType: Int): Int {
        when (groupType) {
            1 -> return ColorUtils.getColor(R.color.ordinary)
            2 -> return ColorUtils.getColor(R.color.rare)
            3 -> return ColorUtils.getColor(R.color.legend)
            else -> return ColorUtils.getColor(R.color.epic)
        }
    }

    /**
     * Needs a saved userInfo; a null one makes each !! throw NullPointerException. The tel field
     * carries userId and weixin carries id, and setCustomizedId uses userId.
     */
    public fun goKFFilling() {
        val clientInfo = HashMap<String, String>()
        clientInfo["name"] = SharedPreferencesInfo.getInstance()
            .userInfo!!.nickname
        clientInfo["avatar"] = SharedPreferencesInfo.getInstance()
            .userInfo!!.avatarUrl
        clientInfo["tel"] = SharedPreferencesInfo.getInstance()
            .userInfo!!.userId
        clientInfo["weixin"] = SharedPreferencesInfo.getInstance()
            .userInfo!!.id.toString()
        val build = MQIntentBuilder(MyApplication.context)
            .setScheduledGroup("872eec8080dcf8251c829ccfbe98a835")
            .setCustomizedId(SharedPreferencesInfo.getInstance().userInfo!!.userId)
            .setClientInfo(clientInfo)
            .updateClientInfo(clientInfo)
            .setScheduleRule(MQScheduleRule.REDIRECT_GROUP)
            .build()
        startActivity(build)
    }

    /**
     * Returns null when the URI cannot be opened, and also when BitmapFactory cannot decode the
     * stream.
     */
    fun decodeUriAsBitmap(uri: Uri): Bitmap? {
        return try {
            BitmapFactory.decodeStream(contentResolver.openInputStream(uri))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The crop result is written back over the same URI because EXTRA_OUTPUT is uri and
     * return-data is false, so the caller reads it with decodeUriAsBitmap. outputX and outputY set
     * only the aspect ratio (300, 300 gives 1:1), not the pixel size.
     */
    fun cropImageUri(uri: Uri, outputX: Int, outputY: Int, requestCode: Int) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", outputX)
        intent.putExtra("aspectY", outputY)
        intent.putExtra("scale", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Single square-cropped photo, returned under request code 909; album below uses 188.
     */
    fun camera() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .withAspectRatio(1, 1)
            .freeStyleCropEnabled(false)
            .forResult(909)
    }

    fun album() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .withAspectRatio(1, 1)
            .freeStyleCropEnabled(false)//是否打开编辑裁切
            .forResult(188)

    }

    private fun getPrimaryClip() {
        val  cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = cm.primaryClip
        // Only the first clip item is used. When it is not Base64 text, content stays empty and
        // neither branch runs, and the clipboard is left as it is.
        if (mClipData != null && mClipData.itemCount > 0) {
            val text = mClipData.getItemAt(0).text
            text?.let {

                val primaryContent = text.toString() //分享出来的文本
                var content = ""
                runCatching {
                    content = Base64Utils.decodeToString(primaryContent)
                }
                // Clearing a matched clip stops the same link from reopening on the next resume.
                // For example, goodsid=12&x is cleared, but toIntOrNull gives null, so no screen
                // opens.
                if (content.contains("historyId=") || content.contains("goodsid=")) clearClipboard()
                if(content.contains("historyId=")){
                    // For decoded historyId=5, this opens bargainUrl + "?historyId=5", but only
                    // when bargainUrl has a value.
                    GlobalVar.bargainUrl.value?.let { WebActivity.star(this, "", it+"?$content") }
                }
                if(content.contains("goodsid=")){
                    val content1 = content.replace("goodsid=","")
                    content1.toIntOrNull()?.let { GoodsDetailsActivity.star(this, it) }
                }

            }

        }
    }

    /**
     * 清空剪切板
     */
    private fun clearClipboard() {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        try {
            // Any exception, including the NullPointerException from !! when there is no clip, is
            // printed, and the clipboard is left as it was.
            cmb.primaryClip = cmb.primaryClip!!
            cmb.text = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        // Drops this activity from the shared list and cancels its coroutines before super runs.
        MyApplication.activityStack.remove(this)
        cancel()
        super.onDestroy()
    }


    fun hideInputKeyboard(v: View) {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 hides the keyboard with no extra conditions; v only supplies the
        // window token.
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
}
