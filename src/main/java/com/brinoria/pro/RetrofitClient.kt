package com.brinoria.pro

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private val BASE_URL = System.getProperty("offers.base.url", "https://d3o07fqjkwc0s0.cloudfront.net/public/offers/")

    val instance: AdblouApi by lazy {
        val logging = HttpLoggingInterceptor()

        // بنشعلوها دائماً باش نشوفو كلشي في اللوغات
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)

        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(logging)

        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
        retrofit.create(AdblouApi::class.java)
    }
}
