/*
 * Stores the entered code as Compose state, so a reader recomposes on each change. addDigit
 * ignores input once codeLength characters are reached.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class Code(private val codeLength: Int) {

    var value by mutableStateOf("")

    fun addDigit(digit: String) {
        if( value.length < codeLength) {
            value += digit
        }
    }

    fun deleteDigit() { value = value.dropLast(1) }

    fun reset() { value = "" }
}
