package com.brinoria.pro

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AdblouApi {
    @GET("feed.php")
    fun getOffers(@Query("user_id") userId: String = "YOUR_USER_ID", @Query("api_key") apiKey: String = "YOUR_API_KEY"): Call<List<Offer>>
}
