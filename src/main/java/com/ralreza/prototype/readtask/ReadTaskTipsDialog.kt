/*
 * Shows a tips dialog with two buttons. Either button passes the clicked view to a caller-supplied
 * listener and then closes the dialog. show creates the dialog, stores the listener and displays
 * it under a fixed tag.
 */
package com.ralreza.prototype.readtask

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import com.ralreza.news.seal.R
import com.ralreza.prototype.ui.base.BaseDialog

class ReadTaskTipsDialog : BaseDialog(), View.OnClickListener {

    /**
     * Kept only in this field, so a dialog recreated by the system has no listener and clicks just
     * dismiss.
     */
    private var listener: ((View) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_read_task_tips

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn1).setOnClickListener(this)
        view.findViewById<View>(R.id.btn2).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The caller gets the clicked view and can tell btn1 from btn2 by its id.
        listener?.invoke(v)
        dismiss()
    }

    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager, listener: (View) -> Unit) {
            val dialog = ReadTaskTipsDialog()
            dialog.listener = listener
            dialog.show(fragmentManager, "ReadTaskTipsDialog")
        }
    }
}
