package com.tech.gpo.home.android.presentation.screens.quick.monitoring

/**
 * Keeps only digits and separators, and turns commas into dots. For example, "-1,5°" becomes "1.5"
 * and the minus is lost.
 */
internal fun String.validateFloat(): String = this.filter { char ->
	char.isDigit() || char == ',' || char == '.'
}.replace(',', '.')
