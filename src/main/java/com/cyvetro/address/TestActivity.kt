/*
 * Screen whose root layout forwards each tap to CountDownAnimUtil.clickAnimal; the listener is
 * attached in initView, which BaseActivity calls after setContentView has inflated layoutId.
 */
package com.cyvetro.address

import android.view.animation.AnimationSet
import android.widget.LinearLayout

import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.utils.CountDownAnimUtil
import com.cyvetro.address.utils.click
import kotlinx.android.synthetic.main.activity_test.*

class TestActivity :BaseActivity() {

    val set = AnimationSet(true)

    private var num = 3
    private var currentNum = -1

    override fun layoutId(): Int {
        return R.layout.activity_test
    }

    override fun initView() {
        rootLayout.click {
            CountDownAnimUtil.clickAnimal()
        }
    }

    override fun initData() {

    }

    override fun start() {

    }
}
