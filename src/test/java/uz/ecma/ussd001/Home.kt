package uz.ecma.ussd001

import android.os.Looper
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uz.ecma.ussd001.ui.main.MainActivity
import uz.ecma.ussd001.ui.main.home.HomeScreen

/** Runs the main looper until [done] holds; the app's loads run on other threads. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** The app as MainActivity starts it, with Home's views. */
class Home(val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()) {
    private val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val navController: NavController = navHost.navController
    val screen get() = navHost.childFragmentManager.fragments.first() as HomeScreen
    val shown get() = navHost.childFragmentManager.primaryNavigationFragment!!
    val pager get() = view<ViewPager>(R.id.operator_container)

    fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    fun click(id: Int) = view<View>(id).performClick()

    /** Waits until the pager holds the API's four operators and one is current. */
    fun loaded() = apply {
        waitUntil { screen.view != null && pager.adapter?.count == 4 && screen.currentOperator.operator != null }
    }
}
