/*
 * Opens the read-task screen. start optionally packs a route into the launching intent as
 * serialized bytes, and onCreate adds a ReadTaskFragment built with route.
 */
package com.ralreza.prototype.readtask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.ui.base.BaseActivity

class ReadTaskActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored activity skips this, so rotation does not stack a second fragment.
        if (savedInstanceState == null) {
            addFragment(ReadTaskFragment.newInstance(route))
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, route: RouteProto.Route?) {
            val intent = Intent(context, ReadTaskActivity::class.java)
            if (route != null) {
                intent.putExtra("arg_base_route", route.toByteArray())
            }
            // With a null context the intent is built but nothing is launched.
            context?.startActivity(intent)
        }

    }
}
