/*
 * Fans out every message the main looper delivers to all registered listeners, so messages sent
 * from worker threads are handled on the main thread.
 */
package com.ralreza.library.base

import android.os.Handler
import android.os.Looper
import android.os.Message

/** A Handler on the main looper that hands each message, sent from any thread, to its listeners. */
class YHandler : Handler(Looper.getMainLooper()) {
    interface Listener {
        fun handleMessage(msg: Message)
    }

    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /**
     * Adds rather than replaces, so a second call keeps both listeners.
     */
    fun setCallback(listener: Listener) = addListener(listener)

    fun sendMessage(what: Int, obj: Any?) = sendMessage(obtainMessage(what, obj))

    fun send(what: Int, obj: Any?) = sendMessage(what, obj)

    fun removeListeners() = listeners.clear()

    /** Drops the listeners and every pending message. */
    fun release() {
        removeListeners()
        removeCallbacksAndMessages(null)
    }

    override fun handleMessage(msg: Message) {
        // Loops over a copy, so a listener may add or clear listeners during delivery.
        listeners.toList().forEach { it.handleMessage(msg) }
    }
}
