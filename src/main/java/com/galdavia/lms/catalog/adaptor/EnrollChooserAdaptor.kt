/*
 * Lists the enrollment batches of one course inside a dialog. Each row shows the batch type name,
 * a price when one is set, and an icon for the batch type. Tapping a row dismisses the dialog
 * passed in and launches enrollment with that batch's url and the shared courseName. Exceptions
 * while binding are only printed.
 */
package com.galdavia.lms.catalog.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.network.model.response.CatalogCourseDetailResponse
import com.galdavia.uimodule.views.AppFontTextView

class EnrollChooserAdaptor(
    val context: BaseActivity?,
    val courseName: String?,
    val dailog: MaterialDialog?,
    private val list: List<CatalogCourseDetailResponse.Data.Enroll>
) :
    RecyclerView.Adapter<EnrollChooserAdaptor.SSViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        try {
            // Passes the position rather than the item; updetaData looks the entry up in list
            // itself.
            holder.updetaData(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SSViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_enroll_row, parent, false)
        return SSViewHolder(view)
    }


    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * itemView is the same view as rootView, since rootView is what the superclass receives.
         */
        val navItemName: AppFontTextView = itemView.findViewById<AppFontTextView>(R.id.navItemName)!!
        val tType: AppFontTextView = itemView.findViewById<AppFontTextView>(R.id.ttype)!!
        val imgViewIcon: ImageView = itemView.findViewById<ImageView>(R.id.imgViewIcon)!!

        internal fun updetaData(position: Int) {
            val enroll = list.get(position)
            // Cleared first because holders are recycled; without this, a batch with no price
            // would keep the previous row's price text.
            tType.text = ""
            navItemName.text = enroll.batch_type_name
            // The price is shown only when positive: currency "USD" with price 25 gives "USD 25",
            // while 0 or a negative price leaves the text empty.
            if (enroll.batch_price > 0) {
                tType.text = "${enroll.batch_currency} ${enroll.batch_price}"
            }
            // getBatchType returns a drawable resource id for batch_type, which setImageResource
            // then displays.
            imgViewIcon.setImageResource(CourseType.getBatchType(enroll.batch_type))
            rootView.setOnClickListener {
                // The dialog is dismissed before launching; if dailog is null, only the launch
                // happens.
                dailog?.dismiss()
                ScreenLauncher.launchEnroll(context, enroll.url,courseName)
            }

        }

    }
}
