/*
 * Retrofit interface with one GET on ADVERTISEMENT that passes channel under the query key
 * "channal".
 */
package cn.ixnolin.school.api;

import cn.ixnolin.school.model.Ads;
import cn.ixnolin.school.model.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServiceAds {

    @GET(URLs.ADVERTISEMENT)
    Call<Result<Ads>> ads(@Query("channal")
                                int channel);

}
