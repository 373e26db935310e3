/*
 * Shows USSD codes as rows, with the code text in the operator's color and the name in the chosen
 * language, and reports row taps through onClick. Color and language are fixed when the adapter is
 * built, so changing them needs a new adapter; submitted lists are diffed through UssdDiff.
 */
package uz.ecma.ussd001.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import uz.ecma.domain.models.Ussd
import uz.ecma.domain.models.enams.Language
import uz.ecma.ussd001.R

class UssdCodesAdapter(
    private val color: Int,
    private val language: Language,
    private val onClick: (Ussd) -> Unit
) : ListAdapter<Ussd, UssdCodesAdapter.ViewHolder>(UssdDiff) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.findViewById(R.id.ussdCode)
        val name: TextView = view.findViewById(R.id.ussdName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ussd, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ussd = getItem(position)
        holder.code.text = ussd.ussdCode
        holder.code.setTextColor(color)
        holder.name.text = ussd.nameByLang(language)
        // The listener is set at every bind, so it captures the item bound now and not one from a
        // recycled row.
        holder.itemView.setOnClickListener { onClick(ussd) }
    }

    private object UssdDiff : DiffUtil.ItemCallback<Ussd>() {
        /**
         * Rows are matched by ussdCode alone, so two entries with the same code count as one item,
         * while a change in either name rebinds the row.
         */
        override fun areItemsTheSame(oldItem: Ussd, newItem: Ussd) = oldItem.ussdCode == newItem.ussdCode

        override fun areContentsTheSame(oldItem: Ussd, newItem: Ussd) = oldItem == newItem
    }
}
