/*
 * Shows an about screen: a top bar with a back button and title, over a column with one line
 * giving the app version and the git hash of the build. The public composable sets the text style
 * and builds the Scaffold, then hands the Scaffold's inner padding and the caller's modifier to
 * the private content composable.
 */
package com.tech.gpo.home.android.presentation.screens.setting.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.R
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding
import com.tech.gpo.home.build.Build
import com.tech.gpo.home.utils.ApplicationInfo

/**
 * The caller's modifier goes to the content column, not the Scaffold, and onClickBack runs only
 * from the back button.
 */
@Composable
fun AboutAppScreen(
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // h5 becomes the default style for every Text below, including the title and the version line.
    ProvideTextStyle(
        value = MaterialTheme.typography.h5
    ) {
        // The paddingValues passed to the content reserve the top bar's space, so the content must
        // apply them or its text would sit under the bar.
        Scaffold(
            topBar = {
                // Back button as navigation icon, followed by the screen title
                TopBar(
                    { NavigationBackButton(onClickBack) },
                    { Text(text = stringResource(R.string.about_app)) }
                )
            },
        ) { paddingValues ->
            AboutAppScreenContent(
                paddingValues = paddingValues,
                modifier = modifier
            )
        }
    }
}

/**
 * The installed version name and the commit it was built from.
 */
@Composable
private fun AboutAppScreenContent(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // remember keeps one ApplicationInfo across recompositions, and without a key it is not
    // rebuilt even if the context changes.
    val applicationInfo = remember { ApplicationInfo(context) }
    // The background comes before the padding, so the colour also fills the padded edges; the
    // Scaffold padding and the horizontal padding add up.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.customColors.mainBackground)
            .padding(paddingValues)
            .padding(horizontal = globalHorizontalPadding)
    ) {
        // The label comes from MR strings and the hash from Build, so a label L, version V and
        // hash H read as "L: V (H)".
        Text(text = "${stringMResource(MR.strings.application_version)}: ${applicationInfo.appVersion} (${Build.GIT_HASH})")
    }
}
