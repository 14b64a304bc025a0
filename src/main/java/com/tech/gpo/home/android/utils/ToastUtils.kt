/*
 * Passes each toast from ToastService's flow to the Toasty library, which styles it by type and
 * shows it for the long duration.
 */
package com.tech.gpo.home.android.utils

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.tech.gpo.home.service.ToastError
import com.tech.gpo.home.service.ToastInfo
import com.tech.gpo.home.service.ToastService
import com.tech.gpo.home.service.ToastSuccess
import es.dmoral.toasty.Toasty

/**
 * Shows each toast ToastService emits while this is in composition.
 */
@Composable
fun installToastListener() {
    val context = LocalContext.current
    // Keyed on Unit, the collection starts once and runs until this leaves composition, using the
    // context captured at the first composition.
    LaunchedEffect(Unit) {
        ToastService.toastFlow.collect { toast ->
            val text = toast.text.resourceId
            when (toast) {
                is ToastError -> Toasty.error(context, text, Toast.LENGTH_LONG)
                is ToastSuccess -> Toasty.success(context, text, Toast.LENGTH_LONG)
                is ToastInfo -> Toasty.info(context, text, Toast.LENGTH_LONG)
            }.show()
        }
    }
}
