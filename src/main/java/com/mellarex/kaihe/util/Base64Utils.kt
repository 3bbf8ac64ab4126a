/*
 * Converts text to and from Base64 by encoding the string's UTF-8 bytes and decoding the result
 * back into a UTF-8 string. Both directions pass the same flag value, 8, so text made by
 * encodeToString decodes with decodeToString.
 */
package com.mellarex.kaihe.util

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object Base64Utils {
    /**
     * Base64编码
     *
     * @param str 明文
     * @return Base64文本
     */
    fun encodeToString(str: String): String {
        val base64: String
        base64 = try {
            val utf8: Charset = Charset.forName("UTF-8")
            val bytes: ByteArray = str.toByteArray(utf8)
            Base64.encodeToString(bytes, 8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
        return base64
    }

    /**
     * Base64解码
     *
     * @param str Base64文本
     * @return 明文
     */
    fun decodeToString(str: String): String {
        val content: String
        content = try {
            val utf8: Charset = Charset.forName("UTF-8")
            val bytes: ByteArray = str.toByteArray(utf8)
            // Only UnsupportedEncodingException is caught, so input that is not valid Base64 for
            // these flags throws from Base64.decode instead of yielding an empty string.
            val encode: ByteArray = Base64.decode(bytes, 8)
            String(encode, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
        return content
    }
}
