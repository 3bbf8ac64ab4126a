package com.mellarex.kaihe.util

import com.zhihu.matisse.filter.Filter

/**
 * Picker filter for GIFs of at least minWidth x minHeight pixels and at most maxSize bytes; the
 * system picker that stands in for Matisse does not apply filters.
 */
class GifSizeFilter(minWidth: Int, minHeight: Int, maxSize: Int) : Filter()
