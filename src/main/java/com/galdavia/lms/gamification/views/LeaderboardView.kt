/*
 * A vertical card that shows a top-three podium for monthly, yearly or overall rankings, with a
 * name, points, avatar and coloured frame per slot, or an empty-state text instead. init inflates
 * the layout and binds every child view once, starting in the empty state. Each show method checks
 * for exactly three entries and switches visibility. It then routes each entry, by its
 * period-specific position, into fillLeaderboards, which writes only to the slot matching that
 * position.
 */
package com.galdavia.lms.gamification.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galdavia.lms.R
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.Utils
import com.galdavia.network.model.response.GamificationResponse
import com.galdavia.uimodule.views.GlideImageView

class LeaderboardView : LinearLayout {
    private lateinit var llWinner: LinearLayout
    private lateinit var tvEmptyView: TextView
    private lateinit var flFirst: FrameLayout
    private lateinit var flSecond: FrameLayout
    private lateinit var flThird: FrameLayout
    private lateinit var ivFirstWinner: GlideImageView
    private lateinit var ivSecondWinner: GlideImageView
    private lateinit var ivThirdWinner: GlideImageView
    private lateinit var tvFirstWinnerPoints: TextView
    private lateinit var tvSecondWinnerPoints: TextView
    private lateinit var tvThirdWinnerPoints: TextView
    private lateinit var tvFirstWinnerName: TextView
    private lateinit var tvSecondWinnerName: TextView
    private lateinit var tvThirdWinnerName: TextView
    /**
     * Slot numbers are compared against each entry's position, so an entry whose position is not
     * 1, 2 or 3 matches no branch and is skipped.
     */
    private val FIRST = 1
    private val SECOND = 2
    private val THIRD = 3

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * resId is a colour resource id, resolved through ContextCompat, not a colour value. Points
     * are shown as Utils.formatPoints output plus a " pts" suffix. The avatar falls back to the
     * account-circle drawable. A position outside 1 to 3 writes nothing.
     */
    private fun fillLeaderboards(userImage: String?, username: String?, points: Int, resId: Int, position: Int) {
        if(position == FIRST){
            flFirst.setBackgroundColor(
                    ContextCompat.getColor(context, resId)
            )
            tvFirstWinnerName.text = username
            tvFirstWinnerPoints.text = Utils.formatPoints(points) + " pts"
            ivFirstWinner.setRoundImageUrl(
                    context,
                    BaseFragment.getPhotoUrl(userImage),
                    Utils.getCDNConfig(),
                    BaseFragment.getDrawable(context, R.drawable.ic_account_circle)
            )
        } else if(position == SECOND){
            flSecond.setBackgroundColor(
                    ContextCompat.getColor(context, resId)
            )
            tvSecondWinnerName.text = username
            tvSecondWinnerPoints.text = Utils.formatPoints(points) + " pts"
            ivSecondWinner.setRoundImageUrl(
                    context,
                    BaseFragment.getPhotoUrl(userImage),
                    Utils.getCDNConfig(),
                    BaseFragment.getDrawable(context, R.drawable.ic_account_circle)
            )
        } else if(position == THIRD){
            flThird.setBackgroundColor(
                    ContextCompat.getColor(context, resId)
            )
            tvThirdWinnerName.text = username
            tvThirdWinnerPoints.text = Utils.formatPoints(points) + " pts"
            ivThirdWinner.setRoundImageUrl(
                    context,
                    BaseFragment.getPhotoUrl(userImage),
                    Utils.getCDNConfig(),
                    BaseFragment.getDrawable(context, R.drawable.ic_account_circle)
            )
        }
    }

