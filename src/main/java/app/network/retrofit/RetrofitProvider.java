package app.network.retrofit;

import com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout.CashOutManager;

import java.util.concurrent.TimeUnit;

import app.common.json.converter.JsonConverterFactory;
import app.network.retry.RetryInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitProvider {

    public static volatile Retrofit statRetrofit;
    public static volatile Retrofit cashOutRetrofit;
    public static OkHttpClient okHttpClient;

    public static Retrofit getCashOutRetrofit() {
        if (cashOutRetrofit == null) {
            synchronized (CashOutManager.class) {
                if (cashOutRetrofit == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    OkHttpClient cashClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(new RetryInterceptor.RetryConfig()))
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true).build();
                    cashOutRetrofit = new Retrofit.Builder()
                            .baseUrl("https://payout.example")
                            .client(cashClient)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(JsonConverterFactory.create())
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
                    okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(new RetryInterceptor.RetryConfig()))
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true).build();
                    statRetrofit = new Retrofit.Builder()
                            .baseUrl("https://metrics.example")
                            .client(okHttpClient)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(JsonConverterFactory.create())
                            .build();
                }
            }
        }
        return statRetrofit;
    }
}
