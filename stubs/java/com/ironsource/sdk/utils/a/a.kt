// Stand-in for the IronSource SDK interface that opens a URL's stream.
package com.ironsource.sdk.utils.a

import java.io.InputStream

interface a {
    fun a(url: String): InputStream
}
