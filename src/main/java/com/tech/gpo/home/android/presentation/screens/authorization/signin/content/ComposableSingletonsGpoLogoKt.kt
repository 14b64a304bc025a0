/*
 * Holds one stored composable lambda, exposed as a static field, that renders GpoLogoWithLabel.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signin.content

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsGpoLogoKt {
  @JvmField
  val lambda1: @Composable () -> Unit = 
      @Composable { GpoLogoWithLabel() }
  
}
