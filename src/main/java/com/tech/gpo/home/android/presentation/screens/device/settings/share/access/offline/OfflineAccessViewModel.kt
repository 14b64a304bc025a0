package com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class OfflineAccessViewModel : ViewModel() {

    /**
     * The setter is private, so screens can read the PIN but never set it.
     */
    var blePin by mutableIntStateOf(214957)
        private set

    var showCode by mutableStateOf(false)
        private set
    /**
     * Each call flips the flag; the code starts hidden.
     */
    fun changeIsShowCode() {
        showCode = !showCode
    }
}
