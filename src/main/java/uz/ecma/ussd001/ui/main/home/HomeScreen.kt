/*
 * Shows mobile operators in a swipeable pager, keeps the view model's current operator in step
 * with the visible page, and recolors the screen to match. onViewCreate binds the views, gets
 * HomeViewModel through the injected factory, subscribes to its operators, renderView and error
 * streams, calls init, and shows a progress overlay until operators or an error arrive.
 * operatorObserver rebuilds the pager and restores the stored operator, page changes call
 * setCurrentOperator, and renderView recolors using the id of each emitted operator. The action
 * buttons dial the selected operator's USSD codes, picking a SIM slot on API 23 and newer when SIM
 * card data is present.
 */
package uz.ecma.ussd001.ui.main.home

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import uz.ecma.domain.models.Operator
import uz.ecma.domain.models.enams.Language
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussd001.R
import uz.ecma.ussd001.ui.adapters.ViewPagerAdapter
import uz.ecma.ussd001.ui.base.BaseScreen
import uz.ecma.ussd001.ui.main.MainActivity
import uz.ecma.ussd001.util.RunUssd
import uz.ecma.ussd001.util.myLog
import uz.ecma.ussd001.viewmodles.ViewModelProvideFactory
import javax.inject.Inject

class HomeScreen : BaseScreen(R.layout.fragment_home) {

    /**
     * Bound in onViewCreate; reading these lateinit views before that throws.
     */
    private lateinit var pager: ViewPager
    private lateinit var hideImage: AppCompatImageView
    private lateinit var progress: ProgressBar

    /**
     * Replaced on every non-empty operators emission; the prev and next handlers read this field's
     * count, so they always use the newest adapter.
     */
    private lateinit var pagerAdapter: ViewPagerAdapter

    @Inject
    lateinit var currentOperator: CurrentOperator

    @Inject
    lateinit var provideFactory: ViewModelProvideFactory

    @Inject
    lateinit var language: Language

    /**
     * Indexed by operator id minus one in renderView, so ids must start at 1 and not exceed the
     * list size; id 3 picks listColor[2].
     */
    @Inject
    lateinit var listColor: List<@JvmSuppressWildcards Int>

    lateinit var homeViewModel: HomeViewModel


    /**
     * Copy of the last non-empty operators list, whose indexes match the pager pages; the button
     * handlers index it by pager.currentItem, so they need at least one emission first.
     */
    private var operators = arrayListOf<Operator>()

