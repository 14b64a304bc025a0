/*
 * Wraps Compose text fields into the app's input variants. The caller holds the value: each field
 * reports edits through onValueChange and shows only what is passed back as value. BaseTextField
 * and EmailField use a Material field, PasswordField adds masking, and CustomBasicTextField
 * filters and limits input before passing it on.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Single-line field; label floats above the text, placeholder shows while it is empty.
 */
@Composable
fun BaseTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = null,
    isError: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    placeholder: String? = null,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
    // A null label or placeholder leaves that slot empty instead of showing an empty Text.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        colors = colors
    )
}

/**
 * Only the keyboard type differs from BaseTextField. It has no placeholder and is always enabled.
 */
@Composable
fun EmailField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    isError: Boolean = false,
) = BaseTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    label = label,
    isError = isError,
    keyboardType = KeyboardType.Email
)

/**
 * The typed characters are shown as dots.
 */
@Composable
fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    isError: Boolean = false,
) {
    // Built directly on TextField so that it can set the masking transformation.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label?.let { { Text(it) } },
        isError = isError,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true
    )
}

/**
 * Underlined field that keeps at most maxLength characters. With disableAllSpecialCharacters only
 * letters, digits and spaces pass, plus the first period when allowSinglePeriod is set.
 */
@Composable
fun CustomBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    maxLength: Int,
    disableAllSpecialCharacters: Boolean,
    allowSinglePeriod: Boolean,
    modifier: Modifier = Modifier,
) {
    // If the caller does not store the filtered value, the field keeps showing the old text.
    BasicTextField(
        value = value,
        onValueChange = { input ->
            var periods = 0
            val allowed = if (disableAllSpecialCharacters) input.filter {
                // The filter runs over the whole new text, so only its first period survives.
                // Example: "a.b.c!" with both flags gives "a.bc". isLetterOrDigit accepts Unicode
                // letters and digits, not only Latin ones. take then truncates; a negative
                // maxLength makes take throw IllegalArgumentException.
                it.isLetterOrDigit() || it == ' ' || (allowSinglePeriod && it == '.' && periods++ == 0)
            } else input
            onValueChange(allowed.take(maxLength))
        },
        modifier = modifier.drawWithUnderline(MaterialTheme.colors.primary, margin = 4.dp),
        textStyle = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary),
        cursorBrush = SolidColor(MaterialTheme.colors.primary),
        singleLine = true
    )
}
