// Stand-in for SVGAPlayer's SVGAVideoEntity (library not served): the animation loaded by
// SVGAParser. The stand-in does not decode the SVGA format; it keeps the asset's name and bytes.
package com.opensource.svgaplayer

class SVGAVideoEntity(val assetName: String, val data: ByteArray)
