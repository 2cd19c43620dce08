/*
 * A WorkManager worker whose doWork posts an empty block to the main thread through Anko and
 * returns success straight away.
 */
package com.prirara.wafierdelivery.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.jetbrains.anko.runOnUiThread

class BackgroundTask(context: Context,
                     params: WorkerParameters) : Worker(context, params) {
    private var appContext : Context = context

    override fun doWork(): Result {
        appContext.runOnUiThread {

        }
        return Result.success()
    }
}
