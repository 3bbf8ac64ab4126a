/*
 * Turns text into a QR code Bitmap. ZXing's QRCodeWriter encodes the content into a BitMatrix at
 * the requested size. Each module is then copied into an ARGB pixel array in one of two colors,
 * and the array is loaded into a new Bitmap. Empty content, a negative size or a WriterException
 * all return null instead of a bitmap.
 */
package com.mellarex.kaihe.util

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

import java.util.Hashtable

object QRCodeUtil {
    /**
     * 生成二维码位图
     * @param content 要转换的内容
     * @param width 宽
     * @param height 高
     * @param character_set 字符编码
     * @param error_correction 容错级别
     * @param margin 空白边距
     * @param color_black 黑色色块
     * @param color_white 白色色块
     * @return 生成的二维码
     */
    @JvmOverloads
    fun createQRCodeBitmap(
        content: String?,
        width: Int,
        height: Int,
        character_set: String? = "UTF-8",
        error_correction: String? = "H",
        margin: String? = "0",
        color_black: Int = Color.BLACK,
        color_white: Int = Color.WHITE
    ): Bitmap? {
        // 检测入参
        if (TextUtils.isEmpty(content)) {
            return null
        }
        // Only negative sizes are rejected here; zero passes on to the encoder.
        if (width < 0 || height < 0) {
            return null
        }
        return try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象  */
            val hints = Hashtable<EncodeHintType, String?>()
            // Null or empty hint strings are left out of the map, so ZXing falls back to its own
            // default for that setting.
            if (!TextUtils.isEmpty(character_set)) {
                hints[EncodeHintType.CHARACTER_SET] = character_set // 字符转码格式设置
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints[EncodeHintType.ERROR_CORRECTION] = error_correction // 容错级别设置
            }
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin // 空白边距设置
            }
            // encode returns a matrix at least width by height, so the loops below stay inside it.
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            /** 2.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值  */
            val pixels = IntArray(width * height)
            for (row in 0 until height) {
                for (column in 0 until width) {
                    // bitMatrix is indexed (x, y), so column comes first, while the pixel array is
                    // row-major: for example, width 200, row 2 and column 5 give index 405.
                    if (bitMatrix[column, row]) {
                        pixels[row * width + column] = color_black // 黑色色块像素设置
                    } else {
                        pixels[row * width + column] = color_white // 白色色块像素设置
                    }
                }
            }
            /** 3.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象  */
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A stride of width matches the row-major layout built above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }
}
