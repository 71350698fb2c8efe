/*
 * Response model for gamification settings and leaderboard data. Every property has a private
 * setter, so other code can only read these values. LeaderboardData groups three lists of
 * LearnerLeaderboardDetail plus one standalone detail entry, and each detail may carry a list of
 * LearnerBadges. LearnerBadges is both Parcelable and Serializable, so it can also be put into
 * Android parcels and bundles.
 */
package com.galdavia.network.model.response

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON keys are skipped instead of making the parse fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GamificationResponse : ValueObject(), Serializable {
    /**
     * Stays null when the response omits this key, which is different from a value of zero.
     */
    var app_gamification_settings: Int? = null
        private set

    var leaderboard_data: LeaderboardData? = null
        private set

    class LeaderboardData : Serializable {
        var annual_leaderboard_data: List<LearnerLeaderboardDetail>? = null
            private set
        var monthly_leaderboard_data: List<LearnerLeaderboardDetail>? = null
            private set
        var year_leaderboard_data: List<LearnerLeaderboardDetail>? = null
            private set
        var learner_leaderboard_details: LearnerLeaderboardDetail? = null
            private set
    }

    /**
     * Positions, points and level default to 0, so a missing value reads the same as a real zero.
     */
    class LearnerLeaderboardDetail : Serializable {
        var user_image: String? = null
            private set
        var full_name: String? = null
            private set
        var username: String? = null
            private set
        var user_id: Long = 0
            private set
        var display_course: Boolean = false
            private set
        var display_points: Boolean = false
            private set
        var display_level: Boolean = false
            private set
        var display_badge: Boolean = false
            private set
        var monthly_position: Int = 0
            private set
        var yearly_position: Int = 0
            private set
        var overall_position: Int = 0
            private set
        var monthly_points: Int = 0
            private set
        var yearly_points: Int = 0
            private set
        var total_points: Int = 0
            private set
        var level: Int = 0
            private set
        var learner_badges: List<LearnerBadges>? = null
            private set
    }

    class LearnerBadges(val current_month: Int = 0,
                        val level:Int = 0,
                       val image:String? = null,
                       val title:String? = null,
                       val time:String? = null,
                       val type:Int = 0,
                       val id: Long = 0) : Parcelable, Serializable {

        /**
         * The write order is int, int, three strings, int, long. It must match the read order in
         * createFromParcel, or every later value shifts into the wrong field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(current_month)
            parcel.writeInt(level)
            parcel.writeString(image)
            parcel.writeString(title)
            parcel.writeString(time)
            parcel.writeInt(type)
            parcel.writeLong(id)
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static field that Android looks up to
         * rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<LearnerBadges> {
            override fun createFromParcel(parcel: Parcel): LearnerBadges {
                // Reads values back positionally, in constructor parameter order.
                return LearnerBadges(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readInt(), parcel.readLong())
            }

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<LearnerBadges?> {
                return arrayOfNulls(size)
            }
        }

    }

}
