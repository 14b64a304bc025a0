/*
 * Renders the account recovery form as a stateless composable: the caller owns the email text and
 * the recovery status and passes them in, and the form only reflects them. It reports edits
 * through setEmail and button presses through onClickRecovery. The status drives both the field's
 * error highlight and the red message shown below it.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.recovery.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.EmailField
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.service.AccountRecoveryStatus

@Composable
fun AccountRecoveryBox(
    email: String,
    setEmail: (String) -> Unit,
    status: AccountRecoveryStatus,
    onClickRecovery: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The field is marked as an error only for EmptyEmail and InvalidEmail. Other statuses
        // leave the field in its normal style, while their message still appears below it.
        EmailField(
            value = email,
            onValueChange = setEmail,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 9.dp),
            label = stringMResource(MR.strings.email),
            isError = status in listOf(AccountRecoveryStatus.EmptyEmail, AccountRecoveryStatus.InvalidEmail),
        )

        Box(modifier = Modifier.fillMaxWidth()) {
            // The message is drawn for every status, so each status supplies an errorDescription
            // resource. Its width is capped at 250 dp, so longer text wraps.
            Text(
                text = stringMResource(status.errorDescription),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(250.dp),
                color = Color.Red
            )
        }

        VerticalSpacer(48.dp)

        // The form does no checking of its own. A press only calls onClickRecovery, and any change
        // must come back through the status parameter.
        MainButton(MR.strings.send.resourceId, onClick = { onClickRecovery() })
    }
}

@Composable
@Preview
private fun Preview() {
    ApplicationTheme {
        // Destructuring the remembered state gives a value and a setter that match the email and
        // setEmail parameters, so typing works in the interactive preview.
        val (email, setEmail) = remember { mutableStateOf("") }
        // EmptyEmail is passed so that the preview shows the error styling.
        AccountRecoveryBox(email, setEmail, AccountRecoveryStatus.EmptyEmail, {})
    }
}
