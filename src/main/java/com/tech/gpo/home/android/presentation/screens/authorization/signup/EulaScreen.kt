/*
 * Shows the end user licence agreement as a read-only, scrollable screen during sign-up, with a
 * top bar whose only action is a back button. EulaScreen builds the Scaffold and column layout,
 * and EulaSection adds each heading or paragraph as a text followed by a fixed gap. The screen
 * keeps no state except the scroll position, and leaving it is entirely up to the onClickBack
 * callback supplied by the caller.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.theme.customColors

/**
 * Takes no agreement data. The text is built in as string literals, so changing the wording means
 * editing the EulaSection calls below. The modifier parameter is applied to the outer scrolling
 * column, not to the Scaffold.
 */
@Composable
fun EulaScreen(onClickBack:()->Unit, modifier: Modifier = Modifier) {

    // Text reads its default style from LocalTextStyle, so every EulaSection text, headings
    // included, renders in h5. Headings therefore look the same as body paragraphs and stand out
    // only by their wording.
    ProvideTextStyle(
        MaterialTheme.typography.h5
    ) {
        // rememberScrollState keeps the scroll offset across recompositions, so a recomposition
        // does not jump the reader back to the top.
        val scrollState = rememberScrollState()
        Scaffold(
            topBar = {
                TopBar({
                    // The button only forwards the tap to onClickBack. The screen does no
                    // navigation itself, so nothing happens if the caller passes a no-op lambda.
                    NavigationBackButton(onClickBack)
                })
            }
        ){ paddingValues ->

            Column(
                modifier = modifier
                    .background(MaterialTheme.customColors.mainBackground)
                    .fillMaxWidth()
                    .padding(paddingValues)
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // In the outer column, the background is applied before the Scaffold padding, so
                // the colour also fills the padded area. The Scaffold padding is applied before
                // verticalScroll, so scrolled text stays below the top bar instead of running
                // under it. This inner column adds only the 15 dp side margins, and the outer
                // column centres it horizontally.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                ) {

                    // Each heading and each paragraph is a separate call, so every one of them
                    // gets the same 16 dp gap below it, including the last. For example, a heading
                    // followed by its paragraph is separated by 16 dp, and so is that paragraph
                    // from the next heading.
                    EulaSection("END USER LICENCE AGREEMENT")
                    EulaSection("This End User License Agreement (\"EULA\") is a legal agreement between you (either an individual or an entity) and Northwind Labs, a company registered in Estonia, registration code 12345678 (\"Northwind Labs\" or \"us\" or \"we\") governing your use of the Northwind Labs mobile application (\"App\") designed to control and monitor electrical heaters remotely over Wi-Fi and Bluetooth.")
                    EulaSection("By installing, copying, or otherwise using the App, you agree to be bound by the terms of this EULA. If you do not agree to the terms of this EULA, do not install or use the App.")
                    EulaSection("1. License Grant")
                    EulaSection("Subject to the terms and conditions of this EULA, Northwind Labs grants you a limited, non-exclusive, non-transferable, revocable license to install and use the App on a mobile device that you own or control solely for your personal, non-commercial use.")
                    EulaSection("2. Restrictions")
                    EulaSection("You shall not: (a) sublicense, rent, lease, or sell the App; (b) modify, adapt, or create derivative works of the App; (c) reverse engineer, decompile, or disassemble the App, except to the extent expressly permitted by applicable law; (d) remove any proprietary notices or labels on the App; or (e) use the App in any manner that violates any applicable law or regulation.")
                    EulaSection("3. Intellectual Property Rights")
                    EulaSection("All intellectual property rights in and to the App, including, but not limited to, patents, copyrights, trademarks, trade secrets, and any other proprietary rights, are and shall remain the exclusive property of Northwind Labs and/or its licensors. The App is licensed, not sold, to you under this EULA.")
                    EulaSection("4. Updates and Support")
                    EulaSection("Northwind Labs may, at its sole discretion, provide updates, bug fixes, or other modifications to the App. However, Northwind Labs is under no obligation to provide any support, updates, or enhancements to the App.")
                    EulaSection("5. Termination")
                    EulaSection("This EULA is effective until terminated. Your rights under this EULA will terminate automatically without notice from Northwind Labs if you fail to comply with any term(s) of this EULA. Upon termination of the EULA, you shall cease all use of the App and destroy all copies thereof.")
                    EulaSection("6. Disclaimer of Warranties")
                    EulaSection("The App is provided \"as is\" and \"as available\" without any representations or warranties of any kind, whether express or implied, including, but not limited to, implied warranties of merchantability, fitness for a particular purpose, and non-infringement. Northwind Labs does not warrant that the App will be error-free, uninterrupted, or secure, or that it will function properly with your specific electrical heaters.")
                    EulaSection(" 7. Limitation of Liability")
                    EulaSection("To the extent permitted by applicable law, in no event shall Northwind Labs or its licensors be liable for any direct, indirect, incidental, special, consequential, or punitive damages, including, but not limited to, loss of profits, data, use, or goodwill, arising out of or in connection with your use of or inability to use the App, even if Northwind Labs has been advised of the possibility of such damages.")
                    EulaSection("8. Indemnification")
                    EulaSection("You agree to indemnify, defend, and hold harmless Northwind Labs and its licensors from and against any and all claims, liabilities, damages, losses, or expenses, including reasonable attorneys' fees and costs, arising out of or in any way connected with your access to or use of the App")
                    EulaSection(" 9. Governing Law and Jurisdiction")
                    EulaSection("This EULA shall be governed by and construed in accordance with the laws of Estonia, without regard to its conflict of laws provisions. Any disputes arising out of or relating to this EULA")
                }
            }
        }
    }

}

/**
 * Emits two sibling nodes, the text and a spacer, straight into the caller's layout. It therefore
 * depends on the caller being a Column to stack them vertically; inside a Row the spacer would
 * only set a height and add no width.
 */
@Composable
fun EulaSection(
    text: String,
    padding: Dp = 16.dp
){
    Text(text)
    // The padding value sets only the spacer's height. Passing 0.dp removes the gap, and the 16 dp
    // default applies to every call on this screen because none of them overrides it.
    Spacer(Modifier.height(padding))
}
