/*
 * Lays out a full-width top bar with up to three optional slots at the start, center and end of
 * one Box, plus an edit variant that fills those slots with a back button, a title and a save
 * button. Each slot sits in its own wrapper Box so the parent's alignment can place it, and slots
 * left null are not drawn.
 */
package com.tech.gpo.home.android.presentation.components.bars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding

@Composable
fun TopBar(
    startContent: (@Composable () -> Unit)? = null,
    centerContent: (@Composable () -> Unit)? = null,
    endContent: (@Composable () -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.customColors.mainBackground)
            .padding(globalHorizontalPadding)
    ) {
        // Start and end slots get body1; the nested provider below switches only the center slot
        // to h3.
        ProvideTextStyle(value = MaterialTheme.typography.body1) {
            startContent?.let {
                // Modifier.align comes from the parent BoxScope, so it is applied to the wrapper
                // Box and not to the slot's own content.
                it.InvokeInBox(modifier = Modifier.align(Alignment.CenterStart))
            }
            ProvideTextStyle(value = MaterialTheme.typography.h3) {
                centerContent?.let {
                    it.InvokeInBox(modifier = Modifier.align(Alignment.Center))
                }
            }
            endContent?.let {
                it.InvokeInBox(modifier = Modifier.align(Alignment.CenterEnd))
            }
        }
    }
}

@Composable
fun EditTopBar(
    title: String,
    disabled: Boolean = false,
    onClickBack: () -> Unit,
    onClickSave: () -> Unit
){
    // When disabled is true, the save button ignores clicks and its label turns light gray;
    // otherwise the label uses the theme's primary color.
    TopBar(startContent = {
        NavigationBackButton(onClickBack)
    }, centerContent = {
        Text(title)
    }, endContent = {
        TextButton(
            onClick = onClickSave,
            enabled = !disabled
        ) {
            Text(
                stringMResource(MR.strings.save),
                color = if(disabled) Color.LightGray else MaterialTheme.colors.primary
            )
        }
    })
}

// Wraps the content in its own Box so it can be aligned inside the parent Box.
@Composable
internal fun (@Composable () -> Unit).InvokeInBox(modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        // Runs the receiver lambda, so the slot's content is drawn inside the aligned Box.
        this@InvokeInBox()
    }
}
