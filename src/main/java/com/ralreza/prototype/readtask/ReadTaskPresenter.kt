/*
 * Fetches reading items and delivers them to the attached view through a handler. getItems sends a
 * request, and GetItemsCallback either parses the payload or wraps the error. The callback sends
 * the list or the exception through lHandler as a GetItems message. handleMessage passes that
 * message to onItems, and drops it if attach has not set a view.
 */
package com.ralreza.prototype.readtask

import android.os.Message
import com.ralreza.library.base.YHandler
import com.ralreza.prototype.exception.NetException
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem
import com.ralreza.prototype.network.NetCallback
import com.ralreza.prototype.network.NetModel

class ReadTaskPresenter : ReadTaskContact.Presenter {
    private var view: ReadTaskContact.View? = null
    val netModel: NetModel
    val lHandler: YHandler

    constructor(netModel: NetModel, lHandler: YHandler) {
        this.netModel = netModel
        this.lHandler = lHandler
    }

    override fun attach(view: ReadTaskContact.View) {
        this.view = view
        lHandler.addListener(this)
    }

    override fun getItems() {
        netModel.request("reading/getItems", null, GetItemsCallback())
    }

    inner class GetItemsCallback : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Only code 1 is treated as success; any other code becomes a NetException, so the
            // view sees a single error path.
            if (code == 1) {
                val readingItemList = ReadingItem.ReadingItemBuilder.parseFrom(data)
                lHandler.sendMessage(GetItems, readingItemList.itemsList)
            } else {
                onFailure(NetException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            lHandler.sendMessage(GetItems, e)
        }
    }

    override fun handleMessage(msg: Message) {
        if (view != null) {
            when (msg.what) {
                GetItems -> {
                    val o: Any? = msg.obj
                    // The type of msg.obj picks the onItems branch; any other object is ignored.
                    if (o is Exception) {
                        view?.onItems(null, o)
                    } else if (o is List<*>) {
                        // Unchecked cast, relying on GetItemsCallback being the only sender of
                        // lists for GetItems.
                        view?.onItems(o as List<ReadingItem>?, null)
                    }
                }
            }
        }
    }

    override fun detach() {
        // The view reference stays set; only the handler listeners are removed.
        lHandler.removeListeners()
    }

    companion object {
        private const val GetItems = 1
    }
}
