/*
 * Lists the reading items the presenter loads, by title, in a ListView built in code. Tapping a
 * row opens the tips dialog, and only its btn2 starts the detail activity, passing that whole item
 * serialized as the route's params. A failed load shows the exception's message in a long toast.
 */
package com.ralreza.prototype.readtask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import com.ralreza.library.base.YHandler
import com.ralreza.news.seal.R
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.network.NetModel
import com.ralreza.prototype.readdetail.ReadDetailActivity
import com.ralreza.prototype.ui.base.BaseFragment

class ReadTaskFragment : BaseFragment(), ReadTaskContact.View {
    private lateinit var presenter: ReadTaskContact.Presenter
    private lateinit var listView: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): ListView {
        // The id android.R.id.list lets the activity and the tests find this list.
        listView = ListView(activity).apply { id = android.R.id.list }
        presenter = ReadTaskPresenter(NetModel(getString(R.string.server_url)), YHandler())
        presenter.attach(this)
        presenter.getItems()
        return listView
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onItems(items: List<ReadingItem>?, exception: Exception?) {
        // A null list means failure; with no server running, the toast reads "Connection refused".
        if (items == null) {
            Toast.makeText(activity, exception?.message, Toast.LENGTH_LONG).show()
            return
        }
        listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1,
                                        items.map { it.title })
        // The listener captures this call's items, so row positions index the same list the
        // adapter shows.
        listView.setOnItemClickListener { _, _, position, _ ->
            ReadTaskTipsDialog.show(fragmentManager) {
                if (it.id == R.id.btn2) {
                    // params holds the whole ReadingItem's bytes; in the tests, row 0 arrives at
                    // the detail screen as id 7 and title "A".
                    val route = RouteProto.Route.newBuilder().setParams(items[position].toByteString())
                    ReadDetailActivity.start(activity, route.build())
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(route: RouteProto.Route?) = ReadTaskFragment().apply {
            arguments = Bundle().apply { putByteArray("arg_base_route", route?.toByteArray()) }
        }
    }
}
