package com.tech.gpo.home.classes

import android.content.Context
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc

class Strings(private val context: Context) {
    /**
     * Resolves through the held Context, so the text follows that Context's current locale and
     * configuration.
     */
    fun get(id: StringResource): String {
        // Create a StringDesc instance for the resource ID
        val stringDesc = StringDesc.Resource(id)
        // Resolve the string using the context
        return stringDesc.toString(context)
    }
}
