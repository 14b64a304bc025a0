/*
 * Key for a CodeType value, extending PreferenceKey directly rather than a primitive-typed
 * subclass.
 */
package com.tech.gpo.home.repository.preferences

import com.tech.gpo.home.service.CodeType

object CodeTypeKey : PreferenceKey<CodeType>("code-type")
