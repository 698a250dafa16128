package com.cyvetro.address.utils

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

/**
 * A 3-2-1-0 countdown animated over three seconds; each number is logged as it is reached.
 * A new call restarts it.
 */
object CountDownAnimUtil {

    private const val FROM = 3
    private var animator: ValueAnimator? = null

    fun clickAnimal(): ValueAnimator {
        animator?.cancel()
        var last = -1
        val anim = ValueAnimator.ofInt(FROM, 0).apply {
            duration = FROM * 1000L
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Int
                if (value != last) {
                    last = value
                    Logger.d("CountDownAnimUtil", "countdown $value")
                }
            }
        }
        animator = anim
        anim.start()
        return anim
    }
}
