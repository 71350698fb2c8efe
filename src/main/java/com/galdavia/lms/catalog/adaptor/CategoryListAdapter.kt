/*
 * Shows catalog categories in a RecyclerView, mixing ordinary category rows with a "view more"
 * row. getItemViewType marks entries whose viewtype equals ViewType.VIEW_MORW.type.
 * onCreateViewHolder gives those entries a ViewMoreViewHolder only when isHome is true. Otherwise
 * every row uses SMAViewHolder, and isHome picks its layout. Only SMAViewHolder is bound with
 * data: it fills the title and image and sets a click that opens either a sub-category listing or
 * the category's courses. Exceptions during binding are logged and not rethrown.
 */
package com.galdavia.lms.catalog.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.ViewType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.network.model.response.CatalogListResponse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

class CategoryListAdapter(val context: BaseActivity?, val list: List<CatalogListResponse.CCatalogRes>,val isHome: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Only an item whose viewtype equals VIEW_MORW.type reports that type; every other value,
     * including unknown ones, maps to ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        if(list[position].viewtype == ViewType.VIEW_MORW.type)
            return ViewType.VIEW_MORW.type
        else
            return ViewType.ITEM.type
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        try {
            // ViewMoreViewHolder carries no per-item data, so it is skipped here; its click is
            // wired once in its init block.
            if(holder is SMAViewHolder)
               holder.updateData(list[position])
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // With isHome false, even VIEW_MORW items get the plain item_category_list layout and an
        // SMAViewHolder, so they bind as ordinary categories.
        val view: View = if(isHome) {
            if (viewType == ViewType.VIEW_MORW.type) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_viewmore, parent, false)

                // Returns straight out of onCreateViewHolder, so the SMAViewHolder construction at
                // the end is bypassed for this type.
                return ViewMoreViewHolder(view)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_category_list_new_ui, parent, false)
            }
        }else{
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category_list, parent, false)
        }

        return SMAViewHolder(view)
    }



    inner class ViewMoreViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){

        init {
            itemView.setOnClickListener {
                ScreenLauncher.launchCategoryCourseListing(context,context?.getString(R.string.catalog))
            }
        }
    }


    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * The !! makes holder creation throw if the inflated layout lacks these ids, so both
         * category layouts used above must contain navItemName and icon.
         */
        val navItemName = rootView.findViewById<AppFontTextView>(R.id.navItemName)!!
        val icon = rootView.findViewById<GlideImageView>(R.id.icon)!!

        internal fun updateData(category: CatalogListResponse.CCatalogRes) {

            navItemName.text = category.title
            // The default image is assigned before setImageUrl is called, so it is already set
            // when the load starts.
            icon.defaultImageResId = R.drawable.ic_category_not_available
            val photoUrl = BaseFragment.getPhotoUrl(category.image)
            icon.setImageUrl(context, photoUrl, Utils.getCDNConfig())

            // The listener is replaced on every bind so that it captures the current category
            // rather than the one a recycled holder showed earlier.
            rootView.setOnClickListener {
                // A null or empty sub_category both lead to the course listing; a category with,
                // say, 3 sub-categories opens the sub-category screen and passes the whole
                // category object along.
                if(category.sub_category != null && category.sub_category.size >0)
                    ScreenLauncher.launchSubCategoryListing(context,category.id,category.title,category)
                else
                    ScreenLauncher.launchCategoryCourse(context,category.id, category.title)
            }
        }
    }
}
