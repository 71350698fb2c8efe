/*
 * Binds a fixed list of learner badges into a RecyclerView, one item_badge_list cell per entry.
 * onCreateViewHolder always builds a BadgeViewHolder, which finds its views once at construction.
 * updateData then fills those views each time a position is bound.
 */
package com.galdavia.lms.gamification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.Utils
import com.galdavia.network.model.response.GamificationResponse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

class BadgeListAdapter(private val badgeList: ArrayList<GamificationResponse.LearnerBadges>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return badgeList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception during binding is logged and swallowed, so one bad entry leaves its cell
        // partly filled or showing recycled content instead of crashing the list.
        try {
            if (holder is BadgeViewHolder) {
                holder.updateData(badgeList[position])
            }
        } catch (e: Exception) {
            SMALog.e("", e)
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_badge_list, parent, false)
        return BadgeViewHolder(itemView)
    }

    inner class BadgeViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvTitle) as AppFontTextView
        val tvTime: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvTime) as AppFontTextView
        val icon: GlideImageView = rootView.findViewById<GlideImageView>(R.id.ivBadge) as GlideImageView

        internal fun updateData(badges: GamificationResponse.LearnerBadges?) {
            // Elvis binds tighter than >, so this reads (level ?: 0) > 0. A null badge or null
            // level counts as 0 and falls through to the title; a level of 3 shows "Level Up - 3".
            if (badges?.level ?: 0 > 0) {
                tvTitle.text = "Level Up - " + badges?.level
            } else {
                tvTitle.text = badges?.title
            }
            tvTime.text = badges?.time
            val photoUrl = BaseFragment.getPhotoUrl(badges?.image)

            // Set on every bind, so a recycled holder always carries the level-up icon as its
            // default image.
            icon.setDefaultImageResId(R.drawable.ic_level_up)
            icon.setImageUrl(rootView.context, photoUrl, Utils.getCDNConfig())
        }
    }


}
