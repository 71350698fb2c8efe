package com.galdavia.lms.ombook;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.adaptor.OmbookPagerAdapter;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.orm.SugarRecord;

import java.lang.reflect.Field;
import java.util.List;

/** The student's OMBook reader of a course, driven the way a user does. */
class Reader {
    final AppHost host;
    final Activity activity;
    final OMBookFragment reader;

    /** Signs in as Asha and opens the course home (reader above the course tabs). */
    Reader(AppHost host, int courseId) {
        this.host = host;
        host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
        // get(0) throws if the course is not stored locally after login.
        Course course = SugarRecord.find(Course.class, "courseid = ?", String.valueOf(courseId)).get(0);
        ScreenLauncher.launchCourseDetail((BaseActivity) host.current(), course);
        activity = host.settle();
        reader = AppHost.fragment(activity, OMBookFragment.class);
    }

    /** The reader of the course home on top. */
    Reader(AppHost host) {
        // Uses whatever activity is on top, without signing in, so the course home must already be
        // showing.
        this.host = host;
        activity = host.current();
        reader = AppHost.fragment(activity, OMBookFragment.class);
    }

    @SuppressWarnings("unchecked")
    List<Ombookpage> pages() {
        // pages and adaptor are private fields of OMBookFragment, read by reflection. Renaming
        // either makes every helper here fail with an AssertionError.
        return (List<Ombookpage>) field("pages");
    }

    Ombookpage current() {
        // The current page number is used directly as an index into pages.
        return pages().get(reader.getCurrentPageNumber());
    }

    /** Swipes the reader to the page with this id (or the first of this page type) and returns its fragment. */
    OMBookPageBaseFragment show(String pid, int ptype) {
        List<Ombookpage> pages = pages();
        for (int i = 0; i < pages.size(); i++) {
            // A non-null pid matches by id and ptype is ignored. A null pid takes the first page
            // of that type.
            if (pid != null ? pid.equals(pages.get(i).getPid()) : pages.get(i).getPtype() == ptype) {
                ((ViewPager) reader.getView().findViewById(R.id.viewpager)).setCurrentItem(i);
                // Settling lets the pager create the page's fragment before the adapter is asked
                // for it.
                host.settle();
                return ((OmbookPagerAdapter) field("adaptor")).getFragment(i);
            }
        }
        throw new AssertionError("no page " + pid + "/" + ptype);
    }

    OMBookPageBaseFragment show(String pid) {
        // The 0 is never used, because pid decides the match.
        return show(pid, 0);
    }

    private Object field(String name) {
        try {
            Field f = OMBookFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(reader);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out on a phone-sized area, so that its rows are bound. */
    static RecyclerView layOut(RecyclerView list) {
        // Exact 1080 × 4000 px, so enough rows are laid out to be bound.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Clicks the row of a list at this position. */
    static void clickRow(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            // The message gives the row count, telling an empty or short list apart from a missing
            // adapter.
            throw new AssertionError("no row " + position + " of " + (list.getAdapter() == null ? "no adapter" : list.getAdapter().getItemCount() + " rows"));
        }
        row.itemView.performClick();
    }
}
