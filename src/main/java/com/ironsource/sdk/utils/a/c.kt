/*
 * Loads a Drawable from an https URL through the connection factory, or from a local file path.
 * Every outcome, including any exception, comes back as a Result instead of being thrown.
 */
package com.ironsource.sdk.utils.a

import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import java.io.File
import java.io.InputStream

internal class c(private val connectionFactory:a = b) : d {

    private fun b(imageUrl: String): Result<Drawable> {
        val inputStream: InputStream = connectionFactory.a(imageUrl);
        // `use` closes the stream; if createFromStream returns null, the function returns a
        // failure instead.
        return Result.success(inputStream.use { stream ->
            Drawable.createFromStream(stream, File(imageUrl).name)
        } ?: return Result.failure(Exception("failed to create a drawable")))
    }

    override fun a(url: String): Result<Drawable> {
        try {
            return if (URLUtil.isHttpsUrl(url)) {
                b(url)
            } else {
                val imageFile = File(url)
                if (imageFile.exists()) {
                    Result.success(
                        Drawable.createFromPath(imageFile.path) ?: return Result.failure(
                            Exception("failed to create a drawable")
                        )
                    )
                } else Result.failure(Exception("file does not exists"))
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
