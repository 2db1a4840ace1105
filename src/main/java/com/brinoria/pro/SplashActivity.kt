package com.brinoria.pro

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val startButton = findViewById<Button>(R.id.startButton)
        val loadingProgressBar = findViewById<ProgressBar>(R.id.loadingProgressBar)

        startButton.setOnClickListener {
            startButton.visibility = View.GONE
            loadingProgressBar.visibility = View.VISIBLE

            timer = object : CountDownTimer(5000, 50) {
                override fun onTick(millisUntilFinished: Long) {
                    val progress = (5000 - millisUntilFinished) * 100 / 5000
                    loadingProgressBar.progress = progress.toInt()
                }

                override fun onFinish() {
                    loadingProgressBar.progress = 100
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }.start()
        }
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
