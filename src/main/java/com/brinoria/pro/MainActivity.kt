package com.brinoria.pro

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val startGameButton = findViewById<Button>(R.id.startGameButton)
        startGameButton.setOnClickListener {
            showInvitationDialog()
        }
    }

    private fun showInvitationDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_invitation_code)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        val invitationCodeEditText = dialog.findViewById<EditText>(R.id.invitationCodeEditText)
        val checkButton = dialog.findViewById<Button>(R.id.checkButton)
        val getCodeButton = dialog.findViewById<Button>(R.id.getCodeButton)

        checkButton.setOnClickListener {
            val code = invitationCodeEditText.text.toString().trim()
            if (code.isEmpty()) {
                invitationCodeEditText.error = "Please enter the invitation code"
                Toast.makeText(this, "Please enter the invitation code", Toast.LENGTH_SHORT).show()
                invitationCodeEditText.requestFocus()
                return@setOnClickListener
            }

            // تعطيل الواجهة وإظهار شاشة التحميل
            checkButton.isEnabled = false
            getCodeButton.isEnabled = false
            invitationCodeEditText.isEnabled = false

            val loadingDialog = createLoadingDialog()
            loadingDialog.show()

            // استخدام Handler لإخفاء التحميل وإظهار رسالة الخطأ بعد 1.5 ثانية
            Handler(Looper.getMainLooper()).postDelayed({
                loadingDialog.dismiss()
                dialog.dismiss() // نغلق ديالوج إدخال الكود
                showInvalidCodeDialog() // نعرض ديالوج الخطأ
            }, 1500) // 1500 ميلي ثانية = 1.5 ثانية
        }

        getCodeButton.setOnClickListener {
            // فتح شاشة العروض
            val intent = Intent(this, OffersPageActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }

        dialog.show()
    }

    // إنشاء ديالوج التحميل
    private fun createLoadingDialog(): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_loading)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false) // لا يمكن إلغاؤه بالضغط خارجه
        return dialog
    }

    // دالة منفصلة لإظهار ديالوج الخطأ
    private fun showInvalidCodeDialog() {
        val errorDialog = Dialog(this)
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        errorDialog.setContentView(R.layout.dialog_invalid_code)
        errorDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        errorDialog.setCancelable(true)

        val okButton = errorDialog.findViewById<Button>(R.id.okButton)
        okButton.setOnClickListener {
            errorDialog.dismiss()
        }
        errorDialog.show()
    }
}
