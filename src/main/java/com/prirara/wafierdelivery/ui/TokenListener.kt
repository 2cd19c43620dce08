package com.prirara.wafierdelivery.ui

import j.h.a.b.o.f
import j.h.a.b.o.l
import j.m.a.g

object TokenListener : f<String> {
    override fun onComplete(task: l<String>) {
        // Unsuccessful tasks return before the token is read or passed on.
        if (!task.r()) {
            return
        }


        // Get new FCM registration token
        val token = task.n()


        g.d("Device_TOKEN_KEY", token)


    }
}
