/*
 * Saves each successfully fetched Firebase Messaging token in Hawk under "Device_TOKEN_KEY". A
 * failed task returns early and leaves any earlier token unchanged.
 */
package com.prirara.wafierdelivery.ui

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.orhanobut.hawk.Hawk

object TokenListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            return
        }


        // Get new FCM registration token
        val token = task.result


        Hawk.put("Device_TOKEN_KEY", token)


    }
}
