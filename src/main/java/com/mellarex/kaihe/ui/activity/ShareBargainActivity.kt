/*
 * Shows a bargain order's image, lowest price, struck-through original price and a QR code for its
 * share link, then turns the share panel into an image to send or save. The order bean arrives as
 * a serializable extra through star and is read lazily once. If it is missing, nothing is bound
 * and no button gets a listener. Each share button draws ly_share into a bitmap, scales it to
 * 720x1400 and passes it with an index to setImageBitmapOne, which either sends it with
 * ACTION_SEND to one fixed package or saves it through saveImageToGallery.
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
import android.graphics.Paint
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
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.BargainOrderBean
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

import kotlinx.android.synthetic.main.activity_share_bargain.*
import org.jetbrains.anko.startActivity

class ShareBargainActivity : BaseActivity<AccountViewModel>() {

    companion object {
        const val DATA = "data"
        /**
         * Puts the bean under the DATA key, which is the key bargainBean reads back, so both must
         * stay the same.
         */
        fun star(context: Context, data: BargainOrderBean) {
            context.startActivity<ShareBargainActivity>(DATA to data)
        }
    }
    /**
     * Null when the extra is absent or of another type. The let block in initView then skips all
     * binding.
     */
    private val bargainBean: BargainOrderBean? by lazy {
        intent.getSerializableExtra(DATA) as BargainOrderBean?
    }

    override fun getLayout(): Int {
        return R.layout.activity_share_bargain
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.transparent))
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = "幫我殺價 超低價開福袋"
        val toolbar = toolbar.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { finish() }

        // Every price, QR and button binding below depends on the bean being present.
        bargainBean?.let {
            Glide.with(this)
                .load(it.mainImg)
                .placeholder(R.drawable.img_shopcar_kong)
                .apply(RequestOptions())
                .into(imgBx)
            // When drawNum is above 1, the multiple-draw prices are shown instead of the single
            // ones. For example, drawNum 3 shows multipleBargainPrice here and multiplePrice
            // below.
            SpanUtils.with(salePrice)
                .append("最低價: ")
                .append("$")
                .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                .setFontSize(13, true)
                .append(if (it.drawNum > 1) it.multipleBargainPrice else it.bargainPrice)
                .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                .setBold()
                .create()
            originalPrice.apply {
                val textStyle = Paint.STRIKE_THRU_TEXT_FLAG
                // Assigning flags replaces every existing paint flag with strike-through alone, so
                // anti-aliasing has to be switched back on in the next line.
                paint.flags = textStyle
                paint.isAntiAlias = true
                text = """$${if (it.drawNum > 1) it.multiplePrice else it.salePrice}"""
            }
            // The QR code and the copy button are only set up when the shared URL value is
            // non-null. Both use the same link, url?historyId=<historyId>.
            GlobalVar.bargainShareUrl.value?.let { url ->
                val bitmap = QRCodeUtil.createQRCodeBitmap("$url?historyId=${it.historyId}",
                    300, 300)
                qr_code.setImageBitmap(bitmap)
                // Copying passes code 3 to SingularUtil.setShareBargain. The three image buttons
                // below pass 1, 0 and 2.
                copy.setOnClickListener { _ ->
                    SingularUtil.setShareBargain(3)
                    val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val linkData = ClipData.newPlainText("simple text",
                        "$url?historyId=${it.historyId}")
                    cmb.setPrimaryClip(linkData)
                    MyToast.show(getString(R.string.copied,getString(R.string.link)))
                }
            }

            line_share.setOnClickListener {
                setImageBitmapOne(ly_share, 0)
                SingularUtil.setShareBargain(1)
            }
            fb_share.setOnClickListener {
                // The loading dialog is shown before the panel is drawn and scaled, and
                // setImageBitmapOne hides it again in its index 2 branch.
                showLoadingDialog("")
                setImageBitmapOne(ly_share, 2)
                SingularUtil.setShareBargain(0)
            }
            save.setOnClickListener {
                setImageBitmapOne(ly_share, 1)
                SingularUtil.setShareBargain(2)
            }
        }
    }



    private fun setImageBitmapOne(v: View, index: Int) {   //传入要截屏的view，和分享方式（0 Line，1 保存，2 Facebook）
        var viewBitmap = createViewBitmap(v)
        // Both sides are always forced to 720x1400, whatever the panel's proportions.
        viewBitmap = imageScale(viewBitmap,720,1400)//将分享图像控制在合适的大小
        when (index) {
            0 -> {
                try {

                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.setPackage("jp.naver.line.android")
                    intent.type = "image/*"
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse(MediaStore.Images.Media.insertImage(
                            contentResolver, viewBitmap,
                            null, null
                        ))
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    MyToast.show(getString(R.string.not_installed))
                }
            }
            1 -> {
                // saveImageToGallery returns 2 on success and -1 on a caught I/O failure.
                if (saveImageToGallery(viewBitmap) == 2) {
                    MyToast.show(getString(R.string.saved_to_album))
                } else {
                    MyToast.show(getString(R.string.failed_to_save))
                }

            }
            2 -> {
                // The dialog is dismissed before the share attempt, so it closes whether or not
                // the send succeeds.
                hideLadingDialog()
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "image/*"
                    intent.putExtra(
                        Intent.EXTRA_STREAM, Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                contentResolver, viewBitmap, null, null
                            )
                        )
                    )
                    intent.setPackage("com.facebook.katana")
                    startActivity(intent)
                }catch (e:Exception){
                    MyToast.show(getString(R.string.not_installed))
                }
            }
        }
    }

    /**
     * 创建bitmap分享图
     */
    private fun createViewBitmap(v: View): Bitmap {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(
            v.width, v.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Drawing the view onto the canvas copies its current on-screen look, including loaded
        // images, into the bitmap.
        v.draw(canvas)
        return bitmap
    }
    /**
     * 对分享图进行缩放
     * @param bitmap
     * @param dst_w
     * 输出图像宽度
     * @param dst_h
     * 输出图像高度
     */
    private fun imageScale(bitmap: Bitmap, dst_w: Int, dst_h: Int): Bitmap {
        val src_w = bitmap.width
        val src_h = bitmap.height
        // Each axis is scaled separately. A 1080x2100 view gives 0.667 on both axes. A 1080x1920
        // view gives 0.667 and 0.729, which stretches it vertically.
        val scale_w = dst_w.toFloat() / src_w
        val scale_h = dst_h.toFloat() / src_h
        val matrix = Matrix()
        matrix.postScale(scale_w, scale_h)
        return Bitmap.createBitmap(
            bitmap, 0, 0, src_w, src_h,
            matrix, true
        )
    }
    /**
     * 保存文件到指定路径
     */
    private fun saveImageToGallery(bmp: Bitmap): Int {
        // 首先保存图片
        val appDir = File(this.getExternalFilesDir(null)!!.absolutePath, "erweima16")
        // mkdirs creates any missing parent folders in the app's external files directory.
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        val time = System.currentTimeMillis()
        // Names come from the current time at second precision, so two saves in the same second
        // write to the same file.
        val fileName = "${
            SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(
                Date(time)
            )
        }.jpg"

        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // JPEG at quality 100 gives the least compression loss.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(
                contentResolver,
                BitmapFactory.decodeFile(file.absolutePath), file.name, null
            )
            // 最后通知图库更新
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.data = uri
            sendBroadcast(intent)
            // The finally block still closes the stream before this value reaches the caller.
            return 2
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return -1
        } catch (e: IOException) {
            e.printStackTrace()
            return -1
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Nothing is observed on this screen.
     */
    override fun liveData() {
    }
}
