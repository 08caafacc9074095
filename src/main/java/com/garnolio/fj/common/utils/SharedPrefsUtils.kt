/*
 * Wraps one private SharedPreferences store, named by PREF_NAME, behind typed put and get helpers
 * for strings, numbers, booleans and Gson-serialized objects. Every call looks the store up again
 * through getPrefs with the caller's Context, so the methods share no state beyond the store
 * itself. Writes use apply(), which updates memory at once and saves to disk in the background.
 * The unsuffixed getters and setters forward to the suffixed ones, and one getString overload
 * reads through App.context instead of a passed Context.
 */
package com.garnolio.fj.common.utils

import android.content.Context
import com.garnolio.fj.App
import android.content.SharedPreferences

import com.google.gson.Gson

import java.lang.reflect.Type

/**
 * 统一的 SharedPreferences 工具
 * SP 名称固定为 "app_sp1"，使用默认权限
 * - 获取请使用 [getString2]、[getInt2] 等方法，需处理可空类型（如 [getString2] 返回 String?）
 */
object SharedPrefsUtils {
    const val PREF_NAME = "app_sp1"

    /**
     * Exposes the object itself as a static getter, so Java callers can write
     * SharedPrefsUtils.getInstance().
     */
    @JvmStatic
    val instance: SharedPrefsUtils get() = this

    /**
     * MODE_PRIVATE limits the store to this app, and every method goes through here, so all keys
     * share one file.
     */
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * A null value removes the key in SharedPreferences, so a later getString2 returns its
     * default.
     */
    fun putString2(context: Context, key: String, value: String?) {
        getPrefs(context).edit().putString(key, value).apply()
    }

    fun getString2(context: Context, key: String, defaultValue: String? = null): String? =
        getPrefs(context).getString(key, defaultValue)

    /**
     * 获取 String，不存在时返回空字符串 ""（适合 TextView/EditText 等直接展示）
     */
    fun getStringOrEmpty(context: Context, key: String): String {
        // Passing "" as the default already covers a missing key; the elvis only narrows the
        // String? return type to String.
        return getString2(context, key, "") ?: ""
    }

    fun putInt2(context: Context, key: String, value: Int) {
        getPrefs(context).edit().putInt(key, value).apply()
    }

    /**
     * The default applies only when the key is absent; reading a key stored with another type
     * throws ClassCastException from SharedPreferences.
     */
    fun getInt2(context: Context, key: String, defaultValue: Int = 0): Int =
        getPrefs(context).getInt(key, defaultValue)

    fun putBoolean2(context: Context, key: String, value: Boolean) {
        getPrefs(context).edit().putBoolean(key, value).apply()
    }

    fun getBoolean2(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        getPrefs(context).getBoolean(key, defaultValue)

    fun putLong2(context: Context, key: String, value: Long) {
        getPrefs(context).edit().putLong(key, value).apply()
    }

    fun getLong2(context: Context, key: String, defaultValue: Long = 0L): Long =
        getPrefs(context).getLong(key, defaultValue)

    fun putFloat2(context: Context, key: String, value: Float) {
        getPrefs(context).edit().putFloat(key, value).apply()
    }

    fun getFloat2(context: Context, key: String, defaultValue: Float = 0f): Float =
        getPrefs(context).getFloat(key, defaultValue)


    fun contains2(context: Context, key: String): Boolean =
        getPrefs(context).contains(key)

    fun remove2(context: Context, key: String) {
        getPrefs(context).edit().remove(key).apply()
    }

    /** 使用 Gson 序列化存储复杂对象（存为 JSON 字符串） */
    fun <T> putObject(context: Context, key: String, obj: T?) {
        // Gson writes a null obj as the JSON text null, which getObject and getObjectOfClass read
        // back as null.
        val json = Gson().toJson(obj)
        putString2(context, key, json)
    }

    /**
     * 使用 Type（兼容需要 Java Type 的场景）返回对象，失败返回 null
     */
    fun getObject(context: Context, key: String, type: Type): Any? {
        // A missing key, empty text and any parse error all yield null, so callers cannot tell
        // them apart; pass a TypeToken type for generics such as List<Foo>, which a Class cannot
        // express.
        val json = getString2(context, key) ?: return null
        if (json.isEmpty()) return null
        return try {
            Gson().fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Follows the same null rules as getObject, but the Class gives a typed result without a cast;
     * generic parameters are erased here.
     */
    fun <T> getObjectOfClass(context: Context, key: String, clazz: Class<T>): T? {
        val json = getString2(context, key) ?: return null
        if (json.isEmpty()) return null
        return try {
            Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Removes every key in the store, including keys written through any other method of this
     * object.
     */
    fun clearAll(context: Context) {
        getPrefs(context).edit().clear().apply()
    }

    /**
     * The unsuffixed names from here on are plain aliases of the suffixed methods, so both
     * spellings read and write the same keys.
     */
    fun getString(context: Context, key: String, defaultValue: String? = null): String? =
        getString2(context, key, defaultValue)

    /** 读取应用级默认上下文中的值 */
    fun getString(key: String, defaultValue: String? = null): String? =
        getString2(App.context, key, defaultValue)

    fun putString(context: Context, key: String, value: String?) = putString2(context, key, value)

    fun getInt(context: Context, key: String, defaultValue: Int = 0): Int = getInt2(context, key, defaultValue)

    fun putInt(context: Context, key: String, value: Int) = putInt2(context, key, value)

    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        getBoolean2(context, key, defaultValue)

    fun putBoolean(context: Context, key: String, value: Boolean) = putBoolean2(context, key, value)

    fun getLong(context: Context, key: String, defaultValue: Long = 0L): Long = getLong2(context, key, defaultValue)

    fun putLong(context: Context, key: String, value: Long) = putLong2(context, key, value)

    fun removeKey(context: Context, key: String) = remove2(context, key)
}
