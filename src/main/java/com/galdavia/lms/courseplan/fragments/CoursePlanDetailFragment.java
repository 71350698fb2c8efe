/*
 * Shows one course plan's HTML content in a WebView. onCreate reads the course, plan id, title and
 * subtitle from the arguments. initViews sets the toolbar text, computes the accent colour, shows
 * progress and starts CoursePlanDetailManager, which reports back through the listener callbacks.
 * onSuccess wraps the plan HTML in a styled page and loads it, while either error callback shows a
 * toast and hides the progress.
 */
package com.galdavia.lms.courseplan.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.courseplan.listener.CoursePlanDetailListener;
import com.galdavia.lms.courseplan.manger.CoursePlanDetailManager;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseplandetail;
import com.galdavia.util.SMALog;

public class CoursePlanDetailFragment extends BaseFragment implements CoursePlanDetailListener {

    private CoursePlanDetailManager manager;
    private String title, subtitle;
    private int coursePlanId;
    private Course course;

    private WebView webview;
    private String hexColor;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_default;
    }

    @Override
    protected void initViews(View view) {

        setTitle(title);
        setSubTitle(subtitle);

        webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Masking with 0xFFFFFF drops the alpha byte so the colour fits a six-digit CSS hex code;
        // for example, 0xFF3F51B5 becomes "#3F51B5".
        hexColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorAccent)));
        // Progress stays visible until a success or error callback hides it.
        showActivityProgress();


        manager = new CoursePlanDetailManager((BaseActivity) getActivity(), course, coursePlanId, this);
        manager.init(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: a null course and titles, and a plan
        // id of 0.
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }
        course = (Course) bundle.getSerializable("KEY_COURSE");
        coursePlanId = bundle.getInt("KEY_COURSE_PLAN_ID");
        title = bundle.getString("KEY_TITLE");
        subtitle = bundle.getString("KEY_SUB_TITLE");
    }

    @Override
    public void onError(String message) {
        // Callbacks can arrive after the fragment is detached, so returning early skips toasts and
        // view work when there is no activity.
        if (!isAdded()) return;
        showShortToast(message);
        hideActivityProgress();
    }

    @Override
    protected void updateData(Object object) {

    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public void onSuccess(Courseplandetail courseplandetail) {
        // A null detail or a detached fragment only logs, and the progress indicator is left as it
        // was.
        if (isAdded() && courseplandetail != null) {


            String strCourseplanHtml = courseplandetail.getCourse_plan_html();

            // The inline CSS tints hr and h2 with the accent colour and sets a fixed 1024-pixel
            // viewport width. The plan HTML is placed as-is inside a paragraph in the body.
            String pish = "<html><head><style>hr{margin:0px; height:1px;border:none;color:"
                    + hexColor
                    + ";background-color:" + hexColor + ";\"}" + "h2{margin:0px; height:1px;border:none;color:"
                    + hexColor
                    + ";\"}" + "</style><meta name=\"viewport\" content=\"width=1024, maximum-scale=1.0\">\n"

                    + "</head><body style='margin:10px'><p> " + strCourseplanHtml + "</p></body></html>";

            SMALog.e("  page object " + pish);
            webview.loadDataWithBaseURL("", pish, "text/html", "UTF-8", "");
            hideActivityProgress();



        } else {
            SMALog.d("invalid courseplandetail object " + courseplandetail);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        if (!isAdded()) return;
        showShortToast(volleyError);
        hideActivityProgress();
    }

    @Override
    public void onFilterNotFound() {

    }

}
