/*
 * Shows the current operator's USSD codes in a list and lets the user share or dial any code from
 * a dialog. onViewCreate picks a colour for the operator, builds the adapter and gets
 * UssdViewModel from the injected factory. It then routes four LiveData streams into the View
 * contract methods. The injected fields must be set before onViewCreate runs. ussdCodesAdapter and
 * ussdViewModel are assigned only there, so showList and the dialog's activate button depend on it
 * having run first.
 */
package uz.ecma.ussd001.ui.main.ussd

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ShareCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import uz.ecma.domain.models.Ussd
import uz.ecma.domain.models.enams.Language
import uz.ecma.domain.repository.CurrentOperator
import uz.ecma.ussd001.R
import uz.ecma.ussd001.ui.adapters.UssdCodesAdapter
import uz.ecma.ussd001.ui.base.BaseScreen
import uz.ecma.ussd001.ui.main.MainActivity
import uz.ecma.ussd001.util.hide
import uz.ecma.ussd001.util.show
import uz.ecma.ussd001.util.RunUssd
import uz.ecma.ussd001.viewmodles.ViewModelProvideFactory

class UssdCodesScreen :
    BaseScreen(R.layout.fragment_ussd),
    UssdCodesContract.View {

    @Inject
    lateinit var provideFactory: ViewModelProvideFactory

    @Inject
    lateinit var currentOperator: CurrentOperator

    @Inject
    lateinit var language: Language

    lateinit var ussdViewModel: UssdViewModel

    /**
     * Colours indexed by operator id minus one; see onViewCreate.
     */
    @Inject
    lateinit var listColor: List<Int>

    lateinit var ussdCodesAdapter: UssdCodesAdapter


    override fun onViewCreate(view: View, savedInstanceState: Bundle?) {
        (activity as MainActivity).setToolbarName(R.string.ussd_kodlar)

        // Operator ids are treated as 1-based here, so id 1 reads listColor[0] and id 3 reads
        // listColor[2]. A null operator or id throws, and so does an id larger than the list size.
        val color = listColor[currentOperator.operator!!.id!! - 1]

        // Every tap on an item builds a new dialog with the same operator colour.
        ussdCodesAdapter = UssdCodesAdapter(color, language) { ussd ->
            alertDialog(color, ussd).show()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewUssd).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ussdCodesAdapter
        }



        // The view model is scoped to this fragment, so a recreated view gets back the same
        // instance and its data.
        ussdViewModel = ViewModelProvider(this, provideFactory)[UssdViewModel::class.java]

        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        // A null emission on any stream throws because of the !!.
        ussdViewModel.tariffList.observe(viewLifecycleOwner, Observer {
            showList(it!!)
        })
        ussdViewModel.error.observe(viewLifecycleOwner, Observer {
            showError(it!!)
        })
        ussdViewModel.progressShow.observe(viewLifecycleOwner, Observer {
            showProgress(it!!)
        })
        ussdViewModel.progressHide.observe(viewLifecycleOwner, Observer {
            hideProgress(it!!)
        })
    }

    private fun alertDialog(
        currentColor: Int,
        ussd: Ussd
    ): AlertDialog {
        // Throws if the fragment is no longer attached to a context.
        val dialog = AlertDialog.Builder(context!!).create()
        // The layout is inflated with no parent, and every view lookup below is null-tolerant.
        val dialogView: View? = layoutInflater.inflate(R.layout.dialog_temp, null)
        val title: AppCompatTextView? = dialogView?.findViewById(R.id.titleDialogA)
        val body: AppCompatTextView? = dialogView?.findViewById(R.id.textMassageA)
        val share: AppCompatImageButton? = dialogView?.findViewById(R.id.shareDialogA)
        val exit: AppCompatImageButton? = dialogView?.findViewById(R.id.exitDialogA)
        val activate: AppCompatButton? = dialogView?.findViewById(R.id.activateBtnActivlash)


        // The button background is filled with the operator colour, with corners of 10 pixels.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(currentColor)
        gradientDrawable.cornerRadius = 10F
        activate?.background = gradientDrawable


        // Unlike the share click, this line throws when there is no operator while the dialog is
        // being built.
        title?.text = "${currentOperator.operator!!.name}: ${ussd.ussdCode}"
        val massage = ussd.nameByLang(language)
        body?.text = massage

        share?.setOnClickListener {
            // The operator is checked again at click time, since it is read again when the dialog
            // is used.
            if (currentOperator.operator == null) {
                return@setOnClickListener
            }
            ShareCompat
                .IntentBuilder.from(activity!!)
                .setType("text/plain")
                .setChooserTitle(resources.getString(R.string.ulashish))
                .setText(
                    currentOperator.operator!!.name + ": " + ussd.ussdCode + "\n" + "\n" + massage + "\n\n" + "https://play.google.com/store/apps/details?id=uz.ecma.ussd001"
                )
                .startChooser()
            dialog.cancel()
        }

        exit?.setOnClickListener {
            dialog.cancel()
        }

        activate?.setOnClickListener {

            // The code reaches RunUssd.call below API 23, or on 23 and above when simCards is
            // empty. If the list has a SIM whose name matches the operator, newCall dials through
            // that SIM's slot. If no SIM matches, only a toast appears and nothing is dialled. The
            // dialog closes in every case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ussdViewModel.simCards.simCards.isNotEmpty()) {
                    if (ussdViewModel.simCards.isHave(currentOperator.operator!!.name!!)) {
                        RunUssd.newCall(
                            context!!,
                            ussd.ussdCode,
                            ussdViewModel.simCards.getSlotNumber(currentOperator.operator!!.name!!)
                        )
                    } else {
                        Toast.makeText(
                            context,
                            "Sizning telefoningizda ${currentOperator.operator!!.name} sim kartasi mavjud emas",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                } else {
                    RunUssd.call(context!!, ussd.ussdCode)
                }
            } else {
                RunUssd.call(context!!, ussd.ussdCode)
            }
            dialog.cancel()
        }
        dialog.setView(dialogView)
        return dialog
    }


    /**
     * Returns null instead of throwing when the fragment has no context.
     */
    private fun getStringData(i: Int): String? {
        return context?.resources?.getString(i)
    }

    override fun showList(list: List<Ussd>) {
        // This throws UninitializedPropertyAccessException if it is called before onViewCreate
        // assigns the adapter.
        ussdCodesAdapter.submitList(list)
        ussdCodesAdapter.notifyDataSetChanged()
    }

    override fun showProgress(t: Unit) {
        // The progress bar is looked up on every call, and requireView throws when there is no
        // view.
        requireView().findViewById<ProgressBar>(R.id.progressUssd).show()
    }

    override fun hideProgress(t: Unit) {
        requireView().findViewById<ProgressBar>(R.id.progressUssd).hide()
    }

    override fun showError(error: String) {
    }
}
