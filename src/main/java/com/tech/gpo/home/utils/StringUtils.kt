package com.tech.gpo.home.utils

private val emailRegex = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

fun String.isValidEmail(): Boolean = emailRegex.matches(this)

/**
 * The code point of the string's first character (an emoji may take two chars).
 */
fun String.characterToUnicodeCodePoint(): Int = codePointAt(0)

fun unicodeCodePointToCharacter(codePoint: Int): String = String(Character.toChars(codePoint))
