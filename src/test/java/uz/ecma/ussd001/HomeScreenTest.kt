/*
 * Drives Home through Robolectric and checks the pager built from the API's four operators, the
 * dialog on a failed load, wrap-around paging with operator colors, tile navigation and the
 * operator page's bundled image. Loads finish on other threads, so each test waits through
 * waitUntil, which keeps running the main looper.
 */
package uz.ecma.ussd001

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uz.ecma.ussd001.ui.main.home.OperatorPagerScreen

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Saved before any test changes it and restored after each one, so a broken proxy cannot reach
     * later tests.
     */
    private val defaultProxySelector = ProxySelector.getDefault()

    @After
    fun restoreProxySelector() = ProxySelector.setDefault(defaultProxySelector)

    /**
     * Reads a view's solid background color; it throws if the background is not a ColorDrawable.
     */
    private fun Home.colorOf(id: Int) = (view<View>(id).background as ColorDrawable).color

    @Test
    fun startShowsOnePagePerOperatorFromTheApi() {
        val home = Home().loaded()
        val adapter = home.pager.adapter!!
        assertEquals(listOf("Beeline", "Ucell", "Mobiuz", "Uzmobile"), (0 until 4).map { adapter.getPageTitle(it) })
        // After a successful load, the progress bar and the covering view must both be GONE.
        assertEquals(View.GONE, home.view<View>(R.id.progress_home).visibility)
        assertEquals(View.GONE, home.view<View>(R.id.hide_screen_view).visibility)
    }

    @Test
    fun failedLoadShowsDialogAndOkClosesTheActivity() {
        // Binds a free port and closes it at once, so nothing listens there and every connection
        // through the proxy below is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", closedPort)))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        val home = Home()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(home.activity.getString(R.string.upload_datas_error), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // Back must not dismiss the dialog; only the positive button closes it, and that finishes
        // the activity.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { home.activity.isFinishing }
    }

    @Test
    fun prevAndNextWrapAroundAndPaintTheCurrentOperator() {
        val home = Home().loaded()
        val colors = home.screen.listColor
        // From the first page, prev wraps to the last one: index 3, operator id 4 and colors[3],
        // because colors are indexed by id minus one.
        home.click(R.id.prev_btn)
        assertEquals(3, home.pager.currentItem)
        waitUntil { home.screen.currentOperator.operator?.id == 4 && home.colorOf(R.id.bottomToolbarMain) == colors[3] }
        assertEquals("Uzmobile", home.activity.findViewById<Toolbar>(R.id.toolbar).title)

        // Next from the last page wraps back to index 0, operator id 1.
        home.click(R.id.next_btn)
        assertEquals(0, home.pager.currentItem)
        waitUntil { home.screen.currentOperator.operator?.id == 1 && home.colorOf(R.id.bottomToolbarMain) == colors[0] }

        // Leaving for the tariff screen and coming back must bring back the last page, index 3,
        // not the first.
        home.click(R.id.prev_btn)
        home.click(R.id.tarif_view)
        home.navController.popBackStack()
        home.loaded()
        waitUntil { home.pager.currentItem == 3 }
    }

    @Test
    fun tilesAndCabinetNavigate() {
        val home = Home().loaded()
        mapOf(
            R.id.internet_view to R.id.internetScreen,
            R.id.ussd_view to R.id.ussdCodesScreen,
            R.id.tarif_view to R.id.tariffPlansScreen,
            R.id.xizmatlar_view to R.id.serviceCategoryScreen,
            R.id.sms_view to R.id.smsPackagesScreen,
            R.id.daqiqa_view to R.id.daqiqaCategoryScreen,
            R.id.cabinetBtn to R.id.contactScreen
        ).forEach { (button, destination) ->
            home.click(button)
            assertEquals(destination, home.navController.currentDestination!!.id)
            // Popping back recreates Home's view, so the loop waits for it before the next click.
            home.navController.popBackStack()
            waitUntil { home.screen.view != null }
        }
    }

    @Test
    fun operatorPageShowsNameAndBundledImageWhenTheImageHostFails() {
        val home = Home().loaded()
        // The first operator page among Home's child fragments.
        val page = home.screen.childFragmentManager.fragments.filterIsInstance<OperatorPagerScreen>().first()
        val view = page.requireView()
        assertEquals(page.data.name, view.findViewById<TextView>(R.id.operator_name).text)
        // The test expects operator_image1 to end up GONE once the remote image fails.
        waitUntil { view.findViewById<View>(R.id.operator_image1).visibility == View.GONE }
        val image = view.findViewById<android.widget.ImageView>(R.id.operator_image).drawable as BitmapDrawable
        // assertSame compares identity, so the page must show the very bitmap from the bundled
        // list at index id minus one, index 0 for id 1.
        assertSame(page.opImage[page.data.id!! - 1], image.bitmap)
    }
}
