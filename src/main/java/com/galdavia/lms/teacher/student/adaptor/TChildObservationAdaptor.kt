/*
 * Shows strings as a single-choice radio list, checking the row whose trimmed text equals
 * selectedString. Tapping a row stores its string, passes it to the
 * TObservationAdaptor.TObservationListener if one is set, and redraws all rows so the check moves.
 * selectedString and listener are public vars, so a caller can preset the choice or replace the
 * listener.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

class TChildObservationAdaptor(private val context: BaseActivity,
                               var selectedString: String?, private val list: MutableList<String>, var listener: TObservationAdaptor.TObservationListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val navItemName: AppFontTextView = rootView.findViewById<View>(R.id.navItemName) as AppFontTextView
        val imgViewIcon: ImageView = rootView.findViewById<View>(R.id.imgViewIcon) as ImageView

        fun updateData(s: String?) {
            // Both sides are trimmed, so " Good " matches "Good". A null item with a null
            // selectedString also counts as equal and shows as checked.
            if (s?.trim() == selectedString?.trim()) {
                imgViewIcon.setImageResource(R.drawable.ic_radio_button_checked_black_24dp)
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
            }
            navItemName.text = s?.trim()
            itemView.setOnClickListener {
                // The untrimmed string is stored and sent to the listener, while the comparison
                // above trims both sides.
                selectedString = s
                if (s != null && listener != null) {
                    listener?.onSelected(s)
                }
                // Every row is rebound, which clears the check on the row chosen before.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_child_observation, viewGroup, false)

        return SMAViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val itemHolder = holder as SMAViewHolder

            val map = list[position]
            itemHolder.updateData(map)

        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * selectedString is left as it is, so a matching string in the new items shows as checked.
     */
    fun refreshData(items: ArrayList<String>) {
        list.clear()
        list.addAll(items)

        notifyDataSetChanged()
    }

}
