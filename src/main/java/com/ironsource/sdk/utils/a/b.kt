/*
 * Opens the URL with java.net.URL.openStream and returns the stream.
 */
package com.ironsource.sdk.utils.a

import java.io.InputStream
import java.net.URL

internal object b : a {
    override fun a(url: String): InputStream {
        return URL(url).openStream()
    }
}
