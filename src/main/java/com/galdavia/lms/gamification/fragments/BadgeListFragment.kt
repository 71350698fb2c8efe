/*
 * Shows a learner's badges in a two-column grid. The list arrives only through the KEY_BADGE_LIST
 * argument, which onCreate reads and initViews hands to BadgeListAdapter. requestAPICall and
 * updateData do nothing here, so the grid shows only what was passed in.
 */
package com.galdavia.lms.gamification.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdavia.lms.R
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.gamification.adapter.BadgeListAdapter
import com.galdavia.network.model.response.GamificationResponse

class BadgeListFragment : BaseFragment() {

    private lateinit var rcvBadges: RecyclerView
    /**
     * Assigned in onCreate; if the argument is missing, the !! there throws.
     */
    private lateinit var badgeList: ArrayList<GamificationResponse.LearnerBadges>


    override fun getLayoutView(): Int {
        return R.layout.fragment_badge_list
    }

    override fun initViews(view: View?) {
        // The cast throws if view is null or has no rcvBadges.
        rcvBadges = view?.findViewById<RecyclerView>(R.id.rcvBadges) as RecyclerView
        setTitle("Badges")

        val mLayoutManager: GridLayoutManager = GridLayoutManager(context, 2)
        rcvBadges.layoutManager = mLayoutManager
        val adapter = BadgeListAdapter(badgeList)
        rcvBadges.adapter = adapter
    }

    override fun requestAPICall() {

    }

    override fun updateData(response: Any?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            badgeList = getParcelableArrayList<GamificationResponse.LearnerBadges>("KEY_BADGE_LIST")!!
        }
    }

    companion object {
        /**
         * Stores the list under the same key that onCreate reads back.
         */
        fun newInstance(learnerBadge: ArrayList<GamificationResponse.LearnerBadges>): BadgeListFragment {
            val fragment = BadgeListFragment()
            val args = Bundle()
            args.putParcelableArrayList("KEY_BADGE_LIST", learnerBadge);
            fragment.arguments = args
            return fragment
        }
    }
}
