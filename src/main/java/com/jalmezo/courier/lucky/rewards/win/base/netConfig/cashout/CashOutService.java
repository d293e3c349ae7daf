/*
 * Retrofit interface for the four cash-out endpoints, with paths relative to the base URL of the
 * Retrofit instance CashOutManager uses. Each call sends the mobile query parameter, which
 * CashOutManager fills from CommonParams.getParams(). Each returns the shared ResponseDTO
 * envelope, whose content is decrypted on success.
 */
package com.jalmezo.courier.lucky.rewards.win.base.netConfig.cashout;

import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CashOutService {

    @GET("rest/v1/cash_out/config")
    Call<ResponseDTO> getCashOutConfig(@Query("mobile") String mobile);

    @GET("rest/v1/cash_out/rate")
    Call<ResponseDTO> getCashOutRate(@Query("mobile") String mobile);

    @GET("rest/v1/cash_out/history")
    Call<ResponseDTO> getCashOutRecord(@Query("mobile") String mobile);

    /**
     * The only POST; cashOutForm goes in the request body and mobile stays in the query string.
     */
    @POST("rest/v1/cash_out/apply")
    Call<ResponseDTO> applyCashOut(@Query("mobile") String mobile, @Body CashOutForm cashOutForm);
}
