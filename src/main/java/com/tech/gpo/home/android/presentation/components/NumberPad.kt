/*
 * Builds a PIN-style entry screen inside a column: a row of boxes showing the typed code, a submit
 * button, and a 3×4 key grid. Digit keys all go through one remembered addDigit lambda into a
 * single Code object kept across recompositions, and clear and backspace call that object
 * directly. The submit button passes the current code to the suspend callback in a coroutine, then
 * resets it.
 */
package com.tech.gpo.home.android.presentation.components

import android.view.HapticFeedbackConstants

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.android.utils.isCompactScreen

import kotlinx.coroutines.launch

@Composable
fun ColumnScope.NumberPad(
    codeLength: Int,
    loading: Boolean,
    onCodeEntered: suspend (String) -> Unit,
) {
    val view = LocalView.current

    // remember has no keys here, so codeLength is read only on first composition and later changes
    // to it do not create a new Code.
    val code = remember { Code(codeLength) }

    // Haptic feedback fires on every digit press, even while loading; only the append is skipped.
    // Keying on loading rebuilds the lambda so it never checks a stale flag.
    val addDigit: (String) -> Unit = remember(loading, onCodeEntered) { { digit: String ->
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        if (!loading) {
            code.addDigit(digit)
        }
    } }

    // Coroutines launched from this scope are cancelled when NumberPad leaves the composition,
    // which would also stop a pending onCodeEntered.
    val scope = rememberCoroutineScope()

    NumberPadValue(code.value)

    Spacer(Modifier.padding(CommonPaddings.small))

    ButtonWithLoader(
        text = MR.strings.next.resourceId,
        onClick = {
            scope.launch {
                onCodeEntered(code.value)
                // The reset waits until onCodeEntered returns, so the code stays visible during
                // submission; if the callback throws, the reset is skipped.
                code.reset()
            }
        },
        loading = loading,
    )

    Spacer(Modifier.padding(CommonPaddings.small))

    NumberPadRow(addDigit, listOf("1", "2", "3"))
    NumberPadRow(addDigit, listOf("4", "5", "6"))
    NumberPadRow(addDigit, listOf("7", "8", "9"))
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Unlike "0", which goes through addDigit, clear and backspace trigger no haptic feedback
        // here and are not blocked by loading.
        NumPadButton({ code.reset() }, number = "C")
        NumPadButton({ addDigit("0") }, number = "0")
        NumPadButton({ code.deleteDigit() }, number = "⌫")
    }

}

@Composable
private fun NumberPadValue(value: String) {
    // Each size pair is chosen by isCompactScreen, for example 8.dp padding on compact screens
    // against 15.dp otherwise.
    val padding = if (isCompactScreen()) 8.dp else 15.dp
    val height = if (isCompactScreen()) 40.dp else 60.dp
    val width = if (isCompactScreen()) 30.dp else 40.dp
    val fontSize = if (isCompactScreen()) 12.sp else 16.sp
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = padding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringMResource(MR.strings.number_pad_instruction))
    }
    // Six boxes, indices 0 through 5, are drawn whatever codeLength is.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        (0..5).forEach { index ->
            Box(
                modifier = Modifier
                    .height(height)
                    .width(width)
                    .border(
                        BorderStroke(1.dp, MaterialTheme.colors.primary),
                        shape = RoundedCornerShape(5.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {

                // getOrNull leaves a box empty past the end of the value, so "42" fills boxes 0
                // and 1 and leaves 2 to 5 blank.
                value.getOrNull(index)?.let {
                    Text(
                        text = it.toString(),
                        fontSize = fontSize,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

    }
}


@Composable
private fun NumberPadRow(onClickAddDigit: (String) -> Unit, numberList: List<String>) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Each string is both the button label and the digit passed to the callback.
        numberList.forEach { number ->
            NumPadButton({ onClickAddDigit(number) }, number = number)
        }
    }
}
