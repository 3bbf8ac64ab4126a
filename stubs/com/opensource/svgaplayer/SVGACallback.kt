// Stand-in for SVGAPlayer's SVGACallback (library not served): playback events of SVGAImageView.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()

    /** The animation ran to its end (after all requested loops). */
    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
