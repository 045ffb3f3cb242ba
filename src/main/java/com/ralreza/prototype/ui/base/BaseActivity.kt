/*
 * Base for activities that host fragments in the content view and read their starting route from
 * the intent.
 */
package com.ralreza.prototype.ui.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.ralreza.prototype.data.proto.RouteProto

open class BaseActivity : FragmentActivity() {
    /** The route that started this activity, or null when it came without one. */
    val route: RouteProto.Route?
        get() = intent.getByteArrayExtra("arg_base_route")?.let { RouteProto.Route.parseFrom(it) }

    fun addFragment(fragment: Fragment) {
        // add stacks on what is already in the container, while replace in setFragment first
        // removes it.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
    }

    fun setFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
