/*
 * Checks which call the Home buttons start, with Robolectric SIM subscriptions set up in each
 * test. A dialled '#' shows up as %23, and the tests expect a slot extra only when the operator's
 * SIM is present.
 */
package uz.ecma.ussd001

import android.Manifest
import android.content.Intent
import android.telephony.SubscriptionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

@RunWith(RobolectricTestRunner::class)
class DialTest {
    /** Puts SIMs of these carriers into slots 0, 1, … and lets the app read them. */
    private fun insertSims(vararg carriers: String) {
        val app = RuntimeEnvironment.getApplication()
        // Without this grant, SimCardRepository sees an empty list even with SIMs inserted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            *carriers.mapIndexed { slot, carrier ->
                SubscriptionInfoBuilder.newBuilder().setId(slot + 1).setSimSlotIndex(slot)
                    .setCarrierName(carrier).buildSubscriptionInfo()
            }.toTypedArray()
        )
    }

    /**
     * Clears earlier started activities, so the result is the intent this click started, or null
     * if none.
     */
    private fun Home.dial(button: Int): Intent? {
        shadowOf(activity).clearNextStartedActivities()
        click(button)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun withoutSimsTheInternetButtonDialsAPlainCall() {
        val call = Home().loaded().dial(R.id.internetBtn)!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:*102%23", call.dataString)
        assertFalse(call.hasExtra("com.android.phone.extra.slot"))
    }

    @Test
    fun theBalanceButtonDialsOnTheSlotOfTheOperatorsSim() {
        // Beeline sits second at slot index 1, and carrier names match ignoring case, so "beeline"
        // counts.
        insertSims("Ucell", "beeline")
        val call = Home().loaded().dial(R.id.balansBtn)!!
        assertEquals("tel:*100%23", call.dataString)
        assertEquals(1, call.getIntExtra("com.android.phone.extra.slot", -1))
    }

    @Test
    fun withoutTheOperatorsSimAToastShowsAndNothingIsDialled() {
        insertSims("Ucell")
        // Only a Ucell SIM is present, so the internet button of the first operator, Beeline, must
        // dial nothing and show the exact toast text naming Beeline.
        assertNull(Home().loaded().dial(R.id.internetBtn))
        assertEquals("Sizning telefoningizda Beeline sim kartasi mavjud emas", ShadowToast.getTextOfLatestToast())
    }
}
