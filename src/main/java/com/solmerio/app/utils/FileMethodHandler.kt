/*
 * A Flutter plugin that answers method-channel calls about the app's "leaf" directories and the
 * leaf-proxy.log file: it reports three directory paths, exports the log into the cache "exports"
 * folder, or empties it. onMethodCall dispatches by method name, and each export or clear call
 * rescans five fixed candidate locations. Export copies the first suitable log file; if none
 * exists it writes the in-memory lines from MainActivity's logList; if those are empty too it
 * replies with an error listing the candidates. Calls are only handled after onAttachedToEngine,
 * and detaching unhooks the handler.
 */
package com.solmerio.app.utils

import com.solmerio.app.Application
import com.solmerio.app.MainActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class FileMethodHandler : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The channel is kept so onDetachedFromEngine can remove this handler.
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME).also {
            it.setMethodCallHandler(this)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "get_paths" -> result.success(mapOf(
                "base" to leafBaseDir().absolutePath,
                "working" to leafWorkingDir().absolutePath,
                "temp" to leafTempDir().absolutePath
            ))
            "export_leaf_proxy_log" -> exportLeafProxyLog(result)
            "clear_leaf_proxy_log" -> clearLeafProxyLog(result)
            else -> result.notImplemented()
        }
    }

    /**
     * Each directory getter calls mkdirs on every use and ignores its result; the working
     * directory sits inside the base directory.
     */
    private fun leafBaseDir(): File {
        val dir = File(Application.instance.filesDir, "leaf")
        dir.mkdirs()
        return dir
    }

    private fun leafWorkingDir(): File {
        val dir = File(leafBaseDir(), "work")
        dir.mkdirs()
        return dir
    }

    private fun leafTempDir(): File {
        val dir = File(Application.instance.cacheDir, "leaf")
        dir.mkdirs()
        return dir
    }

    /**
     * The list order sets priority for export: base, working, temp, files, then cache. exists and
     * size are captured once here, so they can go stale if the file changes afterwards.
     */
    private fun leafLogCandidates(): List<LeafLogCandidate> {
        return listOf(
            "base" to leafBaseDir(),
            "working" to leafWorkingDir(),
            "temp" to leafTempDir(),
            "files" to Application.instance.filesDir,
            "cache" to Application.instance.cacheDir
        ).map { (label, dir) ->
            val file = File(dir, LEAF_LOG_FILE_NAME)
            LeafLogCandidate(label, file, file.exists(), file.length())
        }
    }

    private fun leafLogExportTarget(): File {
        val dir = File(Application.instance.cacheDir, "exports")
        dir.mkdirs()
        return File(dir, LEAF_LOG_FILE_NAME)
    }

    private fun candidateDetails(candidates: List<LeafLogCandidate>): List<Map<String, Any>> {
        return candidates.map {
            mapOf(
                "label" to it.label,
                "path" to it.file.absolutePath,
                "exists" to it.exists,
                "size" to it.size
            )
        }
    }

    private fun exportLeafProxyLog(result: MethodChannel.Result) {
        val candidates = leafLogCandidates()
        // Prefer a non-empty log file, otherwise any existing one
        val source = candidates.firstOrNull { it.exists && it.size > 0 }
            ?: candidates.firstOrNull { it.exists }
        val target = leafLogExportTarget()
        runCatching {
            if (source != null) {
                // The old export is deleted first because copyTo without overwrite fails when the
                // target already exists.
                target.delete()
                source.file.copyTo(target)
                mapOf(
                    "path" to target.absolutePath,
                    "sourcePath" to source.file.absolutePath,
                    "sourceSize" to source.size,
                    "candidates" to candidateDetails(candidates)
                )
            } else {
                // No log file on disk: fall back to the in-memory log lines
                val fallbackLines = synchronized(MainActivity.instance.logList) {
                    MainActivity.instance.logList.toList()
                }
                if (fallbackLines.isNotEmpty()) {
                    target.writeText(fallbackLines.joinToString("\n"))
                    mapOf(
                        "path" to target.absolutePath,
                        "sourcePath" to null,
                        "sourceSize" to target.length(),
                        "candidates" to candidateDetails(candidates)
                    )
                } else {
                    // This marker exception routes the empty case to onFailure, which replies
                    // LEAF_LOG_NOT_FOUND together with the candidate details.
                    throw LeafLogNotFoundException()
                }
            }
        }.onSuccess {
            result.success(it)
        }.onFailure {
            if (it is LeafLogNotFoundException) {
                result.error(
                    "LEAF_LOG_NOT_FOUND",
                    "leaf-proxy.log not found",
                    mapOf("candidates" to candidateDetails(candidates))
                )
            } else {
                result.error("EXPORT_LEAF_LOG_FAILED", it.message, null)
            }
        }
    }

    private fun clearLeafProxyLog(result: MethodChannel.Result) {
        val candidates = leafLogCandidates()
        val target = leafLogExportTarget()
        runCatching {
            candidates
                .map { it.file }
                .distinctBy { it.absolutePath }
                .forEach { file ->
                    if (file.exists()) {
                        // Existing logs are truncated rather than deleted, so each file stays in
                        // place at zero bytes.
                        file.writeText("")
                    }
                }
            if (target.exists()) {
                target.delete()
            }
            mapOf(
                "candidates" to candidateDetails(leafLogCandidates()),
                "exportPath" to target.absolutePath,
                "exportExists" to target.exists(),
                "exportSize" to target.length()
            )
        }.onSuccess {
            result.success(it)
        }.onFailure {
            result.error("CLEAR_LEAF_LOG_FAILED", it.message, null)
        }
    }

    /**
     * A snapshot of one candidate log location, taken when leafLogCandidates runs.
     */
    data class LeafLogCandidate(
        val label: String,
        val file: File,
        val exists: Boolean,
        val size: Long
    )

    class LeafLogNotFoundException : Exception()

    companion object {
        private const val CHANNEL_NAME = "com.solmerio.app/files.method"
        private const val LEAF_LOG_FILE_NAME = "leaf-proxy.log"
    }
}
