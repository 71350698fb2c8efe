/*
 * Hosts the gamification screens in a single pane, where the intent's SCREEN_TYPE extra picks the
 * fragment; only the badge listing has one, and any other value yields an empty Fragment.
 */
package com.galdavia.lms.gamification

import androidx.fragment.app.Fragment
import com.galdavia.lms.base.activity.SinglePaneActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.gamification.fragments.BadgeListFragment
import com.galdavia.network.model.response.GamificationResponse

class GamificationActivity : SinglePaneActivity() {
    override fun createFragment(): Fragment {
        return getScreenFragment()
    }

    fun getScreenFragment(): Fragment {
        val bundle = this.intent.extras
        var fragment: Fragment = Fragment()
        val screenType = bundle?.getInt("SCREEN_TYPE")

        val badgeListing = ScreenType.BADGE_LISTING.type
        // Bundle.getInt returns 0 when the key is absent, so screenType is null only when the
        // intent carries no extras at all.
        if (screenType != null && screenType == badgeListing) {
            val badgeList =
                intent.getParcelableArrayListExtra<GamificationResponse.LearnerBadges>("KEY_BADGE_LIST")
            fragment = BadgeListFragment.newInstance(badgeList!!)
            // Replaces the arguments newInstance set with the intent extras, which hold the same
            // KEY_BADGE_LIST the list was read from, so BadgeListFragment.onCreate still finds it.
            fragment.setArguments(bundle)
        }
        return fragment
    }


}
