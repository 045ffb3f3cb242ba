/*
 * Sends protobuf read-task requests through NetModel and delivers the outcomes to the attached
 * view by way of lHandler. Each network callback posts either the parsed response or an exception
 * under a message code. handleMessage then switches on that code to call the matching view method.
 * attach has to run before any reply arrives, because it sets the view and makes this presenter
 * the handler's callback.
 */
package com.ralreza.prototype.readdetail

import android.os.Message
import com.ralreza.library.base.YHandler
import com.ralreza.prototype.exception.NetException
import com.ralreza.prototype.data.proto.ReadTaskProto
import com.ralreza.prototype.network.NetCallback
import com.ralreza.prototype.network.NetModel

class ReadDetailPresenter(val netModel: NetModel,
                          val lHandler: YHandler) : ReadDetailContact.Presenter {
    var view: ReadDetailContact.View? = null

    companion object {
        private const val TAG = "ReadDetailPresenter"

        /**
         * These are the message codes for lHandler: each one names which request a posted object
         * answers.
         */
        private const val GetItem = 1
        private const val SubmitItem = 2
    }

    inner class GetItemCallback : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Only code 1 counts as success. Any other code is wrapped in a NetException and sent
            // through onFailure, so the view gets it as an exception.
            if (code == 1) {
                val content = ReadTaskProto.ReadingTask.parseFrom(data)
                lHandler.send(GetItem, content)
            } else {
                onFailure(NetException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            lHandler.send(GetItem, e)
        }
    }

    inner class SubmitItemCallback : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            if (code == 1) {
                val response = ReadTaskProto.SubmitTaskResponse.parseFrom(data)
                lHandler.send(SubmitItem, response)
            } else {
                onFailure(NetException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            lHandler.send(SubmitItem, e)
        }
    }

    override fun attach(view: ReadDetailContact.View) {
        this.view = view
        lHandler.setCallback(this)
    }

    override fun handleMessage(msg: Message) {
        // If no view is attached the message is dropped. A null obj, or one that is neither an
        // Exception nor the expected response type, is also ignored.
        this.view?.let { view ->
            when (msg.what) {
                GetItem -> {
                    msg.obj?.run {
                        if (this is Exception) {
                            view.onItem(null, this)
                        } else if (this is ReadTaskProto.ReadingTask) {
                            view.onItem(this, null)
                        }
                    }
                }
                SubmitItem -> {
                    msg.obj?.run {
                        if (this is Exception) {
                            view.onTaskResponse(null, this)
                        } else if (this is ReadTaskProto.SubmitTaskResponse) {
                            view.onTaskResponse(this, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Releasing the handler ends delivery of results; the view reference itself is left unchanged
     * here.
     */
    override fun detach() {
        lHandler.release()
    }

    /**
     * The reply arrives asynchronously through GetItemCallback, then handleMessage, then
     * view.onItem.
     */
    override fun getTask(id: Int) {
        val request = ReadTaskProto.GetTaskRequest.newBuilder().setId(id).build()
        netModel.request("reading/getTask", request.toByteArray(), GetItemCallback())
    }

    /**
     * The reply comes back the same way through SubmitItemCallback and reaches
     * view.onTaskResponse.
     */
    override fun submit(id: Int) {
        val request = ReadTaskProto.SubmitTaskRequest.newBuilder().setId(id).build()
        netModel.request("reading/submit", request.toByteArray(), SubmitItemCallback())
    }

}
