/*
 * Provides shared Compose helpers: a no-op callback, fixed spacers, a width-sized box wrapper, and
 * lookups that resolve moko StringResource ids to text via Strings and the current context.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.classes.Strings

import dev.icerock.moko.resources.StringResource

val emptyAction: () -> Unit = { }

@Composable
fun VerticalSpacer(height: Dp) = Spacer(Modifier.height(height))

@Composable
fun HorizontalSpacer(width: Dp) = Spacer(Modifier.width(width))

@Composable
fun ElipsisText(
    width: Dp = 0.dp,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier
            .width(width),
    ) { content() }
}

@Composable
fun stringMResource(id: StringResource): String = Strings(LocalContext.current).get(id)

@Composable
@JvmName("stringMResourceOf")
fun StringResource.stringMResource(): String = stringMResource(this)
