/*
 * Shows the sub-categories of one catalog category as rows, each with a title and an image. It
 * uses a single layout and a single holder type. Tapping a row opens that sub-category's course
 * listing through ScreenLauncher, passing its id and title. Unlike CategoryListAdapter, this
 * adapter has no view-more row and no further drill-down. Exceptions during binding are logged and
 * printed but not rethrown.
 */
package com.galdavia.lms.catalog.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.network.model.response.CatalogListResponse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

class SubCategoryListAdapter(val context: BaseActivity?, val list: List<CatalogListResponse.CCatalogRes.CSubCatalogRes>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // This check always passes, since onCreateViewHolder only creates SMAViewHolder; it is
            // there because the adapter is typed to the generic ViewHolder.
            if(holder is SMAViewHolder)
               holder.updateData(list[position])
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_list_new_ui, parent, false)

        return SMAViewHolder(view)
    }

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * The !! makes holder creation throw if item_category_list_new_ui lacks navItemName or
         * icon.
         */
        val navItemName = rootView.findViewById<AppFontTextView>(R.id.navItemName)!!
        val icon = rootView.findViewById<GlideImageView>(R.id.icon)!!

        internal fun updateData(category: CatalogListResponse.CCatalogRes.CSubCatalogRes) {

            navItemName.text = category.title
            val photoUrl = BaseFragment.getPhotoUrl(category.image)
            // The fallback drawable is assigned before the image load is requested, matching the
            // order used for top-level categories.
            icon.defaultImageResId = R.drawable.ic_category_not_available
            icon.setImageUrl(context, photoUrl, Utils.getCDNConfig())

            // The listener is replaced on each bind so a recycled row launches with the current
            // sub-category's id and title.
            rootView.setOnClickListener {
                ScreenLauncher.launchSubCategoryCourse(context,category.id,category.title)
            }

        }

    }
}
