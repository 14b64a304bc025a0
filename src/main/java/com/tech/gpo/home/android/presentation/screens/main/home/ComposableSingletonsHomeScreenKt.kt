package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.StatusInfo
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.AlertStatus
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.utils.CommonPaddings

// Shared composable lambdas used by the home screen lists and its action menu.
object `ComposableSingletons$HomeScreenKt` {
    /**
     * One lambda instance per field, created with the object; every getter returns that shared
     * instance instead of a new one.
     */
    @JvmField
    var lambda_1: @Composable LazyItemScope.() -> Unit = {
        AlertStatus(MR.strings.building_alert.resourceId)
    }

    /**
     * Gap is twice CommonPaddings.large, so it follows any change to large.
     */
    @JvmField
    var lambda_2: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(CommonPaddings.large * 2)
    }

    /**
     * Unlike lambda_1, the text is resolved with stringResource before StatusInfo gets it.
     */
    @JvmField
    var lambda_3: @Composable LazyItemScope.() -> Unit = {
        StatusInfo(stringResource(MR.strings.home_off_info.resourceId))
    }

    /**
     * lambda_4 to lambda_7 take a RowScope receiver, so they run only as row content.
     */
    @JvmField
    var lambda_4: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.add_building.resourceId, Drawable.HomeSettingIcon)
    }

    @JvmField
    var lambda_5: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.add_group.resourceId, Drawable.AddGroup)
    }

    @JvmField
    var lambda_6: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.add_device.resourceId, Drawable.AddDevice)
    }

    @JvmField
    var lambda_7: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.quick_monitoring.resourceId, Drawable.QuickMonitoring)
    }

    /**
     * Fields are var, so callers get whatever was last assigned.
     */
    internal fun getLambda_1(): @Composable LazyItemScope.() -> Unit {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable LazyItemScope.() -> Unit {
        return lambda_2
    }

    internal fun getLambda_3(): @Composable LazyItemScope.() -> Unit {
        return lambda_3
    }

    internal fun getLambda_4(): @Composable RowScope.() -> Unit {
        return lambda_4
    }

    internal fun getLambda_5(): @Composable RowScope.() -> Unit {
        return lambda_5
    }

    internal fun getLambda_6(): @Composable RowScope.() -> Unit {
        return lambda_6
    }

    internal fun getLambda_7(): @Composable RowScope.() -> Unit {
        return lambda_7
    }
}
