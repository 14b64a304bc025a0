/*
 * Names the two horizontal directions in which content can be revealed.
 */
package com.tech.gpo.home.android.presentation.components

enum class RevealDirection {
  StartToEnd,
  EndToStart
}
