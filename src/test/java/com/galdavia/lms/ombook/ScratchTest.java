package com.galdavia.lms.ombook;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.db.Ombook;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    private void dump(AppHost host, String tag) {
        System.out.println("XX " + tag + " progress " + host.server.records("progress").split("\\}, \\{")[0]);
        for (Chaptertimespend c : SugarRecord.listAll(Chaptertimespend.class)) System.out.println("XX ts " + c);
        for (Ombook o : SugarRecord.listAll(Ombook.class)) System.out.println("XX ob id=" + o.getId() + " ombookid=" + o.getOmbookid() + " title=" + o.getTitle() + " last=" + o.getLast_access_chapter() + ":" + o.getLast_access_page() + " need=" + o.getNeedupload());
    }

    @Test
    public void scenario() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            dump(host, "open");
            Thread.sleep(3000);
            r.show("102");
            Thread.sleep(3000);
            r.show("103");
            Thread.sleep(2000);
            r.show("107");
            r.activity.onBackPressed();
            host.closeFinished();
            Thread.sleep(1500);
            host.settle();
            dump(host, "after back");
            com.galdavia.lms.db.Course course = SugarRecord.find(com.galdavia.lms.db.Course.class, "courseid = ?", "101").get(0);
            com.galdavia.lms.base.utils.ScreenLauncher.launchCourseDetail((com.galdavia.lms.base.activity.BaseActivity) host.current(), course);
            android.app.Activity a = host.settle();
            com.galdavia.lms.ombook.fragment.OMBookFragment f = Reader.find(a, com.galdavia.lms.ombook.fragment.OMBookFragment.class);
            java.lang.reflect.Field pf = com.galdavia.lms.ombook.fragment.OMBookFragment.class.getDeclaredField("pages");
            pf.setAccessible(true);
            System.out.println("XX reopened on " + ((java.util.List<com.galdavia.lms.db.Ombookpage>) pf.get(f)).get(f.getCurrentPageNumber()).getPid() + " same activity " + (a == r.activity));
            dump(host, "reopen");
            Thread.sleep(3000);
            a.onBackPressed();
            host.closeFinished();
            Thread.sleep(1500);
            host.settle();
            dump(host, "after second back");
        }
    }
}
