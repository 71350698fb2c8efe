/*
 * Base for book page fragments. onCreate copies the page object and the course identifiers from
 * the arguments into protected fields that subclasses read. The host wires in the completion
 * listener and the parent OMBookFragment through the setters, and showOverlayController forwards
 * to that parent.
 */
package com.galdavia.lms.base.fragment;

import android.os.Bundle;

import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.galdavia.lms.ombook.listener.ModuleCompletionListener;
import com.galdavia.util.SMALog;

/**
 * Base fragment for various ombook page fragments
 */
public abstract class OMBookPageBaseFragment extends BaseFragment {
    protected Ombookpage page;
    protected ModuleCompletionListener listener;
    protected OMBookFragment omBookFragment;
    protected int courseId, gradeId, omBookId, currentPosition;
    protected int subCourseId, omBookVersion;
    protected String courseTitle;
    protected int screenType;
    protected boolean isPackCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();//to get the arguments passed
        // Without arguments, every field keeps its Java default (null, 0, false), not the sentinel
        // defaults used below.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        page = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        courseId = bundle.getInt("KEY_COURSE_ID", -1);
        gradeId = bundle.getInt("KEY_GRADE_ID", -1);
        omBookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        // A missing key gives -1 or -2 depending on the field, so subclasses can tell "not passed"
        // from a real value.
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);
        omBookVersion = bundle.getInt("KEY_OMBOOK_VERSION", 0);
        currentPosition = bundle.getInt("KEY_CURRENT_POSITION", -2);
        screenType = bundle.getInt("KEY_SCREEN_TYPE", -2);
        courseTitle = bundle.getString("KEY_TITLE", "");
        isPackCourse = bundle.getBoolean("KEY_IS_PACK_COURSE", false);

        // A missing page is only logged; subclasses must still check page for null.
        if (page == null) {
            SMALog.e("invalid  page object");
        }
    }

    /**
     * Empty hook for subclasses that hold loading content.
     */
    public void stopLoading() {
    }

    public void setListener(ModuleCompletionListener listener) {
        this.listener = listener;
    }

    public void setOmBookFragment(OMBookFragment omBookFragment) {
        this.omBookFragment = omBookFragment;
    }

    public void showOverlayController() {
        // Does nothing until setOmBookFragment has been called.
        if (omBookFragment != null) {
            omBookFragment.showOverlayController();
        }
    }

}
