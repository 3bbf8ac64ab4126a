package com.mellarex.kaihe

import com.mellarex.kaihe.util.Base64Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareLinkTest {
    /** A shared product link is the Base64 of "goodsid=N", which BaseActivity turns back into the product. */
    @Test
    fun sharedGoodsLinkDecodesBack() {
        val link = Base64Utils.encodeToString("goodsid=42")
        assertEquals("goodsid=42", Base64Utils.decodeToString(link))
    }
}
