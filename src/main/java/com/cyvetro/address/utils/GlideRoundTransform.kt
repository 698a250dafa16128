/*
 * A Glide transformation that rounds a bitmap's corners. The radius is converted from dp to pixels
 * once, at construction. equals, hashCode and the disk-cache key all come from that pixel radius
 * plus a fixed id, so Glide can reuse cached results only for transforms with the same radius.
 */
package com.cyvetro.address.utils

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Rounds an image's corners; [radius] is in dp. */
class GlideRoundTransform(radius: Int) : BitmapTransformation() {

    companion object {
        private const val ID = "com.cyvetro.address.utils.GlideRoundTransform"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }

    /**
     * Uses the system display density rather than a context's. For example, 8 dp at density 2.75
     * gives 8 * 2.75 + 0.5 = 22.5, which truncates to 22 px.
     */
    private val radiusPx = (radius * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radiusPx)

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radiusPx == radiusPx

    override fun hashCode(): Int = ID.hashCode() * 31 + radiusPx

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array())
    }
}
