/*
 * Shows a timer action in a row as gray text, using whatever description the action itself
 * returns.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.tech.gpo.home.domain.TimerAction

@Composable
fun RowScope.ActionPickerItemText(action: TimerAction) {
    val text = action.description()
    Text(text = text, color = Color.Gray)
}
