/*
 * OkHttp interceptor that resends a request when the response is not 2xx, up to a set number of
 * extra attempts, with a fixed pause between them. The RetryConfig passed to the constructor is
 * copied into fields once. The default config allows two retries, so a call makes at most three
 * attempts.
 */
package app.network.retry;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetries;
    public long retryDelay;

    public RetryInterceptor(RetryConfig config) {
        maxRetries = config.getMaxRetries();
        retryDelay = config.getRetryDelay();
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An IOException thrown by proceed propagates at once; only completed, unsuccessful
        // responses are retried.
        Response response = chain.proceed(request);
        int retries = 0;
        // Repeat the request after a short pause until it succeeds or the retries run out
        while ((response == null || !response.isSuccessful()) && retries < maxRetries) {
            long delay = getRetryDelay();
            try {
                // Thread.sleep takes milliseconds, so the default delay of 1 waits one
                // millisecond, blocking the calling thread.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and throws InterruptedIOException, so OkHttp reports
                // the interruption as an I/O failure of the call.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            } finally {
                retries++;
                // Closes the previous response before the next proceed, in finally so this also
                // happens when the sleep is interrupted.
                response.close();
            }
            response = chain.proceed(request);
        }
        // Once retries run out, the last unsuccessful response is returned as is, so callers still
        // see for example a 500 rather than an exception.
        return response;
    }

    public static final class RetryConfig {
        private final int maxRetries;
        private final long retryDelay;

        public RetryConfig() {
            this.maxRetries = 2;
            this.retryDelay = 1L;
        }

        public int getMaxRetries() {
            return maxRetries;
        }

        public long getRetryDelay() {
            return retryDelay;
        }
    }
}
