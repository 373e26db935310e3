/*
 * Opens the USSD screen from Home's tile for the first operator, Beeline. Checks its code list,
 * the per-code dialog, dialling, sharing and Russian names. JUnit builds a new instance for each
 * test, so each test starts with its own loaded Home.
 */
package uz.ecma.ussd001

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UssdCodesScreenTest {
    private val home = Home().loaded()
    private val activity = home.activity
    /**
     * Index 0 of listColor belongs to operator id 1, the one Home shows first.
     */
    private val beelineColor = home.screen.listColor[0]
    private lateinit var list: RecyclerView

    /** Opens the USSD screen from Home's tile and waits for Beeline's codes. */
    private fun openList() {
        home.click(R.id.ussd_view)
        waitUntil {
            // The list field is set from the shown fragment's view; while that view does not exist
            // yet, the wait goes on.
            list = home.shown.view?.findViewById(R.id.recyclerViewUssd) ?: return@waitUntil false
            // Waiting until position 2 is bound makes sure at least three rows exist before the
            // tests click them.
            list.findViewHolderForAdapterPosition(2) != null
        }
    }

    private fun openDialog(position: Int): AlertDialog {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.click(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun theUssdTileListsTheOperatorsCodesAndActivateDialsOne() {
        openList()
        assertEquals(activity.getString(R.string.ussd_kodlar), activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.GONE, home.shown.requireView().findViewById<View>(R.id.progressUssd).visibility)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        val code = row.findViewById<TextView>(R.id.ussdCode)
        assertEquals("*102#", code.text)
        assertEquals(beelineColor, code.currentTextColor)
        assertEquals("Internet qoldig'i", row.findViewById<TextView>(R.id.ussdName).text)

        val dialog = openDialog(1)
        assertEquals("Beeline: *102#", dialog.findViewById<TextView>(R.id.titleDialogA)!!.text)
        assertEquals("Internet qoldig'i", dialog.findViewById<TextView>(R.id.textMassageA)!!.text)
        // Activate dials the code with '#' sent as %23 and then closes the dialog.
        dialog.click(R.id.activateBtnActivlash)
        assertEquals("tel:*102%23", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)

        val closed = openDialog(0)
        closed.click(R.id.exitDialogA)
        assertFalse(closed.isShowing)
    }

    @Test
    @Config(qualifiers = "ru")
    fun onARussianPhoneTheNamesAreRussian() {
        openList()
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Остаток интернета", row.findViewById<TextView>(R.id.ussdName).text)
    }

    @Test
    fun shareOpensAChooserWithTheCode() {
        openList()
        val dialog = openDialog(2)
        dialog.click(R.id.shareDialogA)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text starts with the dialog's title, then a blank line, then the code's name.
        assertTrue(text, text.startsWith("Beeline: *110*0#\n\nRaqamni bilish"))
        assertFalse(dialog.isShowing)
    }
}
