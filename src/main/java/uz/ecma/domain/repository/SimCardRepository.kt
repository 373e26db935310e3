/*
 * Reads the phone's active SIM subscriptions afresh on each access and matches them to operator
 * names by carrier name, ignoring case. Without READ_PHONE_STATE, or with no active subscriptions,
 * every lookup sees an empty list.
 */
package uz.ecma.domain.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton

/** The phone's active SIM cards, matched to operators by carrier name. */
@Singleton
class SimCardRepository @Inject constructor(private val context: Context) {
    /**
     * The manager's list can be null, and orEmpty turns that into an empty list.
     */
    private val subscriptions: List<SubscriptionInfo>
        get() = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) emptyList()
        else SubscriptionManager.from(context).activeSubscriptionInfoList.orEmpty()

    val simCards: List<String>
        get() = subscriptions.map { it.carrierName.toString() }

    fun isHave(name: String) = simCards.any { it.equals(name, ignoreCase = true) }

    /**
     * first throws NoSuchElementException when no carrier matches, so check isHave first; with
     * SIMs "Ucell" and "beeline", "Beeline" gives slot 1.
     */
    fun getSlotNumber(name: String) =
        subscriptions.first { it.carrierName.toString().equals(name, ignoreCase = true) }.simSlotIndex
}
