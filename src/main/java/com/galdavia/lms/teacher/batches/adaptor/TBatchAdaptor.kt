/*
 * Binds a list of TBatch records to RecyclerView rows, one row per list entry, each showing the
 * batch name, batch type text, next class day and a type icon. Each view holder looks up its views
 * once when it is created, and updataData fills them on every bind. Tapping a row opens that batch
 * through ScreenLauncher, together with the course passed to the adapter, which may be null.
 */
package com.galdavia.lms.teacher.batches.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.uimodule.views.AppFontTextView

import java.util.ArrayList

class TBatchAdaptor(val activity: BaseActivity, val list: ArrayList<TBatch>, val tCourse: TCourse?) : RecyclerView.Adapter<TBatchAdaptor.SSViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Any exception while binding is printed and swallowed, so a recycled row keeps whatever it
     * showed for its previous item.
     */
    override fun onBindViewHolder(holder: SSViewHolder, position: Int) {
        try {
            val item = list.get(position);
            holder.updataData(item);
        } catch (e: Exception){
            e.printStackTrace();
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SSViewHolder {
        return SSViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_t_batch_list, parent, false))
    }

    inner class SSViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        val tvTitle = rootView.findViewById<AppFontTextView>(R.id.tvTitle) as AppFontTextView;
        val tvBatch = rootView.findViewById<AppFontTextView>(R.id.tvBatch) as AppFontTextView;
        val tvLabel = rootView.findViewById<AppFontTextView>(R.id.tvLabel) as AppFontTextView;
        val imgBatchType = rootView.findViewById<ImageView>(R.id.imgBatchType) as ImageView;

        fun updataData(item: TBatch) {
            tvTitle.setText(item.batchname)
            // CourseType.getBatchType is used in two forms: with the activity and location it
            // gives the label text, and with the batch type alone it gives the icon's image
            // resource.
            tvBatch.setText(CourseType.getBatchType(activity, item.batchtype, item.location))

            tvLabel.setText( item.nextclassday);
            imgBatchType.setImageResource(CourseType.getBatchType(item.batchtype))


            // The listener is set again on each bind, so a recycled row always launches the item
            // it currently shows.
            itemView.setOnClickListener {

                ScreenLauncher.launchBatch(activity, tCourse, item)

            }
        }
    }

}
