/*
 * Builds an invite screen that shows the signed-in user's invitation link as a QR code and lets it
 * be copied, shared to a fixed app package, or saved. The three share buttons snapshot the
 * ly_share layout into a bitmap, scale it to 720x1400, and hand it to setImageBitmapOne with a
 * type code. That method either sends the image through an ACTION_SEND intent or writes it to
 * storage via saveImageToGallery. Results reach the user only as toasts.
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

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.QRCodeUtil

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_share_invite.*
import org.jetbrains.anko.startActivity

class ShareInviteActivity: BaseActivity<AccountViewModel>(){
    companion object {
        /**
         * Starts the screen through Anko with no extras; everything it shows comes from
         * SharedPreferencesInfo.
         */
        fun star(context: Context) {
            context.startActivity<ShareInviteActivity>()
        }

    }

    /**
     * Observes nothing; the screen reads no data from the view model.
     */
    override fun liveData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pushes the toolbar below the status bar, which is then tinted white to match it.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // QR code and copy button are wired only when user info exists; without it the QR view
        // stays empty and copy does nothing, while the share buttons still work.
        SharedPreferencesInfo.getInstance().userInfo?.let { userInfo ->
            val bitmap = QRCodeUtil.createQRCodeBitmap(URL.SHARE_URL + userInfo.invitationCode, 300, 300);
            qr_code.setImageBitmap(bitmap)
            copy.setOnClickListener {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clipboard gets the same link string that the QR code encodes.
                val data = ClipData.newPlainText("simple text", URL.SHARE_URL + userInfo.invitationCode)
                clipboardManager.setPrimaryClip(data)
                MyToast.show(getString(R.string.copied, getString(R.string.link)))
            }
        }
        line_share.setOnClickListener {
            //根据id获取你要生成图片的布局
            val dialog_v = findViewById<ConstraintLayout>(R.id.ly_share)
            // Type 0 sends the snapshot to the package set in the type 0 branch, 1 saves it, and 2
            // sends it to the package set in the type 2 branch.
            setImageBitmapOne(dialog_v, 0)
        }
        fb_share.setOnClickListener {
            // The loading dialog opened here is closed at the start of the type 2 branch, before
            // the intent fires.
            showLoadingDialog("")
            //根据id获取你要生成图片的布局
            val dialog_v = findViewById<ConstraintLayout>(R.id.ly_share)
            setImageBitmapOne(dialog_v, 2)
        }
        save.setOnClickListener {
            //根据id获取你要生成图片的布局
            val dialog_v = findViewById<ConstraintLayout>(R.id.ly_share)
            setImageBitmapOne(dialog_v, 1)
        }
    }

    /**
     * Any type other than 0, 1 or 2 only renders and scales the bitmap, then does nothing with it.
     */
    private fun setImageBitmapOne(v: View, type: Int) {
        //创建对应大小的bitmap
        var bitmap = createViewBitmap(v)
        // Width and height are scaled separately, so the aspect ratio is not kept; a 1080x1920
        // view gets factors of about 0.667 and 0.729.
        bitmap = imageScale(bitmap, 720, 1400)
        if (type == 0) {
            try {
            val shareIntent = Intent()
            //设置分享行为
            shareIntent.action = Intent.ACTION_SEND
            // With the package fixed, startActivity throws if that app is absent, and the catch
            // below shows the not-installed toast.
            shareIntent.setPackage("jp.naver.line.android")
            //设置分享内容的类型
            shareIntent.type = "image/*"
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
            )
            startActivity(shareIntent)
            }catch (e: Exception) {
                MyToast.show(getString(R.string.not_installed))
            }

        } else if(type==1){
            // saveImageToGallery returns 2 on success and -1 on a file or IO error.
            if (saveImageToGallery(bitmap) == 2) {
                MyToast.show(getString(R.string.saved_to_album))
            } else {
                MyToast.show(getString(R.string.failed_to_save))
            }
        } else if (type == 2) {
            hideLadingDialog()
            try {
                val share_intent = Intent()
                share_intent.action = Intent.ACTION_SEND //设置分享行为
                share_intent.type = "image/*" //设置分享内容的类型
                share_intent.putExtra(
                    Intent.EXTRA_STREAM, Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            contentResolver, bitmap,
                            null, null
                        )
                    )
                )
                share_intent.setPackage("com.facebook.katana")
                startActivity(share_intent)
            }catch (e: Exception) {
                MyToast.show(getString(R.string.not_installed))
            }

        }
    }

    /**
     * The view must already be laid out, because createBitmap rejects a width or height of zero.
     */
    private fun createViewBitmap(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            v.width, v.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }


        //图片缩放
        private fun imageScale(bitmap: Bitmap, dst_w: Int, dst_h: Int): Bitmap {
            val src_w = bitmap.width
            val src_h = bitmap.height
            // Scale is target over source per axis; for example, 360 px to 720 px gives 2.0.
            val scale_w = dst_w.toFloat() / src_w
            val scale_h = dst_h.toFloat() / src_h
            val matrix = Matrix()
            matrix.postScale(scale_w, scale_h)
            return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
        }


        private fun saveImageToGallery(bmp: Bitmap) :Int{
            // 首先保存图片
            var appDir = getExternalFilesDir(null)
            appDir = File(appDir!!.absolutePath, "erweima16")

            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            // Names have one-second resolution, so two saves in the same second reuse one name and
            // the second overwrites the first.
            val fileName =
                SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Date(System.currentTimeMillis())) + ".jpg"
            val file = File(appDir, fileName)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                //通过io流的方式来压缩保存图片
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                //把文件插入到系统图库
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    BitmapFactory.decodeFile(file.absolutePath), file.name, null
                )
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(file)
                intent.data = uri
                sendBroadcast(intent)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return -1
            } catch (e: IOException) {
                e.printStackTrace()
                return -1
            } finally {
                // Runs on both the success and error paths, so the stream is closed either way; a
                // close failure is only logged.
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return 2
        }

        /**
         * The synthetic view references such as toolbar, qr_code, copy and the share buttons
         * resolve against this layout.
         */
        override fun getLayout() = R.layout.activity_share_invite

}
