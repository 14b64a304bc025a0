/*
 * Builds the account recovery screen as a stateless composable: the email, its setter, the
 * recovery status and the click handlers all come from the caller and are passed down unchanged to
 * AccountRecoveryBox, so the caller owns all state. A row with the back button and the content
 * column are both placed inside AuthorizationTheme.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.recovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.screens.authorization.AuthorizationTheme
import com.tech.gpo.home.android.presentation.screens.authorization.recovery.content.AccountRecoveryBox
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.service.AccountRecoveryStatus

/**
 * AccountRecoveryScreen - экран восстановления доступа к аккаунту
 * */
@Composable
fun AccountRecoveryScreen(
	email: String,
	setEmail: (String) -> Unit,
	status: AccountRecoveryStatus,
	onClickRecovery: () -> Unit,
	onClickBack: () -> Unit,
	modifier: Modifier = Modifier
) {
	AuthorizationTheme {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(20.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			// This row gets a fresh Modifier, so the caller's modifier never affects the back
			// button.
			NavigationBackButton(onClickBack)
		}
		// The caller's modifier is applied only to the content column.
		AccountRecoveryScreenContent(
			email,
			setEmail,
			status,
			onClickRecovery,
			modifier
		)
	}
}

@Composable
private fun AccountRecoveryScreenContent(
	email: String,
	setEmail: (String) -> Unit,
	status: AccountRecoveryStatus,
	onClickRecovery: () -> Unit,
	modifier: Modifier = Modifier
) {
	Column(
		modifier = modifier
			.fillMaxSize(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// The 102 dp spacers above the title and below the box frame the weighted box evenly.
		VerticalSpacer(102.dp)
		Text(
			text = stringMResource(MR.strings.account_recovery),
			color = Color.White,
			style = MaterialTheme.typography.h1
		)
		// weight(1f) gives the box all the column height left after the title and the two spacers,
		// for example a 700 dp column leaves 496 dp minus the title height.
		AccountRecoveryBox(
			email = email,
			setEmail = setEmail,
			status = status,
			onClickRecovery = onClickRecovery,
			modifier = Modifier.weight(1f)
		)
		VerticalSpacer(102.dp)
	}
}

@Composable
@Preview
private fun PreviewAccountRecovery() {
	ApplicationTheme {
		// No-op lambdas mean typing and taps do nothing in the preview.
		AccountRecoveryScreen(
			"",
			{},
			AccountRecoveryStatus.None,
			{},
			{}
		)
	}
}
