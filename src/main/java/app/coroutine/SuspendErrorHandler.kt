package app.coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

// Suspends the caller and resumes it with this exception from the default dispatcher.
suspend fun Exception.awaitError() {
    suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
        Dispatchers.Default.dispatch(cont.context, Runnable {
            cont.resumeWithException(this@awaitError)
        })
        // Returning COROUTINE_SUSPENDED makes the caller wait; the exception arrives only when the
        // dispatched runnable resumes it.
        COROUTINE_SUSPENDED
    }
}
