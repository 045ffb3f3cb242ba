/*
 * Defines how the read-task view and presenter talk: the view asks for items with getItems, and
 * the presenter answers through onItems.
 */
package com.ralreza.prototype.readtask

import com.ralreza.prototype.BasePresenter
import com.ralreza.prototype.BaseView
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem

interface ReadTaskContact {
    interface View : BaseView<ReadTaskContact.Presenter> {
        /**
         * The presenter passes either the items with a null exception, or null items with the
         * exception.
         */
        fun onItems(items: List<ReadingItem>?, exception: Exception?)
    }

    interface Presenter : BasePresenter<ReadTaskContact.View> {
        fun getItems()
    }
}
