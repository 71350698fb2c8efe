/*
 * Hosts one fragment chosen by the SCREEN_TYPE integer in the launching intent's extras, and
 * passes that same extras bundle to the fragment as its arguments. createFragment, the
 * SinglePaneActivity override, simply returns screenFragment. When the attendance screen is
 * chosen, its fragment is also kept in a field, so back presses can be sent to it before the
 * activity handles them.
 */
package com.galdavia.lms.teacher.batches.activity

import androidx.fragment.app.Fragment

import com.galdavia.lms.base.activity.SinglePaneActivity
import com.galdavia.lms.base.enums.ScreenType
import com.galdavia.lms.teacher.batches.fragment.TBatchDetailFragment
import com.galdavia.lms.teacher.ombook.fragment.TOMbookViewFragment
import com.galdavia.lms.teacher.staffnotes.fragments.TStaffNoteListFragment
import com.galdavia.lms.teacher.student.student.TClassAttendanceFragment
import com.galdavia.lms.teacher.student.student.TObservationFragment
import com.galdavia.lms.teacher.student.student.TStudentProgressFragment
import com.galdavia.lms.teacher.teachkit.fragment.TTeachKitListingFragment
import com.galdavia.util.SMALog

class TBatchActivity : SinglePaneActivity() {


    /**
     * Set only on the T_CLASS_ATTENDANCE branch and null for every other screen, so for those
     * screens onBackPressed goes straight to the default handling.
     */
    private var tClassAttendanceFragment : TClassAttendanceFragment? = null

    override fun createFragment(): Fragment {
        return screenFragment
    }


     /**
      * Builds a new fragment each time it is read, so reading it twice gives two instances. The
      * extras must be present, because the !! throws otherwise. A SCREEN_TYPE that matches none of
      * the listed types ends on the blank Fragment at the bottom.
      */
     val screenFragment: Fragment
        get() {
            val bundle  = intent.getExtras()!!
            val screen = bundle.getInt("SCREEN_TYPE")
            if (screen == ScreenType.T_COURSE_BATCH_DEATIL.type) {
                val fragment: Fragment =TBatchDetailFragment()
                fragment.setArguments(bundle)
                return fragment
            } else if (screen == ScreenType.T_BATCH_STUDENT_PROGRESS.type) {
                val fragment: Fragment = TStudentProgressFragment()
                fragment.setArguments(bundle)
                return fragment;
            } else if (screen == ScreenType.T_OBSERVATION.type) {
                val fragment: Fragment = TObservationFragment()
                fragment.setArguments(bundle)
                return fragment;
            } else if (screen == ScreenType.T_TEACH_KIT_LISTING.type) {
                val fragment: Fragment = TTeachKitListingFragment()
                fragment.setArguments(bundle)
                return fragment;
            } else if (screen == ScreenType.T_CLASS_ATTENDANCE.type) {
                // Kept in the field rather than a local so onBackPressed can reach this instance
                // later.
                tClassAttendanceFragment = TClassAttendanceFragment();
                tClassAttendanceFragment?.setArguments(bundle)
                return tClassAttendanceFragment!!;
            } else if (screen == ScreenType.T_OMBOOK_VIEW.type) {
                val fragment: Fragment = TOMbookViewFragment()
                fragment.setArguments(bundle)
                return fragment;
            } else
                 if (screen == ScreenType.T_STAFF_NOTES.type) {
                val fragment: Fragment = TStaffNoteListFragment()
                fragment.setArguments(bundle)
                return fragment;
            }
            // Fallback for an unmatched SCREEN_TYPE; the activity then shows an empty fragment
            // instead of failing.
            return Fragment()
        }

    /**
     * While the attendance fragment is attached, it receives the back press and the default
     * handling is skipped. If that call throws, the exception is logged and the default back
     * handling runs instead.
     */
    override fun onBackPressed() {
        try {
            if(tClassAttendanceFragment!=null && tClassAttendanceFragment!!.isAdded){
                tClassAttendanceFragment?.onBackPressed()
                return
            }
        }catch (e : Exception){
            SMALog.e(e)
        }

        super.onBackPressed()
    }
}
