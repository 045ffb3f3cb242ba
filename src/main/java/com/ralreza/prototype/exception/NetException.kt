package com.ralreza.prototype.exception

/** A server answer whose code is not 1, carrying the server's message. */
class NetException(val code: Int, msg: String?) : Exception(msg)
