/*
 * Shows a full-width panel telling an unregistered account how many days it has left, followed by
 * two action buttons. The caller supplies the optional day count and both click handlers. The
 * composable keeps no state of its own and only forwards each button click to the matching lambda.
 */
package com.tech.gpo.home.android.presentation.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors

@Composable
fun LifetimeLimitationDialog(
    tokenRemainingDays: Int?,
    onClickCompleteRegistration: () -> Unit,
    onClickContinue: () -> Unit
) {
    // The background is applied before the padding, so the gradientStart colour also fills the 16
    // dp padded edge around the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.customColors.gradientStart)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The day count is appended after a space by string interpolation, so a null count adds
        // nothing and zero shows as "0".
        Text(
            text = stringMResource(MR.strings.unregistered_account_instruction) +
                    (tokenRemainingDays?.let { " $it" } ?: ""),
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp),
            color = MaterialTheme.customColors.primary,
            style = MaterialTheme.typography.h4
        )
        // The buttons stack top-down in call order, registration first. They take a raw resource
        // id, while the Text above gets its string already resolved through stringMResource.
        MainButton(
            text = MR.strings.complete_registration.resourceId,
            onClick = onClickCompleteRegistration
        )
        MainButton(
            text = MR.strings.continue_button.resourceId,
            onClick = onClickContinue
        )
    }
}
