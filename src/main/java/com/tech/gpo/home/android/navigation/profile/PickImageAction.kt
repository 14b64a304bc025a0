package com.tech.gpo.home.android.navigation.profile

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class PickImageAction(private val launcher: ManagedActivityResultLauncher<String, Uri?>) { operator fun invoke() { launcher.launch("image/*") } }
