package uz.ecma.ussd001.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telecom.TelecomManager

/** Dials a USSD code; '#' is encoded, or the dialler would cut the code there. */
object RunUssd {
    fun call(context: Context, ussd: String) = context.startActivity(callIntent(ussd))

    /** Dials on the SIM in the given slot. */
    fun newCall(context: Context, ussd: String, slot: Int) {
        val intent = callIntent(ussd).putExtra("com.android.phone.extra.slot", slot).putExtra("simSlot", slot)
        context.getSystemService(TelecomManager::class.java)?.callCapablePhoneAccounts?.getOrNull(slot)
            ?.let { intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, it) }
        context.startActivity(intent)
    }

    private fun callIntent(ussd: String) =
        Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd.replace("#", Uri.encode("#"))))
}
