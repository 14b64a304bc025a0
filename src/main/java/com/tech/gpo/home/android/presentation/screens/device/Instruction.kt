/*
 * Two composables show the Bluetooth instruction strings as justified text with 24 dp side
 * padding. The first adds 50 dp above itself, so placing it before the second gives the block its
 * top margin.
 */
package com.tech.gpo.home.android.presentation.screens.device

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

@Composable
fun InstructionText1() {
    Text(
        text = stringMResource(MR.strings.bluetooth_instruction_1),
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(top = 50.dp, bottom = 16.dp),
        textAlign = TextAlign.Justify,
    )
}

@Composable
fun InstructionText2() {
    Text(
        text = stringMResource(MR.strings.bluetooth_instruction_2),
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(bottom = 16.dp),
        textAlign = TextAlign.Justify,
    )
}
