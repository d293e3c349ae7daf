/*
 * Short wrappers that run a block on the shared MessageHandler, on the app's UI handler or on a
 * new thread, and pass log calls to LogUtil.
 */
package com.jalmezo.courier.lucky.rewards.win.base.util

import com.jalmezo.courier.lucky.rewards.win.HappyCourierApp

fun multiThreadPost(block: () -> Unit) {
    MessageHandler.postRunnableConcurrently{ block.invoke() }
}

fun multiThreadDelayed(delayMillis: Long, block: () -> Unit) {
    // Waits on MessageHandler's delayed queue, then hands the block to concurrent posting rather
    // than running it in place.
    MessageHandler.postDelayed({
        MessageHandler.postRunnableConcurrently{ block.invoke() }
    }, delayMillis)
}

fun backgroundPost(block: () -> Unit) {
    MessageHandler.postRunnable {
        block()
    }
}

fun backgroundDelayed(delayMillis: Long, block: () -> Unit) {
    // Unlike multiThreadDelayed, the block runs directly from the delayed post.
    MessageHandler.postDelayed(block, delayMillis)
}

fun uiPost(block: () -> Unit) {
    HappyCourierApp.uiHandler.post(block)
}

fun uiDelayed(delayMillis: Long, block: () -> Unit) {
    HappyCourierApp.uiHandler.postDelayed(block, delayMillis)
}

fun logD(tag: String, content: String) {
    LogUtil.d(tag, content)
}

fun logI(tag: String, content: String) {
    LogUtil.i(tag, content)
}

fun logW(tag: String, content: String) {
    LogUtil.w(tag, content)
}

fun logE(tag: String, content: String) {
    LogUtil.e(tag, content)
}

/**
 * Starts a max-priority thread at once; an error while creating or starting it is printed, not
 * rethrown.
 */
fun newThreadNow(block: () -> Unit) {
    try {
        val t = Thread(block)
        t.priority = Thread.MAX_PRIORITY
        t.start()
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
}
