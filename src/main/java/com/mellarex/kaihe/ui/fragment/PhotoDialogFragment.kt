/*
 * Shows a list of image URLs full-screen in a horizontally paged dialog, starting at a given
 * index, with an "n/total" counter. newInstance packs the URLs and the start index into the
 * arguments. onViewCreated reads them after wiring up the close icon, the pager adapter and the
 * page callback. Tapping a photo or the close icon dismisses the dialog.
 */
package com.mellarex.kaihe.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.mellarex.kaihe.R
import com.mellarex.kaihe.ui.adapter.HomePhotoAdapter
import com.mellarex.kaihe.ui.dialog.base.CommonDialog

class PhotoDialogFragment : CommonDialog() {

    val homePhotoAdapter = HomePhotoAdapter()

    companion object {
        const val IMAGE_URLS = "IMAGE_URLS"
        const val INDEX = "index"

        fun newInstance(list: ArrayList<String>, index: Int): PhotoDialogFragment {
            val dialog = PhotoDialogFragment()
            val bundle = Bundle()
            bundle.putStringArrayList(IMAGE_URLS, list)
            bundle.putInt(INDEX, index)
            dialog.arguments = bundle
            return dialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog itself is built.
        setStyle(STYLE_NORMAL, R.style.browseDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photo_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.blak).setOnClickListener { dismiss() }

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = homePhotoAdapter

        requireView().findViewById<ViewPager2>(R.id.viewPager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The counter is 1-based: position 0 of 5 images shows "1/5".
                    requireView().findViewById<TextView>(R.id.tv_number).text =
                        "${position + 1}/${homePhotoAdapter.data.size}"
                }
            })


        homePhotoAdapter.setList(arguments?.getStringArrayList(IMAGE_URLS))
        homePhotoAdapter.addChildClickViewIds(R.id.iv_photo)
        homePhotoAdapter.setOnItemChildClickListener { adapter, view, position ->

            dismiss()
        }
        // This requires arguments, as set by newInstance; the !! throws if they are missing. The
        // callback is registered earlier so that moving to this index also updates the counter.
        requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(arguments?.getInt(INDEX, 0)!!)
    }
}
