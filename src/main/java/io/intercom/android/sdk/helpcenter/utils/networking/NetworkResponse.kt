/*
 * Sorts the outcome of a Retrofit call into success with a body, a client error, a server error or
 * a network failure, so callers branch on the type instead of inspecting responses.
 */
package io.intercom.android.sdk.helpcenter.utils.networking

import java.io.IOException
import retrofit2.Response

/**
 * The outcome of a call to the server: its body, an error status, or no answer at all.
 */
sealed class NetworkResponse<out T> {
    data class Success<T>(val body: T) : NetworkResponse<T>()

    data class ClientError(val code: Int) : NetworkResponse<Nothing>()

    data class ServerError(val code: Int) : NetworkResponse<Nothing>()

    data class NetworkError(val cause: IOException) : NetworkResponse<Nothing>()
}

/**
 * Only IOException becomes NetworkError; any other exception thrown by the call propagates to the
 * caller.
 */
internal suspend fun <T> networkResponse(call: suspend () -> Response<T>): NetworkResponse<T> {
    val response = try {
        call()
    } catch (e: IOException) {
        return NetworkResponse.NetworkError(e)
    }
    val body = response.body()
    return when {
        // Success requires both a 2xx status and a non-null body. A 204 with no body falls through
        // to ClientError(204).
        response.isSuccessful && body != null -> NetworkResponse.Success(body)
        // A 503 gives ServerError(503), while a 404 and any non-success status below 500 give
        // ClientError.
        response.code() >= 500 -> NetworkResponse.ServerError(response.code())
        else -> NetworkResponse.ClientError(response.code())
    }
}