    /**
     * Inflating with attachToRoot true adds the card as a child of this view, so the lookups below
     * search this view's own children. Each !! throws during construction if the layout lacks that
     * id. The card starts in the empty state, so nothing shows until a show method supplies data.
     */
    private fun init(context: Context) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_leaderboard_card, this, true)
        this.orientation = LinearLayout.VERTICAL

        llWinner = view.findViewById<LinearLayout>(R.id.llWinner)!!
        tvEmptyView = view.findViewById<TextView>(R.id.tvEmptyView)!!
        flFirst = view.findViewById<FrameLayout>(R.id.flFirst)!!
        flSecond = view.findViewById<FrameLayout>(R.id.flSecond)!!
        flThird = view.findViewById<FrameLayout>(R.id.flThird)!!
        ivFirstWinner = view.findViewById<GlideImageView>(R.id.ivFirstWinner)!!
        ivSecondWinner = view.findViewById<GlideImageView>(R.id.ivSecondWinner)!!
        ivThirdWinner = view.findViewById<GlideImageView>(R.id.ivThirdWinner)!!
        tvFirstWinnerPoints = view.findViewById<TextView>(R.id.tvFirstWinnerPoints)!!
        tvSecondWinnerPoints = view.findViewById<TextView>(R.id.tvSecondWinnerPoints)!!
        tvThirdWinnerPoints = view.findViewById<TextView>(R.id.tvThirdWinnerPoints)!!
        tvFirstWinnerName = view.findViewById<TextView>(R.id.tvFirstWinnerName)!!
        tvSecondWinnerName = view.findViewById<TextView>(R.id.tvSecondWinnerName)!!
        tvThirdWinnerName = view.findViewById<TextView>(R.id.tvThirdWinnerName)!!

        llWinner.visibility = View.INVISIBLE
        tvEmptyView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the podium's space reserved, so the card keeps its height
     * when switching between the empty and filled states.
     */
    fun showEmptyView() {
        llWinner.visibility = View.INVISIBLE
        tvEmptyView.visibility = View.VISIBLE
    }

    /**
     * Exactly three entries are required; for example, two or four entries show the empty view.
     * Positions are not checked for uniqueness. If entries arrive with positions [2, 1, 3], they
     * fill the second, first and third slots whatever the list order. If two entries share
     * position 1, the later one overwrites the first slot, and the unmatched slot keeps whatever
     * an earlier call put there.
     */
    fun showMonthLeaderboard(leaderboardDetails: List<GamificationResponse.LearnerLeaderboardDetail>?) {
        if (leaderboardDetails == null || leaderboardDetails.size != 3) {
            showEmptyView()
            return
        }
        llWinner.visibility = View.VISIBLE
        tvEmptyView.visibility = View.INVISIBLE

        leaderboardDetails.forEach { details ->
            when {
                details.monthly_position == FIRST -> {
                    fillLeaderboards(details.user_image, details.username, details.monthly_points, R.color.month_first_color, FIRST)
                }
                details.monthly_position == SECOND -> {
                    fillLeaderboards(details.user_image, details.username, details.monthly_points, R.color.month_second_color, SECOND)
                }
                details.monthly_position == THIRD -> {
                    fillLeaderboards(details.user_image, details.username, details.monthly_points, R.color.month_third_color, THIRD)
                }
            }
        }
    }

    /**
     * Follows the same rules as the monthly view, but reads overall_position and total_points and
     * uses the overall colours.
     */
    fun showOverallLeaderboard(leaderboardDetails: List<GamificationResponse.LearnerLeaderboardDetail>?) {
        if (leaderboardDetails == null || leaderboardDetails.size != 3) {
            showEmptyView()
            return
        }
        llWinner.visibility = View.VISIBLE
        tvEmptyView.visibility = View.INVISIBLE

        leaderboardDetails.forEach { details ->
            when {
                details.overall_position == FIRST -> {
                    fillLeaderboards(details.user_image, details.username, details.total_points, R.color.overall_first_color, FIRST)
                }
                details.overall_position == SECOND -> {
                    fillLeaderboards(details.user_image, details.username, details.total_points, R.color.overall_second_color, SECOND)
                }
                details.overall_position == THIRD -> {
                    fillLeaderboards(details.user_image, details.username, details.total_points, R.color.overall_third_color, THIRD)
                }
            }
        }
    }

    /**
     * Follows the same rules as the monthly view, but reads yearly_position and yearly_points and
     * uses the year colours.
     */
    fun showYearLeaderboard(leaderboardDetails: List<GamificationResponse.LearnerLeaderboardDetail>?) {
        if (leaderboardDetails == null || leaderboardDetails.size != 3) {
            showEmptyView()
            return
        }
        llWinner.visibility = View.VISIBLE
        tvEmptyView.visibility = View.INVISIBLE

        leaderboardDetails.forEach { details ->
            when {
                details.yearly_position == FIRST -> {
                    fillLeaderboards(details.user_image, details.username, details.yearly_points, R.color.year_first_color, FIRST)
                }
                details.yearly_position == SECOND -> {
                    fillLeaderboards(details.user_image, details.username, details.yearly_points, R.color.year_second_color, SECOND)
                }
                details.yearly_position == THIRD -> {
                    fillLeaderboards(details.user_image, details.username, details.yearly_points, R.color.year_third_color, THIRD)
                }
            }
        }
    }
}
