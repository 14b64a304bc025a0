/*
 * Builds two bottom-sheet bodies that offer a delete action and a cancel action stacked in a
 * transparent column. The confirm variant also shows a caller-supplied description above the
 * buttons. Each button label is drawn by a lambda held in ComposableSingletonsConfirmModalKt,
 * which sets text from MR.strings through stringMResource in the h3 style. Callers own all
 * behaviour: they pass the click callbacks and the outer modifier, and the composables keep no
 * state of their own.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import com.tech.gpo.home.MR

/**
 * The caller's modifier comes first and the transparent background is appended after it, so any
 * size or padding the caller sets is applied outside the background.
 */
@Composable
fun BuildingSettingsBottomSheet(
    onClickDelete: () -> Unit,
    onClickCancel: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 8.dp vertical padding puts a gap between the delete and cancel buttons, and the
        // secondary content colour sets delete apart from cancel, which keeps the default outlined
        // colours.
        OutlinedButton(
            onClick = onClickDelete,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = MaterialTheme.colors.secondary
            ),
            content = ComposableSingletonsConfirmModalKt.lambda_1,
        )
        OutlinedButton(
            onClick = onClickCancel,
            modifier = Modifier
                .fillMaxWidth(),
            content = ComposableSingletonsConfirmModalKt.lambda_2,
        )
        // The 16.dp spacer after the last button leaves room below cancel at the bottom of the
        // sheet.
        VerticalSpacer(16.dp)
    }
}

/**
 * The layout matches BuildingSettingsBottomSheet, but a description line is placed before the two
 * buttons.
 */
@Composable
fun ConfirmBottomSheet(
    description: String,
    onClickDelete: () -> Unit,
    onClickCancel: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The description uses the same h3 style and 4.dp padding as the button labels.
        Text(
            text = description,
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.h3
        )
        OutlinedButton(
            onClick = onClickDelete,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = MaterialTheme.colors.secondary
            ),
            content = ComposableSingletonsConfirmModalKt.lambda_3,
        )
        OutlinedButton(
            onClick = onClickCancel,
            modifier = Modifier
                .fillMaxWidth(),
            content = ComposableSingletonsConfirmModalKt.lambda_4,
        )
        VerticalSpacer(16.dp)
    }
}

/**
 * lambda_1 and lambda_3 both render the delete label, and lambda_2 and lambda_4 both render the
 * cancel label. Each sheet reads its labels from these mutable fields when it composes.
 */
internal object ComposableSingletonsConfirmModalKt {
  internal var lambda_1: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
          text = stringMResource(MR.strings.delete),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

    internal var lambda_2: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
          text = stringMResource(MR.strings.cancel),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
          text = stringMResource(MR.strings.delete),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

    internal var lambda_4: @Composable RowScope.() -> Unit = {
        Text(
          text = stringMResource(MR.strings.cancel),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

}
