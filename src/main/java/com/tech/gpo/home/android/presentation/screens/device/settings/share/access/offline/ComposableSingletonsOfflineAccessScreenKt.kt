package com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

internal object ComposableSingletonsOfflineAccessScreenKt {

    /**
     * Title text for the offline access screen.
     */
    internal val lambda1: @Composable () -> Unit = {
        Text(text = stringMResource(MR.strings.access_offline_title))
    }

    /**
     * The RowScope receiver means this only fits row content, such as a button body; the text gets
     * 4dp padding on every side.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringMResource(MR.strings.access_generate_new_pin),
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.h3
        )
    }
}
