/*
 * Sends one POST per call on a new thread and unpacks the protobuf Response envelope into its
 * code, message and data bytes for the callback.
 */
package com.ralreza.prototype.network

import com.ralreza.prototype.data.proto.RouteProto
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class NetModel(private val baseUrl: String) {
    /** POSTs body to baseUrl + path on a worker thread; the callback runs on that thread. */
    fun request(path: String, body: ByteArray?, callback: NetCallback) {
        thread {
            try {
                val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                // A null body is sent as zero bytes, so the request always writes a body.
                connection.outputStream.use { it.write(body ?: ByteArray(0)) }
                val response = connection.inputStream.use { RouteProto.Response.parseFrom(it) }
                // The code is passed on as is, so an answer with a code other than 1 still arrives
                // through onSuccess, not onFailure.
                callback.onSuccess(response.code, response.msg, response.data.toByteArray(), path)
            } catch (e: Exception) {
                // Any failure, from connecting through parsing, goes here, for example a refused
                // connection when no server runs.
                callback.onFailure(e)
            }
        }
    }
}
