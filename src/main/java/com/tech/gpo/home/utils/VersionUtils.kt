/*
 * Compares dot-separated version strings part by part as numbers, returning -1, 0 or 1.
 */
package com.tech.gpo.home.utils

fun compareVersions(version1: String, version2: String): Int {
    val parts1 = version1.split('.')
    val parts2 = version2.split('.')

    val maxLength = maxOf(parts1.size, parts2.size)

    // The shorter version is padded with zeros, so "1.2" equals "1.2.0".
    val paddedParts1 = parts1 + List(maxLength - parts1.size) { "0" }
    val paddedParts2 = parts2 + List(maxLength - parts2.size) { "0" }

    for ((part1, part2) in paddedParts1.zip(paddedParts2)) {
        // A non-numeric part counts as Int.MAX_VALUE, so "1.x" ranks above "1.9".
        val num1 = part1.toIntOrNull() ?: Int.MAX_VALUE
        val num2 = part2.toIntOrNull() ?: Int.MAX_VALUE

        when {
            num1 < num2 -> return -1
            num1 > num2 -> return 1
        }
    }
    return 0
}
