/*
 * Shows a share card for one blind box passed in by intent, with the current user's avatar, an
 * invitation QR code, the box image and prices, and turns that card into an image to share or
 * save. star starts the screen with the bean, and initView fills the views and wires the buttons.
 * Every button, and leaving the screen, first logs an operation record through setOperAdd with its
 * own origin code. The share and save buttons pass the card layout to setImageBitmapOne, which
 * snapshots and stretches it, then sends it to a fixed app package or writes it through
 * saveImageToGallery.
 */
package com.mellarex.kaihe.ui.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.BlindBoxBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.QRCodeUtil
import com.mellarex.kaihe.util.TagUtils
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.startActivity

/**
 * 分享页面
 */
class ShareActivity : BaseActivity<AccountViewModel>() {

    companion object {
        const val DATA = "data"

        /**
         * Puts the bean under DATA, which the lazy data property reads back as a Serializable
         * extra.
         */
        fun star(context: Context, data: BlindBoxBean) {
            context.startActivity<ShareActivity>(
                DATA to data
            )
        }

    }

    /**
     * Read on first use in initView. The cast fails if the screen was started without this extra,
     * so start it through star.
     */
    private val data: BlindBoxBean by lazy { intent.getSerializableExtra("data") as BlindBoxBean }

    override fun getLayout() = R.layout.activity_share

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar))
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))

        // The inner lookup returns the toolbar itself, because findViewById matches the view's own
        // id before it searches children.
        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(ColorUtils.getColor(R.color.white))
        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_back)//返回键图标
        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                backView()
            }
        // The avatar, invitation text, QR code and copy link are set up only when user info is
        // stored. Without it, the copy button gets no listener.
        var userInfo = SharedPreferencesInfo.getInstance().userInfo
        if (userInfo != null) {
            val avatarUrl = userInfo.avatarUrl
            val avatarBuilder: RequestBuilder<Drawable> = Glide.with(this).load(avatarUrl)
            val avatarOptions = RequestOptions()
            avatarBuilder.placeholder(R.drawable.img_shopcar_kong)
            avatarOptions.placeholder(R.drawable.user_app_head)
            avatarBuilder.apply(avatarOptions)
            avatarBuilder.into(findViewById<RoundedImageView>(R.id.head))
            findViewById<TextView>(R.id.invite).text = getString(R.string.invite_you_to_play)
            // The QR code and the copied link hold the same text: the share URL followed by the
            // user's invitation code. The code is drawn at 300 by 300 pixels.
            val mBitmap =
                QRCodeUtil.createQRCodeBitmap(URL.SHARE_URL + userInfo.invitationCode, 300, 300)
            findViewById<ImageView>(R.id.qr_code).setImageBitmap(mBitmap)
            findViewById<LinearLayout>(R.id.copy).setOnClickListener {
                setOperAdd(1014)
                val cmb = getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                val text1 = URL.SHARE_URL + userInfo.invitationCode
                val mClipData = ClipData.newPlainText("simple text", text1)
                cmb.setPrimaryClip(mClipData)
                MyToast.show(getString(R.string.copied, getString(R.string.link)))
            }
        }
        // Reads the first entry of mainImgList, so the box needs at least one main image.
        val thumbnail = TagUtils.getThumbnail(data.mainImgList[0], 300)
        val imgBuilder: RequestBuilder<Drawable> = Glide.with(this).load(thumbnail)
        val imgOptions = RequestOptions()
        imgBuilder.placeholder(R.drawable.img_shopcar_kong)
        imgBuilder.apply(imgOptions)
        imgBuilder.into(findViewById<ImageView>(R.id.imgBx))
        findViewById<TextView>(R.id.bxName).text = data.blindBoxName
        val tv_price = findViewById<TextView>(R.id.salePrice)
        // When getPayWay is true, the price shows as a bare number after an icon. Otherwise it
        // shows a dollar sign at 10dp followed by the number.
        if (TagUtils.getPayWay()) {
            tv_price.setCompoundDrawablePadding(2)
            val drawable = tv_price.context.getDrawable(R.drawable.icon_stone_40)
            tv_price.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            tv_price.text = "${data.mainButtonPrice}"
        } else {
            SpanUtils.with(tv_price)
                .append("$")
                .setFontSize(10, true)
                .append("${data.mainButtonPrice}")
                .create()
        }
        val originalPrice = findViewById<TextView>(R.id.originalPrice)
        originalPrice.apply {
            // Assigning flags replaces all existing paint flags. That is why anti-aliasing is
            // switched back on in the next line.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
            text = data.mainButtonOriginalPrice
            // Only the exact string "0" hides the original price; a value such as "0.00" stays
            // visible.
            visibility = if (data.mainButtonOriginalPrice != "0") {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // The three buttons differ only in the origin code they log and the type they pass: 0 and
        // 2 share to a fixed app package, and 1 saves.
        findViewById<LinearLayout>(R.id.line_share).setOnClickListener {
            setOperAdd(1012)
            setImageBitmapOne(findViewById<ConstraintLayout>(R.id.ly_share), 0)
        }
        findViewById<LinearLayout>(R.id.fb_share).setOnClickListener {
            // Only this button shows the loading dialog; setImageBitmapOne hides it when it
            // reaches type 2.
            showLoadingDialog("")
            setOperAdd(1011)
            setImageBitmapOne(findViewById<ConstraintLayout>(R.id.ly_share), 2)
        }
        findViewById<LinearLayout>(R.id.save).setOnClickListener {
            setOperAdd(1013)
            setImageBitmapOne(findViewById<ConstraintLayout>(R.id.ly_share), 1)
        }
    }

    //添加操作记录
    private fun setOperAdd(originType: Int) {
        // Builds a record from fixed values, the given origin code, the box id in two fields, and
        // the stored account, session and node ids, then hands it to the view model.
        mViewModel.setOperAdd(
            OperAddBean(
                1,
                101,
                null,
                originType,
                data.id,
                data.id,
                SharedPreferencesInfo.getInstance().accountId,
                SharedPreferencesInfo.getInstance().sessionId,
                SharedPreferencesInfo.getInstance().nodeId,
                "prod_bindbox_share_click"
            )
        )
    }

    /**
     * 将View截图缩放后，按type分享到LINE(0)、保存到相册(1)或分享到Facebook(2)
     */
    private fun setImageBitmapOne(v: View, type: Int) {
        // Every type first snapshots the card at its laid-out size and stretches it to 720 by
        // 1400.
        val bitmap = imageScale(createViewBitmap(v), 720, 1400)
        when (type) {
            0 -> {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    // Limiting the intent to one package makes startActivity throw when that app
                    // is absent. The catch below turns that into the not-installed toast.
                    intent.setPackage("jp.naver.line.android")
                    intent.type = "image/*"
                    // insertImage adds the bitmap to the shared image store and returns its
                    // content URI as a string, which the receiving app reads from EXTRA_STREAM.
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                contentResolver,
                                bitmap,
                                null,
                                null
                            )
                        )
                    )
                    startActivity(intent)
                } catch (ex: Exception) {
                    MyToast.show(getString(R.string.not_installed))
                }
            }
            1 -> {
                val isOk = saveImageToGallery(bitmap)
                // saveImageToGallery returns 2 on success and -1 after a caught I/O error, so only
                // 2 counts as saved.
                if (isOk == 2) {
                    MyToast.show(getString(R.string.saved_to_album))
                } else {
                    MyToast.show(getString(R.string.failed_to_save))
                }
            }
            2 -> {
                // The dialog is hidden before the insert and send, so it closes whether or not the
                // share succeeds.
                hideLadingDialog()
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "image/*"
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                contentResolver,
                                bitmap,
                                null,
                                null
                            )
                        )
                    )
                    intent.setPackage("com.facebook.katana")
                    startActivity(intent)

                } catch (e: Exception) {
                    MyToast.show(getString(R.string.not_installed))
                }
            }
        }
    }

    /**
     * View生成Bitmap
     *
     * @return
     */
    private fun createViewBitmap(v: View): Bitmap {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. draw paints the view and its children as they currently look.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }

    /**
     * Bitmap缩放
     *
     * @param bitmap
     * @param dst_w
     * @param dst_h
     * @return
     */
    private fun imageScale(bitmap: Bitmap, dst_w: Int, dst_h: Int): Bitmap {
        val src_w = bitmap.width
        val src_h = bitmap.height
        // Width and height scale separately, so the aspect ratio is not kept. A 1080 by 1920 card
        // gets 0.667 and about 0.729 and is stretched vertically, while a 1080 by 2100 card scales
        // evenly by 0.667.
        val scale_w = dst_w.toFloat() / src_w
        val scale_h = dst_h.toFloat() / src_h
        val matrix = Matrix()
        matrix.postScale(scale_w, scale_h)
        // The filter flag smooths pixels while resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true)
    }

    /**
     * @param bmp 获取的bitmap数据
     */
    fun saveImageToGallery(bmp: Bitmap): Int {
        // 首先保存图片
        var appDir =
            File(
                getExternalFilesDir(null)!!.absolutePath,
                "erweima16"
            )
        // If the folder cannot be created, opening the stream below throws FileNotFoundException
        // and the method returns -1.
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // Names have one-second precision, so two saves within the same second write to the same
        // file.
        val fileName = System.currentTimeMillis()
        // The pattern has no colons, which external storage refuses in file names.
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
        val str = sdf.format(Date(fileName))
        val file = File(appDir, "$str.jpg")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // Written as JPEG at full quality and flushed, so the decode below reads the complete
            // file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            // The saved file is decoded again and inserted into the shared image store under its
            // file name. This makes a gallery copy next to the app-specific file.
            MediaStore.Images.Media.insertImage(
                this.contentResolver,
                BitmapFactory.decodeFile(file.absolutePath),
                file.name,
                null
            )
            // Also asks the media scanner to index the written file.
            val intent2 = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent2.data = Uri.fromFile(file)
            this.sendBroadcast(intent2)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return -1
        } catch (e: IOException) {
            e.printStackTrace()
            return -1
        } finally {
            // The finally block runs on every path, including the -1 returns. A failed close is
            // only printed and leaves the result unchanged.
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()

            }

        }
        // Reached only when neither catch returned.
        return 2
    }


    /**
     * Nothing is observed, so the results of the operation-record requests are not read here.
     */
    override fun liveData() {
    }

    /**
     * The toolbar navigation and the system back key both end here, so leaving the screen is
     * logged the same way.
     */
    private fun backView() {
        //添加操作记录
        setOperAdd(1015)
        finish()
    }

    override fun onBackPressed() {
        backView()
    }
}
