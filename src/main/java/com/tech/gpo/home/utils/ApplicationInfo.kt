package com.tech.gpo.home.utils

import android.content.Context
import android.os.Build

/**
 * What the User-Agent tells about the app: the OS and the app's version name.
 */
class ApplicationInfo(context: Context) {
    val os: String = "Android ${Build.VERSION.RELEASE}"
    val appVersion: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