    override fun onViewCreate(view: View, savedInstanceState: Bundle?) {
        pager = view.findViewById<ViewPager>(R.id.operator_container)
        hideImage = view.findViewById<AppCompatImageView>(R.id.hide_screen_view)
        progress = view.findViewById<ProgressBar>(R.id.progress_home)
        pagerAdapter = ViewPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

        // Scoped to this fragment, so the same HomeViewModel is returned while the fragment
        // instance lives.
        homeViewModel = ViewModelProvider(this, provideFactory)
            .get(HomeViewModel::class.java)
        homeViewModel.operators.observe(viewLifecycleOwner, operatorObserver)
        // Observed with the fragment itself as owner, unlike the other two streams, which follow
        // the view lifecycle.
        homeViewModel.renderView.observe(this, renderView)
        homeViewModel.init()
        // Registered after init, but LiveData hands the latest value to a new active observer, so
        // an error posted during init is still shown.
        homeViewModel.error.observe(
            viewLifecycleOwner,
            object : Observer<String> {
                override fun onChanged(t: String) {
                    // A message starting with this text is treated as no network and any other as
                    // a loading failure; both hide the progress, cannot be cancelled and finish
                    // the activity on OK.
                    if (t.startsWith("Unable to resolve host")) {
                        hideProgress()
                        val dialog = AlertDialog.Builder(context!!)
                        dialog.setMessage(R.string.check_network_connection)
                        dialog.setPositiveButton("OK") { di: DialogInterface, i: Int ->
                            activity!!.finish()
                            di.dismiss()
                        }
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        hideProgress()
                        val dialog = AlertDialog.Builder(context!!)
                        dialog.setMessage(R.string.upload_datas_error)
                        dialog.setPositiveButton("OK") { di: DialogInterface, i: Int ->
                            activity!!.finish()
                            di.dismiss()
                        }
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }

            })
        // Stays visible until operatorObserver gets a non-empty list or the error observer runs.
        showProgress()
        requireView().findViewById<ConstraintLayout>(R.id.internet_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_internetScreen)
        }
        requireView().findViewById<ConstraintLayout>(R.id.ussd_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_ussdCodesScreen)
        }
        requireView().findViewById<ConstraintLayout>(R.id.tarif_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_tariffPlansScreen)
        }
        requireView().findViewById<ConstraintLayout>(R.id.xizmatlar_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_serviceCategoryScreen)
        }
        requireView().findViewById<ConstraintLayout>(R.id.sms_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_smsPackagesScreen)
        }
        requireView().findViewById<ConstraintLayout>(R.id.daqiqa_view).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_daqiqaCategoryScreen)
        }

        // Wraps around: on page 0 of 3 it moves to page 2.
        requireView().findViewById<AppCompatImageView>(R.id.prev_btn).setOnClickListener {
            if (pager.currentItem - 1 >= 0) {
                pager.currentItem = pager.currentItem - 1
            } else pager.currentItem = pagerAdapter.count - 1
            pagerAdapter.notifyDataSetChanged()
        }
        // Wraps around: on page 2 of 3 it moves back to page 0.
        requireView().findViewById<AppCompatImageView>(R.id.next_btn).setOnClickListener {
            if (pager.currentItem + 1 < pagerAdapter.count) {
                pager.currentItem = pager.currentItem + 1
            } else pager.currentItem = 0
            pagerAdapter.notifyDataSetChanged()
        }
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                // Skips positions with no matching operator, so the list and the pager can briefly
                // differ in size without indexing past the end.
                if (operators.size > position) {
                    homeViewModel.setCurrentOperator(operators[position].id!!)
                }
            }

        })
        // On API 23 and newer with a non-empty SIM list, dials networkUssd on the slot whose SIM
        // matches the operator name, or shows a toast if none matches; with no SIM data or an
        // older API it dials without choosing a slot.
        requireView().findViewById<AppCompatImageView>(R.id.internetBtn).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (homeViewModel.simCards.simCards.isNotEmpty()) {
                    myLog("operators[pager.currentItem].name!!: ${operators[pager.currentItem].name!!}")
                    myLog(operators[pager.currentItem].name!!)
                    homeViewModel.simCards.simCards.forEach {
                        myLog("card: $it")
                    }
                    // The match is by operator name, so the name must equal what the SIM card data
                    // holds.
                    if (homeViewModel.simCards.isHave(operators[pager.currentItem].name!!)) {
                        RunUssd.newCall(
                            context!!, operators[pager.currentItem].networkUssd,
                            homeViewModel.simCards.getSlotNumber(operators[pager.currentItem].name!!)
                        )
                    } else {
                        Toast.makeText(
                            context,
                            "Sizning telefoningizda ${operators[pager.currentItem].name} sim kartasi mavjud emas",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    RunUssd.call(context!!, operators[pager.currentItem].networkUssd)
                }
            } else {
                RunUssd.call(context!!, operators[pager.currentItem].networkUssd)
            }
        }

        // Same branching as the internet button, but dials balansUssd.
        requireView().findViewById<AppCompatImageView>(R.id.balansBtn).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (homeViewModel.simCards.simCards.isNotEmpty()) {
                    if (homeViewModel.simCards.isHave(operators[pager.currentItem].name!!)) {
                        RunUssd.newCall(
                            context!!, operators[pager.currentItem].balansUssd,
                            homeViewModel.simCards.getSlotNumber(operators[pager.currentItem].name!!)
                        )
                    } else {
                        Toast.makeText(
                            context,
                            "Sizning telefoningizda ${operators[pager.currentItem].name} sim kartasi mavjud emas",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    RunUssd.call(context!!, operators[pager.currentItem].balansUssd)
                }
            } else {
                RunUssd.call(context!!, operators[pager.currentItem].balansUssd)
            }
        }
        // Navigates straight to the destination id rather than through an action.
        requireView().findViewById<AppCompatImageView>(R.id.cabinetBtn).setOnClickListener {
            findNavController().navigate(R.id.contactScreen)
        }
    }

    /**
     * The progress bar and the covering image are always toggled together.
     */
    fun hideProgress() {
        progress.visibility = View.GONE
        hideImage.visibility = View.GONE
    }

    fun showProgress() {
        progress.visibility = View.VISIBLE
        hideImage.visibility = View.VISIBLE
    }

    /**
     * Takes the color from the emitted operator's id but passes the operator on the current pager
     * page to changeUI, so the two can differ if the pager has moved since.
     */
    private val renderView = object : Observer<Operator> {
        override fun onChanged(t: Operator) {
            (activity as MainActivity).changeUI(
                listColor[t.id!! - 1],
                operators[pager.currentItem]
            )
            requireView().findViewById<AppCompatImageView>(R.id.bottomToolbarMain)
                .setBackgroundColor(listColor[t.id!! - 1])
            // A single empty state set matches every view state, so the tint stays the same when
            // pressed or disabled.
            val colorList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(listColor[t.id - 1]))
            requireView().findViewById<AppCompatImageView>(R.id.balansBtn)
                .setSupportBackgroundTintList(colorList)
            requireView().findViewById<AppCompatImageView>(R.id.internetBtn)
                .setSupportBackgroundTintList(colorList)
            requireView().findViewById<AppCompatImageView>(R.id.cabinetBtn)
                .setSupportBackgroundTintList(colorList)
        }

    }

    private val operatorObserver = object : Observer<ArrayList<Operator>> {
        override fun onChanged(t: ArrayList<Operator>) {
            // Empty lists are ignored, which leaves the progress overlay on screen.
            if (t.isEmpty()) return
            hideProgress()
            operators = ArrayList(t)
            // A fresh adapter on the child fragment manager is built for each list, with pages
            // added in list order so page index equals list index.
            pagerAdapter =
                ViewPagerAdapter(
                    childFragmentManager,
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
                )
            t.forEach {
                pagerAdapter.addFragment(OperatorPagerScreen(it), it.name!!)
            }
            pager.adapter = pagerAdapter
            // With no stored operator, the first in the list becomes current; otherwise the stored
            // id is reused and the pager moves to its page.
            if (currentOperator.operator == null) {
                homeViewModel.setCurrentOperator(t[0].id!!)
            } else {
                homeViewModel.setCurrentOperator(currentOperator.operator?.id!!)
                // i tracks each item's position; if several items share the id, the last one wins.
                var i = 0
                t.forEach {
                    if (it.id == currentOperator.operator?.id)
                        pager.currentItem = i
                    i++
                }
            }
        }

    }

}
