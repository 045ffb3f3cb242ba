/*
 * Stand-in for the app's reading server, which can't be had here: an HTTP server on the app's
 * server_url (localhost:8080) answering its three paths in the Response envelope, from the items
 * it is built with, each mapped to its reward.
 */
package stubs

import com.google.protobuf.MessageLite
import com.ralreza.prototype.data.proto.ReadTaskProto.*
import com.ralreza.prototype.data.proto.RouteProto.Response
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class ReadServer(private val rewards: Map<ReadingItem, Int>) {
    private val submitted = mutableSetOf<Int>()
    private val server = HttpServer.create(InetSocketAddress("localhost", 8080), 0)

    init {
        // One dispatcher thread handles every exchange, so submitted needs no lock.
        server.createContext("/reading/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val answer = when (exchange.requestURI.path) {
                "/reading/getItems" ->
                    ok(ReadingItem.ReadingItemBuilder.newBuilder().addAllItems(rewards.keys).build())
                "/reading/getTask" -> task(GetTaskRequest.parseFrom(body).id)
                "/reading/submit" -> submit(SubmitTaskRequest.parseFrom(body).id)
                else -> refuse("no such path")
            }.toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    private fun reward(id: Int) = rewards.entries.firstOrNull { it.key.id == id }?.value

    private fun task(id: Int): Response {
        val coin = reward(id) ?: return refuse("no such task")
        return ok(ReadingTask.newBuilder().setId(id).setCoin(coin).setDone(id in submitted).build())
    }

    private fun submit(id: Int): Response {
        val coin = reward(id) ?: return refuse("no such task")
        if (!submitted.add(id)) return refuse("already submitted")
        return ok(SubmitTaskResponse.newBuilder().setCoin(coin).build())
    }

    private fun ok(data: MessageLite) =
        Response.newBuilder().setCode(1).setData(data.toByteString()).build()

    private fun refuse(msg: String) = Response.newBuilder().setCode(2).setMsg(msg).build()

    fun stop() = server.stop(0)
}
