/*
 * Opens a reading detail screen from a route whose params hold a serialized ReadingItem. start
 * parses those params and puts the item's url, id and title, plus the whole route as bytes, into
 * intent extras before launching the activity. onCreate reads those extras back and installs a
 * ReadDetailFragment. Back presses are offered to the fragment in the content container first.
 */
package com.ralreza.prototype.readdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.ReadTaskProto
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.ui.base.BaseActivity
import com.ralreza.prototype.ui.base.BaseFragment

class ReadDetailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, route: RouteProto.Route?) {
            // A null route does nothing, and if the params cannot be parsed as a ReadingItem the
            // exception is swallowed and no activity starts.
            route?.let {
                try {
                    val item = ReadTaskProto.ReadingItem.parseFrom(it.params)
                    val intent = Intent(context, ReadDetailActivity::class.java).apply {
                        putExtra("arg_base_route", it.toByteArray())
                        putExtra("arg_basic_url", item.url)
                        putExtra("arg_reading_item_id", item.id)
                        putExtra("arg_reading_title", item.title)
                    }
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    // unreadable route data: nothing is opened
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is built only on first creation; on recreation the fragment manager already
        // holds the earlier fragment.
        if (savedInstanceState == null) {
            val url = intent.getStringExtra("arg_basic_url")
            // A missing id extra becomes 0.
            val itemId = intent.getIntExtra("arg_reading_item_id", 0)
            val title = intent.getStringExtra("arg_reading_title")
            setFragment(ReadDetailFragment.newInstance(route, url, itemId, title))
        }
    }

    override fun onBackPressed() {
        // This is true only when the content container holds a BaseFragment whose onBackPressed
        // reports that it handled the press; in every other case the activity's default back
        // handling runs.
        val isFragmentHandle = supportFragmentManager?.let {
            (it.findFragmentById(android.R.id.content) as? BaseFragment)?.onBackPressed() ?: false
        } ?: false
        if (!isFragmentHandle) {
            super.onBackPressed()
        }
    }
}
