/*
 * Screen for writing a comment with photos attached. Typing updates a character counter, and a
 * four-column grid starts with one add-photo placeholder. Tapping the placeholder opens a bottom
 * menu that requests camera or storage permission before calling camera() or album(). Tapping any
 * other item opens a preview of every grid path. Successful picker results come back through
 * onActivityResult, which takes out one file path and passes it to upload.
 */
package com.mellarex.kaihe.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.ChoosePhotoBean
import com.mellarex.kaihe.data.vm.AccountViewModel
import com.mellarex.kaihe.ui.adapter.ChoosePhotoAdapter
import com.mellarex.kaihe.ui.dialog.BottomMenuDialogFragment
import com.mellarex.kaihe.ui.fragment.PhotoDialogFragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_comment.*
import kotlinx.android.synthetic.main.activity_comment.view.*

import org.jetbrains.anko.startActivity

class CommentActivity : BaseActivity<AccountViewModel>() {
    override fun getLayout(): Int {
        return R.layout.activity_comment
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Adds a top margin equal to the status bar height, so the toolbar sits below the white
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))

        toolbar.toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.toolbar.tv_title.text=getString(R.string.i_want_to_comment)
        toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length over 100 after each change, so 42 characters displays
                // "42/100". The listener only reports the count and does not limit the input.
                number.text=s.length.toString()+"/100"
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        }
        with(et_comment){
            addTextChangedListener(textWatcher)
        }
        with(phRecycler){
            layoutManager=GridLayoutManager(this.context, 4)
            adapter=choosePhotoAdapter
        }
        // The grid starts with only the placeholder, which has tag 0 and an empty path, so the
        // first tap always opens the menu.
        choosePhotoAdapter.setList(listOf(ChoosePhotoBean(0,"")))
        choosePhotoAdapter.setOnItemClickListener { _, _, position ->
            // tag 0 marks the "add photo" placeholder item
            if (choosePhotoAdapter.data[position].tag==0){
                selecImage()
            }else{
                // Collects the paths of all items in adapter order, the placeholder included, so
                // the tapped position indexes the same item in the preview list.
                val list= arrayListOf<String>()
                choosePhotoAdapter.data.forEach {
                    list.add(it.photoPath)
                }
                PhotoDialogFragment.newInstance(list,position).show(supportFragmentManager,"dialog")
            }
        }
    }
    /**
     * Read on first access from the "boxId" extra, the same key as BOXID, with 0 if the extra is
     * absent.
     */
    private val boxID:Int by lazy {
        intent.getIntExtra("boxId",0)
    }
    private val choosePhotoAdapter = ChoosePhotoAdapter()
    private fun selecImage() {
        val list = arrayOf(getString(R.string.take_photo), getString(R.string.choose_album))
        // Position 0 is "take photo". Any other position is treated as the album choice, which
        // matches the order of the labels array.
        val dialog = BottomMenuDialogFragment.newInstance(arrayListOf(*list)) { position, menu ->
            if (position == 0) {
                RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { granted ->
                    if (granted) camera()
                }
            } else {
                RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe {
                            album()
                        }
            }
        }
        dialog.show(supportFragmentManager, "")
    }
    fun getPicturePath(data:Intent?): String {
        val list: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
        // first() throws if the result list is empty. The cropped path wins over the compressed
        // path, and an empty string is returned when neither is set.
        val localMedia = list.first()
        return if (localMedia.cutPath.isNotEmpty()) localMedia.cutPath
        else if (localMedia.compressPath.isNotEmpty()) localMedia.compressPath
        else ""
    }
    private fun upload(path: String) {
        showLoadingDialog("")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with the camera or gallery request codes are handled; all other
        // results fall through.
        if (resultCode == RESULT_OK&&(requestCode==PictureConfig.REQUEST_CAMERA||requestCode==PictureConfig.CHOOSE_REQUEST)) {
            val picturePath = getPicturePath(data)
            if (picturePath.isNotEmpty()){
                upload(picturePath)
            }
        }
    }
    override fun liveData() {

    }

    companion object {
        const val BOXID = "boxId"

        /**
         * Puts boxId under BOXID, the key that boxID reads back when the activity starts.
         */
        fun star(context: Context,boxId:Int) {
            context.startActivity<CommentActivity>(BOXID to boxId)
        }
    }
}
