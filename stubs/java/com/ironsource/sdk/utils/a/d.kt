// Stand-in for the IronSource SDK interface that loads a Drawable from a URL or a file path.
package com.ironsource.sdk.utils.a

import android.graphics.drawable.Drawable

interface d {
    fun a(url: String): Result<Drawable>
}
