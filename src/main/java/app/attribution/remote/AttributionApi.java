/*
 * Declares, for Retrofit, a GET of rest/v1/attribution that sends a mobile value and a gaid as
 * query parameters and yields a ResponseDTO.
 */
package app.attribution.remote;

import com.jalmezo.courier.lucky.rewards.win.base.stat.bean.ResponseDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AttributionApi {

    @GET("rest/v1/attribution")
    Call<ResponseDTO> getAttribution(
            @Query("mobile") String mobile,
            @Query("gaid") String gaid);

}
