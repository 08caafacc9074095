/*
 * Stores crash reports as JSON files in the app's files directory, each named by its write time in
 * milliseconds and a cleaned version code. saveCrash trims old logs before each write,
 * listCrashLogs returns the newest MAX_FILE_COUNT oldest first, readCrashLog loads one, and
 * parseVersionFromFileName recovers the version from a name.
 */
package com.garnolio.fj.common.utils

import android.content.Context
import java.io.File
import java.io.FileFilter

object CrashLogUtils {
  private const val CRASH_LOG_DIR = "crash_logs"
  private const val JSON_SUFFIX = ".json"
  private const val SEPARATOR = "_"
  private const val MAX_FILE_SIZE = 64L * 1024
  private const val MAX_FILE_COUNT = 20

  private val JSON_FILTER = FileFilter { isJsonFile(it) }

  fun saveCrash(context: Context?, crashInfo: CrashInfo): File? {
    if (context == null) return null
    return runCatching {
      val logDir = getLogDir(context)
      if (!logDir.exists() && !logDir.mkdirs()) return@runCatching null

      pruneOldLogs(logDir)
      val version = sanitizeVersion(crashInfo.appInfo["versionCode"] ?: "unknown")
      val file = File(logDir, "${System.currentTimeMillis()}${SEPARATOR}$version$JSON_SUFFIX")
      file.writeText(crashInfo.toJson())
      file
    }.getOrNull()
  }

  fun readCrashLog(file: File): String? {
    return runCatching {
      // Empty files and files over 64 KiB are deleted and read as null, and any I/O failure also
      // gives null.
      if (file.length() <= 0 || file.length() > MAX_FILE_SIZE) {
        file.delete()
        null
      } else {
        file.readText()
      }
    }.getOrNull()
  }

  fun parseVersionFromFileName(fileName: String): String {
    val base = fileName.removeSuffix(JSON_SUFFIX)
    val index = base.indexOf(SEPARATOR)
    // "1700000000000_4.2.json" gives "4.2"; with no separator, or one only at the end, the result
    // is "unknown".
    return if (index in 0 until base.lastIndex) base.substring(index + 1) else "unknown"
  }

  private fun isJsonFile(file: File): Boolean = file.isFile && file.name.endsWith(JSON_SUFFIX)

  private fun pruneOldLogs(logDir: File) {
    runCatching {
      val files = logDir.listFiles(JSON_FILTER) ?: return
      if (files.size < MAX_FILE_COUNT) return
      // Names begin with the timestamp, so name order is age order: with 23 logs, 23 - 19 = 4
      // oldest are deleted, leaving room for the new one.
      files.sortedBy { it.name }
        .take(files.size - (MAX_FILE_COUNT - 1))
        .forEach { file -> file.delete() }
    }
  }

  fun deleteFile(file: File?) {
    if (file == null) return
    runCatching { file.delete() }
  }

  fun listCrashLogs(context: Context): List<File> {
    return runCatching {
      getLogDir(context).listFiles(JSON_FILTER)
        ?.sortedBy { it.name }
        ?.let { if (it.size > MAX_FILE_COUNT) it.takeLast(MAX_FILE_COUNT) else it }
        ?: emptyList()
    }.getOrDefault(emptyList())
  }

  private fun getLogDir(context: Context): File = File(context.filesDir, CRASH_LOG_DIR)

  /**
   * Anything but letters, digits, '.' and '-' becomes '_', so a version value cannot put a path
   * separator into the file name.
   */
  private fun sanitizeVersion(value: String): String {
    return value.map { ch ->
      if (ch.isLetterOrDigit() || ch == '.' || ch == '-') ch else '_'
    }.joinToString("")
  }
}
