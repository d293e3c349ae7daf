/*
 * Holds the app's storage directory paths under external storage and its policy page addresses.
 */
package com.jalmezo.courier.lucky.rewards.win.base.util

import android.os.Environment

object Env {

    val SD_CARD_NAME = "palmreader"
    //app使用的所有资源文件存放的目录
    var APP_FILE = Environment.getExternalStorageDirectory().toString()+"/"+ SD_CARD_NAME +"/"
    //app图片文件存放目录
    var IMAGES_DIR = "${APP_FILE}/cache/image/"
    //展示下载或者分享的图片的目录
    var IMAGES_SAVE_DIR = "${APP_FILE}/DCIM/futureMe/"
    //app的pdf文件存放目录
    var PDF_DIR = "${APP_FILE}/cache/pdf/"
    //app隐私协议地址
    val PRIVACY_POLICY_TEXT = "https://static.app-policies.example/policy/chengyu_policy.html"
    //app用户协议地址
    val PRIVACY_TERM_OF_USE = "https://static.app-policies.example/policy/chengyu_user_agreement.html"

    /**
     * Resets only APP_FILE and IMAGES_DIR under the new root; IMAGES_SAVE_DIR and PDF_DIR keep
     * their first values.
     */
    fun updateFilePathConfig(dirPath: String) {
        APP_FILE = "${dirPath}/${SD_CARD_NAME}/"
        IMAGES_DIR = "${APP_FILE}/cache/image/"
    }
}
