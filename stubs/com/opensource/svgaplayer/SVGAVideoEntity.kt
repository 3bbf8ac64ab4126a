// Stand-in for SVGAPlayer's SVGAVideoEntity (library not served): the animation loaded by
// SVGAParser. The stand-in does not decode the SVGA format, so it carries nothing.
package com.opensource.svgaplayer

class SVGAVideoEntity
