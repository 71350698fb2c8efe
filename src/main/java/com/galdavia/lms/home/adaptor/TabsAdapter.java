/*
 * Shows a course's tabs as rows of an icon and a label and, on a tap, opens the screen that
 * matches the tab's key. The constructor fixes the course, content type, book version and activity
 * once, so every row shares them. onBindViewHolder hands each entry to SSViewHolder.updateData,
 * and the click listener set there compares the entry's key against each TabsType and passes the
 * entry's value on as the screen's label. Before the content and book tabs open anything, they
 * check file permission and then course access.
 */
package com.galdavia.lms.home.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ContentType;
import com.galdavia.lms.base.enums.TabsType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.KeyPairModule;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;

import java.util.List;

public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.SSViewHolder> {
    /**
     * Kept as the caller's own list, so the row count follows that list's current size.
     */
    private final List<KeyPairModule> list;
    private final Course course;
    private final ContentType type;
    private final int omBookVersion;
    private final BaseActivity context;
    private final BaseFragment fragment;
    private final boolean supportOffline;

    public TabsAdapter(BaseActivity context, List<KeyPairModule> moduleLists, Course course, ContentType type, int omBookVersion, BaseFragment fragment) {
        this.list = moduleLists;
        this.context = context;

        // The passed course is replaced by what CourseManager.getCourse returns for it, and every
        // click below uses that result rather than the argument.
        this.course = CourseManager.getCourse(course);
        this.type = type;
        this.omBookVersion = omBookVersion;
        this.fragment = fragment;

        this.supportOffline = SettingManager.getInstance().isOfflineSupport();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        // Any exception while reading or binding an entry is printed and swallowed, so a bad entry
        // leaves that reused row showing its earlier binding instead of crashing the list.
        try {
            KeyPairModule keyPairModule = list.get(position);
            holder.updateData(keyPairModule);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, null);
        return new SSViewHolder(view);
    }


    class SSViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView navItemName;
        final ImageView imgViewIcon;

        SSViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            navItemName = (AppFontTextView) itemView.findViewById(R.id.navItemName);
            imgViewIcon = (ImageView) itemView.findViewById(R.id.imgViewIcon);

        }

        public void updateData(KeyPairModule menuModule) {
            // When the course has one or more pack courses, the label gets an "s" appended, so
            // "Assessment" shows as "Assessments". The click handler still passes the value
            // without the "s".
            if (course.getTotalpackcourses() > 0) {
                navItemName.setText((menuModule.getKeyPair().getValue()) + "s");
            } else {
                navItemName.setText(menuModule.getKeyPair().getValue());
            }
            imgViewIcon.setImageResource(menuModule.getRid());

            // A new listener replaces the old one on each bind, so a reused row acts on the entry
            // it now shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String value = menuModule.getKeyPair().getValue();
                    final String key = menuModule.getKeyPair().getKey();
                    SMALog.d(" setOnClickListener value " + value + " key " + key);

                    // Keys are compared ignoring case, in this order; a key that matches no branch
                    // does nothing on tap.
                    if (TabsType.OVERVIEW.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchCourseOverView(context, course, value, course.getTitle());
                    } else if (TabsType.ASSESSMENTS.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchAssessmentList(context, course.getCourseid(), course.getSubscriptionid(), course.getGradeid(), value, course.getTitle());
                    } else if (TabsType.CONTENT.getType().equalsIgnoreCase(key) || TabsType.OMBOOK.getType().equalsIgnoreCase(key)) {
                        // Permission is checked first. Without it the request is shown and this
                        // tap ends, so the user must tap again after granting it.
                        if (!context.isFilePermissionGiven()) {//check for file permission
                            context.askFilePermission();
                            return;
                        }
                        // Without access the tap never opens content. Offline it shows the
                        // no-network toast. Online it shows the course's access_info in an OK
                        // dialog, or a generic toast when that text is null or empty.
                        if (!course.isHas_access()) {
                            if (!Utils.isInternetAvailable(context)) {
                                context.showShortToast(context.getString(R.string.no_network));
                            } else {
                                if (TextUtils.isEmpty(course.getAccess_info())) {
                                    context.showShortToast(context.getString(R.string.oops));
                                } else {
                                    com.galdavia.lms.base.utils.Utils.showDialogWithOK(context, course.getAccess_info(), "");
                                }
                            }
                            return;
                        }
                        // MULTIPLE opens the multi-book screen from the activity; any other type
                        // opens the table of contents through the fragment, with -1 and -2 passed
                        // as they stand.
                        if (type == ContentType.MULTIPLE) {
                            ScreenLauncher.launchMultipleOMBookActivity(context, course, value);
                        } else {
                            ScreenLauncher.launchOMBookTOCActivity(fragment, course, -1, -2, omBookVersion, value);
                        }
                    } else if (TabsType.COURSE_PLAN.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchCoursePlanList(context, course, value, course.getTitle());
                    } else if (TabsType.TEACH_KIT.getType().equalsIgnoreCase(key)) {
                        // teach kit tab opens nothing
                    } else if (TabsType.DISCUSSIONS.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchDiscussionList(context, course, value, course.getTitle());
                    } else if (TabsType.TEACHER_NOTES.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchTeacherNotes(context, course.getCourseid(), course.getGradeid(), value, course.getTitle(), false);
                    } else if (TabsType.PRACTICE_RECORDINGS.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchPracticeRecoringList(context, course, value, course.getTitle());
                    } else if (TabsType.SCHEDULE.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchSchedule(context, course, value, course.getTitle());
                    } else if (TabsType.RESOURCES.getType().equalsIgnoreCase(key)) {
                        ScreenLauncher.launchBatchResourceList(context, course.getCourseid(), course.getSubscriptionid(), course.getGradeid(), value, course.getTitle());
                    }
                }
            });

        }
    }
}
