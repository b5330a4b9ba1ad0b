package com.solmerio.app.ktx

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the exception unless the continuation was already resumed, as a late callback of
 * the platform resolver may find it.
 */
fun <T> Continuation<T>.tryResumeWithException(exception: Throwable) {
    runCatching { resumeWithException(exception) }
}
