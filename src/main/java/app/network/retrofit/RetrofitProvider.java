/*
 * Lazily builds and caches two Retrofit clients, one for the cash-out service and one for
 * statistics. Each gets its own OkHttp client with retry and logging interceptors, 15-second
 * timeouts, an RxJava call adapter and Gson conversion. Base URLs come from system properties with
 * built-in defaults and are read only on the first build. Double-checked locking on the volatile
 * fields gives one instance per service, and the statistics OkHttpClient also stays in a public
 * field.
 */
package app.network.retrofit;

import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.CashOutManager;

import java.util.concurrent.TimeUnit;

import app.network.retry.RetryInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * volatile so that double-checked locking never hands out a partly constructed Retrofit to
     * another thread.
     */
    public static volatile Retrofit statRetrofit;
    public static volatile Retrofit cashOutRetrofit;
    /**
     * Null until getStatRetrofit first builds the statistics client; the cash-out client is never
     * stored here.
     */
    public static OkHttpClient okHttpClient;

    public static Retrofit getCashOutRetrofit() {
        if (cashOutRetrofit == null) {
            // Locks on CashOutManager's class object, not this class, so cash-out and statistics
            // initialisation don't block each other.
            synchronized (CashOutManager.class) {
                if (cashOutRetrofit == null) {
                    // HttpLoggingInterceptor starts at level NONE, so nothing is printed unless
                    // its level is changed.
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    OkHttpClient cashClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(new RetryInterceptor.RetryConfig()))
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true).build();
                    cashOutRetrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("cashout.base.url", "https://payout.example"))
                            .client(cashClient)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return cashOutRetrofit;
    }

    public static Retrofit getStatRetrofit() {
        if (statRetrofit == null) {
            synchronized (RetrofitProvider.class) {
                if (statRetrofit == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // Assigned inside the lock before statRetrofit is published, so once
                    // getStatRetrofit returns this field is set.
                    okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(new RetryInterceptor.RetryConfig()))
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true).build();
                    statRetrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("stat.base.url", "https://metrics.example"))
                            .client(okHttpClient)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return statRetrofit;
    }
}
