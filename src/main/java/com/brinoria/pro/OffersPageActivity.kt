package com.brinoria.pro

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OffersPageActivity : AppCompatActivity() {

    private val TAG = "OfferDebug"

    private lateinit var offersRecyclerView: RecyclerView
    private lateinit var offersAdapter: OffersAdapter
    private lateinit var loadingProgressBar: ProgressBar
    private var offersCall: Call<List<Offer>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offers_page)

        offersRecyclerView = findViewById(R.id.offersRecyclerView)
        loadingProgressBar = findViewById(R.id.offersLoadingProgressBar)

        offersRecyclerView.layoutManager = LinearLayoutManager(this)

        fetchOffers()
    }

    private fun fetchOffers() {
        loadingProgressBar.visibility = View.VISIBLE

        Log.d(TAG, "كنبداو نتصلو بالـ API...") // لوج قبل الطلب

        RetrofitClient.instance.getOffers().also { offersCall = it }.enqueue(object : Callback<List<Offer>> {
            override fun onResponse(call: Call<List<Offer>>, response: Response<List<Offer>>) {
                loadingProgressBar.visibility = View.GONE
                if (response.isSuccessful && response.body() != null) {
                    val offers = response.body()!!
                    Log.d(TAG, "الـ API جاوب بنجاح. عدد العروض: ${offers.size}") // لوج عند النجاح

                    offersAdapter = OffersAdapter(this@OffersPageActivity, offers)
                    offersRecyclerView.adapter = offersAdapter
                } else {
                    Log.e(TAG, "الـ API جاوب ولكن ماشي بنجاح. Code: ${response.code()}") // لوج عند فشل جزئي
                    Toast.makeText(this@OffersPageActivity, "Failed to get offers", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<List<Offer>>, t: Throwable) {
                if (call.isCanceled) return
                loadingProgressBar.visibility = View.GONE
                Log.e(TAG, "فشل الاتصال بالـ API. الخطأ: ${t.message}", t) // لوج عند فشل كلي
                Toast.makeText(this@OffersPageActivity, "An error occurred", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        offersCall?.cancel()
        super.onDestroy()
    }
}
