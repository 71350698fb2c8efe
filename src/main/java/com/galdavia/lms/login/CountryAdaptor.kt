/*
 * Lists the country calling codes held by SettingManager in a RecyclerView shown inside a dialog,
 * and marks the selected one with a check icon. The adapter reads the list once, when it is built.
 * Each row's view holder formats its entry and compares it with selected. On tap, the holder
 * stores the pick, redraws every row, passes the short country code to the listener and dismisses
 * the dialog.
 */
package com.galdavia.lms.login

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.login.listener.CountryChangeListener
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.network.model.response.DomainVerifyResponse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.SMALog

/**
 * selected is compared, ignoring case, against "+" followed by each row's cc. For example, "+254"
 * matches a row whose cc is 254.
 */
class CountryAdaptor(val dailog: DialogFragment?, val listener: CountryChangeListener?, var selected: String?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: MutableList<DomainVerifyResponse.CountryCallingCode>? = null

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        val tvCountry: AppFontTextView = rootView.findViewById(R.id.tvUserName)!!
        private val imgPresent: ImageView = rootView.findViewById(R.id.imgPresent)!!

        @SuppressLint("SetTextI18n")
        fun updateData(countryCode: DomainVerifyResponse.CountryCallingCode?) {
            // A row with country Kenya, short code KE and cc 254 shows "Kenya (KE) +254"; a null
            // entry prints "null" in each slot.
            tvCountry.text = "${countryCode?.country} (${countryCode?.country_short}) +${countryCode?.cc}"
            if (("+" + countryCode?.cc).equals(selected, true)) {
                imgPresent.setImageResource(R.drawable.ic_check_circle)
            } else {
                imgPresent.setImageResource(R.drawable.ic_circle_outline)
            }
            rootView.setOnClickListener {
                selected = countryCode?.country_short
                notifyDataSetChanged()
                // The listener is called only when the short code is not null, but the dialog
                // closes either way.
                countryCode?.country_short?.let { it -> listener?.onChangeCountry(it) }
                dailog?.dialog?.dismiss()
            }
        }
    }


    init {
        if (list == null) {
            list = ArrayList()
        }
        list?.clear()
        // Whatever countryMap returns replaces the list; if it is null, getItemCount reports zero
        // rows.
        list = SettingManager.getInstance().countryMap
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A failure while binding one row is logged and leaves that row's views unchanged, without
        // stopping the rest of the list.
        try {
            (holder as SMAViewHolder).updateData(list?.get(position))
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_quality, viewGroup, false)
        return SMAViewHolder(v)
    }
}
