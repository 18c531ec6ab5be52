package com.mineren.evsaren.core.error

/**
 * The RPC failures the join screen tells apart.
 */
enum class RpcErrorCode {
    INVITE_CODE_NOT_FOUND,
    INVITE_CODE_EXPIRED,
    NETWORK_ERROR
}
