/*
 * Defines the contract between the reading detail screen and its presenter: load or submit a task
 * by id, and get the answer back as a result or an exception.
 */
package com.ralreza.prototype.readdetail

import com.ralreza.prototype.BasePresenter
import com.ralreza.prototype.BaseView
import com.ralreza.prototype.data.proto.ReadTaskProto

interface ReadDetailContact {
    interface Presenter : BasePresenter<View> {
        fun getTask(id: Int)
        fun submit(id: Int)
    }

    interface View : BaseView<Presenter> {
        fun onItem(item: ReadTaskProto.ReadingTask?, exception: Exception?)
        fun onTaskResponse(response: ReadTaskProto.SubmitTaskResponse?, exception: Exception?)
    }
}
