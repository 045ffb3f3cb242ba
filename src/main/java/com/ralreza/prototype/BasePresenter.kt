/*
 * A presenter attaches to a view, detaches, and receives YHandler messages.
 */
package com.ralreza.prototype

import com.ralreza.library.base.YHandler

interface BasePresenter<V> : YHandler.Listener {
    fun attach(view: V)
    fun detach()
}
