/*
 * Shows a list of option strings in a dialog, marks the one equal to the selected value, and
 * reports a tapped option back to that dialog. The dialog passed in is cast to
 * SettingOptionsListener, so it must implement that interface. A tap calls onSettingOptionSelected
 * with the tapped row's string and then dismisses the dialog. setItemList and setSelecetedItem
 * only replace stored values, so the rows show them the next time they are bound.
 */
package com.galdavia.lms.teacher.student.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.exo.SettingOptionsListener
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

class VideoOptionSelectionAdaptor(val dialog: DialogFragment?, var list: ArrayList<String>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var optionsListener: SettingOptionsListener?=null
    private var selectedItem:String? = null
    /**
     * The cast requires the dialog to implement SettingOptionsListener, and the cast result is
     * kept as the only listener.
     */
    init {
        optionsListener = dialog as SettingOptionsListener

    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Any exception while binding is logged, and the row keeps whatever it showed before.
            val viewHolder: SMAViewHolder? = holder as SMAViewHolder
            viewHolder?.updateData(list?.get(position))
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup?.getContext())
        val view = layoutInflater.inflate(R.layout.item_quality, viewGroup, false)
        return SMAViewHolder(view)
    }

    fun setItemList(list: ArrayList<String>) {
        this.list = list
    }

    fun setSelecetedItem(selected: String) {
        this.selectedItem = selected
    }

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvUserName: AppFontTextView
        private var imgPresent: ImageView

        init {
            tvUserName = rootView.findViewById<View>(R.id.tvUserName) as AppFontTextView
            imgPresent = rootView.findViewById<View>(R.id.imgPresent) as ImageView
        }

        /**
         * The match ignores case. With selectedItem "HD", a row "hd" gets the check icon and every
         * other row gets the outline icon.
         */
        fun updateData(selected: String?) {

            tvUserName.setText(selected)
            if(selected.equals(selectedItem, true)){
                imgPresent.setImageResource(R.drawable.ic_check_circle)
            } else {
                imgPresent.setImageResource(R.drawable.ic_circle_outline)
            }
            rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    optionsListener?.let {
                        // The list is read at adapterPosition when the click happens, not from the
                        // string bound earlier, so the callback follows the row's current
                        // position.
                        it.onSettingOptionSelected(list!!.get(adapterPosition))
                    }
                    dialog?.let {
                        dialog?.dialog?.dismiss()
                    }
                }
            })
        }



    }
}
