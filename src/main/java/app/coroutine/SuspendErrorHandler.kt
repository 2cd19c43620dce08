package app.coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

// Suspends the caller and resumes it with this exception, dispatched from the default dispatcher
// back onto the caller's own dispatcher.
suspend fun Exception.awaitError() {
    suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
        Dispatchers.Default.dispatch(cont.context, Runnable {
            cont.intercepted().resumeWithException(this@awaitError)
        })
        // Returning COROUTINE_SUSPENDED makes the caller wait; the exception arrives only when the
        // dispatched runnable resumes it.
        COROUTINE_SUSPENDED
    }
}
