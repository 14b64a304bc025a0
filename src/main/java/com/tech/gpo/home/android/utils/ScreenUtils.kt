package com.tech.gpo.home.android.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * True on screens lower than 480 dp, Material's compact height class.
 */
@Composable
fun isCompactScreen(): Boolean = LocalConfiguration.current.screenHeightDp < 480
