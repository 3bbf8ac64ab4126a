/*
 * Shows a share card for a game result passed in as a serialized ShareGameBean, filling in avatar,
 * title, score, rank and a QR code built from the bean's qrCodeUrl. The copy button puts that URL
 * on the clipboard. The LINE, Facebook and save buttons render the ly_share view into a bitmap,
 * scale it, and then either send it through ACTION_SEND to one app package or write it as a JPEG
 * to app storage and the gallery. Each button also reports a numeric share code to SingularUtil,
 * and star opens the screen with the bean attached.
 */
package com.mellarex.kaihe.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.ShareGameBean
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.QRCodeUtil
import com.mellarex.kaihe.util.SingularUtil

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_share_game.*
import org.jetbrains.anko.startActivity

class ShareGameActivity : BaseActivity<AccountViewModel>() {
    /**
     * Read once, on first access, from the "data" extra; a missing extra yields null, which skips
     * all card setup in initView.
     */
    private val bargainBean by lazy {
        intent.getSerializableExtra("data") as ShareGameBean?
    }

    override fun liveData() {

    }

    override fun getLayout(): Int {
        return R.layout.activity_share_game
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Keeps the toolbar below the status bar, which is made transparent on the next line.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.transparent))
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text ="幫我殺價 超低價開福袋"
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Views and listeners are set only when the bean exists; with null, the card stays blank
        // and the buttons do nothing.
        bargainBean?.let {
            val avatarUrl = it.avatarUrl
            Glide.with(this)
                .load(avatarUrl)//后台返回的图片路径
                .placeholder(R.drawable.img_shopcar_kong)
                .apply(RequestOptions().placeholder(R.drawable.user_app_head))
                .into(head)//当前要加载图片的控件
            invite.text=it.shareTitle
            SpanUtils.with(tv_score)
                .append("我在棒球高手中獲得了")
                .append("${it.highScore}")
                .append("分")
                .create()
            SpanUtils.with(tv_ranking)
                .append("排名")
                .append(it.rankText)
                .create()

            tv_ranking1.text = it.rankText
            // The QR code is 300x300 pixels and encodes the same URL that the copy button places
            // on the clipboard.
            qr_code.setImageBitmap(
                QRCodeUtil.createQRCodeBitmap(
                    it.qrCodeUrl,
                    300,
                    300)
            )
            // The click parameter is named _, so it inside this lambda still refers to the bean
            // from the enclosing let.
            copy.setOnClickListener{ _ ->
                SingularUtil.setShareBargain(3)
                val myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val myClip = ClipData.newPlainText("simple text", it.qrCodeUrl)// 第一个参数（text）自己的名称,第二个是要复制的内容
                myClipboard.setPrimaryClip(myClip)

                MyToast.show(getString(R.string.copied, getString(R.string.link)))
            }

            line_share.setOnClickListener {
                val bitmapOne = ly_share
                setImageBitmapOne(bitmapOne, 0)
                SingularUtil.setShareBargain(1)
            }
            fb_share.setOnClickListener {
                // The loading dialog is used only on the Facebook path, and the type 2 branch
                // hides it before launching the intent.
                showLoadingDialog("")
                val bitmapOne = ly_share
                setImageBitmapOne(bitmapOne, 2)
                SingularUtil.setShareBargain(0)
            }
            save.setOnClickListener {
                val bitmapOne = ly_share
                setImageBitmapOne(bitmapOne, 1)
                SingularUtil.setShareBargain(2)
            }
        }


    }

    /**
     * type 0 sends to LINE, 1 saves to the gallery and 2 sends to Facebook; any other value
     * renders the bitmap and then does nothing with it.
     */
    private fun setImageBitmapOne(v: View, type: Int) {
        // Width and height are scaled separately to 720x1200, so the aspect ratio is not kept; for
        // example, a 1080x1600 view is scaled by about 0.667 and 0.75.
        var bmp = imageScale(createViewBitmap(v), 720, 1200)

        when (type) {
            0 -> // line
                try {
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    // setPackage limits the intent to that one app, so if no activity matches,
                    // startActivity throws, and the catch below shows the not-installed message.
                    // insertImage also adds the bitmap to the gallery on every share.
                    share.setPackage("jp.naver.line.android")
                    share.type = "image/*"
                    share.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bmp, null, null))
                    )
                    startActivity(share)
                } catch (e: Exception) {
                    MyToast.show(getString(R.string.not_installed))
                }
            1 -> // 保存
                if (saveImageToGallery(bmp) == 2) {
                    MyToast.show(getString(R.string.saved_to_album))
                } else {
                    MyToast.show(getString(R.string.failed_to_save))
                }
            2 -> { // fb
                hideLadingDialog()
                try {
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.type = "image/*"
                    share.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bmp, null, null))
                    )
                    share.setPackage("com.facebook.katana")
                    startActivity(share)
                } catch (e: Exception) {
                    MyToast.show(getString(R.string.not_installed))
                }
            }

        }
    }

    /**
     * 创建bitmap
     */
    private fun createViewBitmap(v: View): Bitmap {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap =
            Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }
    /**
     * 利用matrix.postScale设置大小
     */
    private fun imageScale(bitmap: Bitmap, dst_w: Int, dst_h: Int): Bitmap {
        val src_w = bitmap.width
        val src_h = bitmap.height
        // Each axis gets its own factor, so a view half the target height is stretched by 2
        // vertically, whatever its width factor is.
        val scale_w = dst_w.toFloat() / src_w
        val scale_h = dst_h.toFloat() / src_h
        val matrix = Matrix()
        matrix.postScale(scale_w, scale_h)
        // Passing true applies filtering while the bitmap is resampled.
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
    }
    /**
     * 保存图片到手机相册，成功返回2，失败返回-1
     */
    private fun saveImageToGallery(bmp: Bitmap): Int {
        // 首先保存图片
        val appDir = getExternalFilesDir(null)
        // The value ends as 2 on success or -1 after a file or IO error; other exceptions are not
        // caught and propagate.
        var saveimg = 0
        // getExternalFilesDir can return null when external storage is unavailable, and the !!
        // then throws.
        val appDirPath = appDir!!.absolutePath
        val file = File(appDirPath, "erweima16")
        if (!file.exists()) {
            file.mkdirs()
        }
        // 图片文件到app目录
        val fileName =
            SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Date(System.currentTimeMillis()))
                .toString() + ".jpg"
        // The name has one-second resolution, so two saves within the same second write to the
        // same file.
        val file2 = File(file, fileName)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file2)
            // The JPEG is written at quality 100, then read back from disk for the MediaStore
            // insert.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            // 把文件插入到系统图库
            MediaStore.Images.Media.insertImage(
                contentResolver, BitmapFactory.decodeFile(
                    file2.absolutePath
                ), file2.name, null
            )
            // 最后通知图库更新
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The scan broadcast is given the file's own path so the copy in app storage is
            // indexed as well.
            val uri = Uri.fromFile(file2)
            intent.data = uri
            sendBroadcast(intent)
            saveimg = 2
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            saveimg = -1
        } catch (e: IOException) {
            e.printStackTrace()
            saveimg = -1
        } finally {
            try {
                // The stream is closed whether or not the write succeeded; a close failure is only
                // logged and does not change the result.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return saveimg
    }

    companion object {
        /**
         * This is the same key that bargainBean reads; star passes the literal string instead of
         * this constant.
         */
        const val DATA = "data"

        fun star(
            context: Context,
            data: ShareGameBean,
        ) {
            // Anko builds the intent from the context and attaches the bean as a Serializable
            // extra under "data".
            context.startActivity<ShareGameActivity>(
                "data" to data,
            )
        }

    }
}
