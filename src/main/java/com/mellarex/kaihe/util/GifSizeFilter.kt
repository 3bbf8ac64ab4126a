package com.mellarex.kaihe.util

import com.zhihu.matisse.filter.Filter

/**
 * Picker filter for GIFs: at least minWidth x minHeight pixels and at most maxSize bytes. It only
 * carries these limits; the picker applies its filters.
 */
class GifSizeFilter(val minWidth: Int, val minHeight: Int, val maxSize: Int) : Filter()
