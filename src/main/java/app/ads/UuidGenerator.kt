/*
 * Both methods build the same form of value, a fresh random UUID with its hyphens removed on each
 * call.
 */
package app.ads

import java.util.UUID

object UuidGenerator {
    /** 生成 32 位无连字符 UUID */
    fun generateHexId(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /** 生成无连字符 UUID */
    fun generateHexToken(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
