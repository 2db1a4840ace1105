package com.brinoria.pro

import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("name")
    val name: String,

    @SerializedName("payout")
    val payout: String,

    @SerializedName("network_icon")
    val imageUrl: String,

    @SerializedName("url")
    val offerUrl: String
)
