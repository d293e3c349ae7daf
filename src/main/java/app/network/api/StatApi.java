/*
 * Declares the Retrofit endpoints of the statistics server. Every call sends the device's mobile
 * identifier as a query parameter and yields a Call<ResponseDTO> that the caller must execute or
 * enqueue. The email, shot and ad calls carry everything in the query string, while feedback and
 * stat collection also send a body converted by the client's converter.
 */
package app.network.api;

import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ContentBean;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;
import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.Stat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StatApi {

    @POST("rest/v1/email")
    Call<ResponseDTO> postEmail(
            @Query("mobile") String mobile,
            @Query("email") String email);

    @GET("rest/v1/shot/new")
    Call<ResponseDTO> getShot(
            @Query("mobile") String mobile);

    @POST("rest/v1/feedback")
    Call<ResponseDTO> postFeedback(
            @Query("mobile") String mobile,
            @Body ContentBean bean);

    @POST("rest/v1/stat/collect")
    Call<ResponseDTO> postStat(
            @Query("mobile") String mobile,
            @Body Stat stat);

    @GET("rest/v1/shot/ad")
    Call<ResponseDTO> getAd(
            @Query("mobile") String mobile);

}
