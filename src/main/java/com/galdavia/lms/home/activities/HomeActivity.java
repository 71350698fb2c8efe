/*
 * Hosts the bottom-tab home screen. initViews builds the tab bar from settings and creates one
 * fragment per tab. A select listener records tab ids on tabStack and calls switchTab, which shows
 * the fragment for the top id and hides the rest in one transaction; onBackPressed pops the stack
 * to walk back through earlier tabs. onCreate reads launch extras, opens a gamification dialog for
 * notification extras (as onNewIntent also does), starts AppStatusManager, whose onSettingSaved
 * callback may relaunch the screen, sets up the notification channel and arms a one-shot greeting
 * alarm.
 */
package com.galdavia.lms.home.activities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galdavia.lms.Notification.Broadcast.App;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.AssessmentListFragment;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CustomTabName;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.catalog.fragment.CatalogListFragment;
import com.galdavia.lms.gamification.GamificationDialog;
import com.galdavia.lms.gamification.fragments.ProfileFragment;
import com.galdavia.lms.gamification.listener.OnCloseListener;
import com.galdavia.lms.home.fragment.CoursesListFragment;
import com.galdavia.lms.home.listener.AppStatusListener;
import com.galdavia.lms.home.manager.AppStatusManager;
import com.galdavia.lms.settings.fragment.SettingFragment;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.api.UpdateNotificationAPI;
import com.galdavia.network.model.request.UpdateNotificationRequest;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Stack;

public class HomeActivity extends BaseActivity implements IPreferenceConstants, AppStatusListener {

  /**
   * Shared by the channel created in onCreate and the notifications built in scheduleNotification,
   * so the two must match; on Android O and later a notification whose channel does not exist is
   * not shown.
   */
  public static final String NOTIFICATION_CHANNEL_ID = "50001";
  /**
   * History of selected tab ids, with the tab on screen at the top; pushed by the tab listener in
   * initViews, popped in onBackPressed and read by switchTab.
   */
  Stack<Integer> tabStack = new Stack<>();
  private BottomBar bottomBar;
  private CoursesListFragment courseFragment;
  private AssessmentListFragment assesmentFragment;
  private ProfileFragment profileFragment;
  private SettingFragment settingFragment;
  /**
   * SCREEN_TYPE from the launch extras; setCatalogTab compares it with ScreenType.CATALOG.
   */
  private int type;
  private BottomBarTab tabHome;
  private BottomBarTab tabMyCourse;
  private BottomBarTab tabAssessment;
  private BottomBarTab tabProfile;
  private CatalogListFragment catalogListFragment;
  /**
   * KEY_IS_REFRESH from the launch extras, handed to courseFragment and to AppStatusManager.
   */
  private boolean refresh;
  private GamificationDialog gamificationDialog;
  private CoursesListFragment myCourseListFragment;
  /**
   * Decides whether onPrepareOptionsMenu adds the blog item; set from settings in initViews and
   * updated by onSettingSaved.
   */
  private boolean appBlogEnabled;

  /**
   * AlarmManager.INTERVAL_DAY, 86,400,000 ms; onCreate uses it as the delay of the greeting alarm.
   */
  final long intervalPeriod = AlarmManager.INTERVAL_DAY;

  public String TAG = "MainActivity";
  String token = "";
  boolean doubleBackToExitPressedOnce = false;
  private int appVersionCur;
  private static final String default_notification_channel_id = "default";
  AlarmManager mAlarmManager;


  @Override
  protected int getLayoutResource() {
    return R.layout.activity_home;
  }

  @Override
  protected void onPermissionGranted() {

  }

  @Override
  protected void requestAPICall() {

  }

  @Override
  protected void updateData() {

  }

  public String gettoken() {
    // The listener runs asynchronously when the Firebase task completes, so token and the TOKEN
    // preference are written later. The value returned is whatever token held when this method was
    // called.
    FirebaseInstanceId.getInstance().getInstanceId()
      .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
        @Override
        public void onComplete(Task<InstanceIdResult> task) {
          // A failed task leaves both the token field and the stored preference unchanged.
          if (!task.isSuccessful()) {
            return;
          }

          // Get new Instance ID token
          token = task.getResult().getToken();
          String msg = token;

          SMAPreference.setInPref("TOKEN", token);
        }
      });
    return token;
  }

  @Override
  protected void initViews() {

    setupToolBar(false);
    bottomBar = findViewById(R.id.bottomBar);
    bottomBar.setActiveTabColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
      // SettingManager must be initialised before getBottomBarTab and the tab titles below read
      // from it.
      SettingManager.getInstance().init();
    int bottomBarResId = getBottomBarTab();
    bottomBar.setItems(bottomBarResId);
    bottomBar.setActiveTabColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
    // A tab id missing from the chosen tab XML makes findViewById return null, which is why each
    // title is set only after a null check.
    tabHome = bottomBar.findViewById(R.id.tab_courses);
    tabMyCourse = bottomBar.findViewById(R.id.tab_my_course);
    tabAssessment = bottomBar.findViewById(R.id.tab_assesment);
    tabProfile = bottomBar.findViewById(R.id.tab_profile);
      if (tabHome != null) {
          tabHome.setTitle(SettingManager.getInstance().getTabName(CustomTabName.HOME));
      }
      if (tabMyCourse != null) {
          tabMyCourse.setTitle(SettingManager.getInstance().getTabName(CustomTabName.MY_COURSES));
      }
      if (tabAssessment != null) {
          tabAssessment.setTitle(SettingManager.getInstance().getTabName(CustomTabName.ASSESSMENTS));
      }
      if (tabProfile != null) {
          tabProfile.setTitle(SettingManager.getInstance().getTabName(CustomTabName.PROFILE));
      }
      setTitle(SettingManager.getInstance().getTabName(CustomTabName.HOME));
    appBlogEnabled = SettingManager.getInstance().isAppBlogEnabled();
    // Each tab fragment is created once and reused: switchTab adds it on the first visit and
    // afterwards only shows or hides it, so its state survives tab changes. courseFragment and
    // myCourseListFragment are two instances of the same class, distinguished by their title and
    // by the KEY_IS_LIST_SCREEN argument.
    courseFragment = CoursesListFragment.newInstance(getString(R.string.courses));
    courseFragment.setRefresh(refresh);
    settingFragment = new SettingFragment();
    profileFragment = ProfileFragment.Companion.newInstance();
    assesmentFragment = new AssessmentListFragment();
    catalogListFragment = new CatalogListFragment();
    myCourseListFragment =  CoursesListFragment.newInstance(getString(R.string.my_courses));
    // Pushes the selected id unless the stack holds more than one entry and already has that id on
    // top, which is the case when onBackPressed reselects the tab it uncovered. With a single
    // entry, any selection is pushed. The trailing true makes the listener also run for the
    // initially selected tab, so the stack starts with the default tab and its fragment is shown.
    bottomBar.setOnTabSelectListener(defaultTabId -> {
      boolean isFirst;
      if (tabStack.size() > 1 && tabStack.peek() == defaultTabId) {
        isFirst = false;
      } else {
        isFirst = true;
      }

      if (isFirst) {
        tabStack.push(defaultTabId);
      }

      switchTab();
    }, true);

  }

  /**
   * Picks the tab XML from two settings. Catalog enabled with the assessment tab hidden gives
   * bottombar_tabs_wdt_assessement; catalog alone gives bottombar_tabs_all; hidden assessment
   * alone gives bottombar_tabs_wdt_search_assessment; neither gives bottombar_tabs_wdt_search. The
   * combined check must come first, because each single-flag check would also match that case.
   */
  private int getBottomBarTab() {
    boolean appCourseCatalogEnabled = SettingManager.getInstance().isAppCourseCatalogEnabled();
    boolean hideBottomAssessmentTab = SettingManager.getInstance().hideBottomAssessmentTab();
    if (appCourseCatalogEnabled && hideBottomAssessmentTab)
      return R.xml.bottombar_tabs_wdt_assessement;
    if (appCourseCatalogEnabled)
       return R.xml.bottombar_tabs_all;
    if (hideBottomAssessmentTab)
      return R.xml.bottombar_tabs_wdt_search_assessment;

      return R.xml.bottombar_tabs_wdt_search;
  }

  private void switchTab() {
    // Falls back to the courses tab when the stack is empty.
    Integer fragId = R.id.tab_courses;
    if (tabStack != null && !tabStack.empty()) {
      fragId = tabStack.peek();
    }

    try {
      // Every case has the same shape: set the titles, show the target fragment if it is already
      // added or add it to fragmentContainer, hide every other added fragment, then commit once,
      // leaving only the target visible.
      switch (fragId) {
        case R.id.tab_courses:
          setTitle(SettingManager.getInstance().getTabName(CustomTabName.HOME));
          setSubTitle("");
          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
          if (courseFragment.isAdded()) {
            transaction.show(courseFragment);
            // Being already added means this is a return visit, so the list is refreshed and the
            // options menu rebuilt; a first add does neither.
            courseFragment.refreshList();
            supportInvalidateOptionsMenu();
          } else {
            transaction.add(R.id.fragmentContainer, courseFragment);
          }
          hideFragment(transaction, assesmentFragment);
          hideFragment(transaction, profileFragment);
          hideFragment(transaction, catalogListFragment);
          hideFragment(transaction, myCourseListFragment);
          transaction.commit();
          break;
          case R.id.tab_my_course:
              setTitle(SettingManager.getInstance().getTabName(CustomTabName.MY_COURSES));
              setSubTitle("");
              FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
              if (myCourseListFragment.isAdded()) {
                  ft.show(myCourseListFragment);
                  myCourseListFragment.refreshList();
                  supportInvalidateOptionsMenu();
              } else {
                  // The KEY_IS_LIST_SCREEN argument is what sets this instance apart from
                  // courseFragment, and it is attached only before the first add.
                  Bundle bundle = new Bundle();
                  bundle.putBoolean("KEY_IS_LIST_SCREEN",true);
                  myCourseListFragment.setArguments(bundle);
                  ft.add(R.id.fragmentContainer, myCourseListFragment);
              }
              hideFragment(ft, courseFragment);
              hideFragment(ft, profileFragment);
              hideFragment(ft, catalogListFragment);
              hideFragment(ft, assesmentFragment);
              ft.commit();
              break;
        case R.id.tab_assesment:
          setTitle(SettingManager.getInstance().getTabName(CustomTabName.ASSESSMENTS));
          setSubTitle(getString(R.string.all));
          FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
          if (assesmentFragment.isAdded()) {
            transaction1.show(assesmentFragment);
            supportInvalidateOptionsMenu();
          } else {
            transaction1.add(R.id.fragmentContainer, assesmentFragment);
          }
          hideFragment(transaction1, courseFragment);
          hideFragment(transaction1, profileFragment);
          hideFragment(transaction1, catalogListFragment);
            hideFragment(transaction1, myCourseListFragment);
          transaction1.commit();
          break;
        // The catalog title comes from a fixed string resource rather than from SettingManager tab
        // names.
        case R.id.tab_catalog:
          setTitle(getString(R.string.catalog));
          setSubTitle("");
          FragmentTransaction catalogTransaction = getSupportFragmentManager().beginTransaction();
          if (catalogListFragment.isAdded()) {
            catalogTransaction.show(catalogListFragment);
            supportInvalidateOptionsMenu();
          } else {
            catalogTransaction.add(R.id.fragmentContainer, catalogListFragment);
          }
          hideFragment(catalogTransaction, courseFragment);
          hideFragment(catalogTransaction, profileFragment);
          hideFragment(catalogTransaction, assesmentFragment);
          hideFragment(catalogTransaction, myCourseListFragment);
          catalogTransaction.commit();
          break;
        case R.id.tab_profile:
          // Opening the profile tab clears its badge dot.
          displayProfileDot(false);
          setTitle(SettingManager.getInstance().getTabName(CustomTabName.PROFILE));
          setSubTitle("");
          FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
          if (profileFragment.isAdded()) {
            transaction2.show(profileFragment);
            supportInvalidateOptionsMenu();
          } else {
            // The "profile" tag lets showHideGamification and refreshProfileCourse find this
            // fragment; until this tab has been opened once, they find nothing and do nothing.
            transaction2.add(R.id.fragmentContainer, profileFragment, "profile");
          }
          hideFragment(transaction2, courseFragment);
          hideFragment(transaction2, assesmentFragment);
          hideFragment(transaction2, catalogListFragment);
            hideFragment(transaction2, myCourseListFragment);
          transaction2.commit();
          break;
      }

    } catch(Exception e){
        // Any exception while switching is logged instead of propagating; titles set before the
        // failure stay as set.
        SMALog.e(e);
    }
  }

  /**
   * true shows a badge of 1 and sets KEY_REFRESH_PROFILE to true; false clears the badge and sets
   * KEY_DISPLAY_PROFILE_DOT to false.
   */
  public void displayProfileDot(boolean showDot) {
    if (showDot) {
      tabProfile.setBadgeCount(1);
      SMAAppPreference.setBooleanInPref("KEY_REFRESH_PROFILE", true);
    } else {
      tabProfile.setBadgeCount(0);
      SMAAppPreference.setBooleanInPref("KEY_DISPLAY_PROFILE_DOT", false);
    }
  }

  /**
   * Only fragments already in the manager are hidden; tabs never visited are skipped.
   */
  private void hideFragment(FragmentTransaction ft, Fragment fragment) {
    if (fragment != null && fragment.isAdded()) {
      ft.hide(fragment);
    }
  }

  @Override
  public void onBackPressed() {
    // With more than one entry, back pops the current tab and reselects the one below, which runs
    // the tab listener and then switchTab. With one entry or none, normal back handling runs.
    if (tabStack != null && tabStack.size() > 1) {

      tabStack.pop();
      if (tabStack != null && !tabStack.empty()) {
        Integer fragId = tabStack.peek();
        bottomBar.selectTabWithId(fragId);
      }
    } else
      super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SMALog.e("OnCreate Called");
    // SCREEN_TYPE and KEY_IS_REFRESH default to 0 and false when absent.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      type = bundle.getInt("SCREEN_TYPE");
      refresh = bundle.getBoolean("KEY_IS_REFRESH");
      // Extras from a tapped notification carry KEY_NOTIFICATION_TYPE; onNewIntent handles the
      // same case when the activity is already running.
      if (bundle.containsKey("KEY_NOTIFICATION_TYPE")) {
        displayGamificationDialog(bundle);
      }
    }

    gettoken();
    // This activity is the AppStatusListener, so saved settings come back through onSettingSaved.
    AppStatusManager appStatusManager = new AppStatusManager(this);
    appStatusManager.setmAppStatusListenner(refresh, this);
    appStatusManager.init();

    NotificationManager notificationManager =
      (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from Android O on, and the channel is created here before the greeting
    // alarm is armed. Before O there are no channels, so any shown notification with id 547 is
    // cancelled instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Recreate the channel so its settings are applied again
      String s = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) + "12";
      if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) != null) {
        notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
        NotificationChannel channelDest =
          new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.default_notification_channel), NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channelDest);
      } else {
        NotificationChannel channelDest =
          new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.default_notification_channel), NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channelDest);
      }
    } else
      notificationManager.cancel(547);
    // Arms a one-shot alarm one day after this call, not a repeating one; each onCreate arms it
    // again.
    scheduleNotification(this, intervalPeriod, 547);
  }

  @Override
  public void onSettingSaved(boolean mHardRefresh, boolean appCourseCatalogEnabled, boolean appBlogEnabled) {
    this.appBlogEnabled = appBlogEnabled;
    supportInvalidateOptionsMenu();
    // Relaunches home when the catalog setting disagrees with the current bar. Enabled with no
    // catalog tab gives a null lookup (true == true); disabled with the tab present gives false ==
    // false. When they agree, only the menu is refreshed.
    if (appCourseCatalogEnabled == (bottomBar.findViewById(R.id.tab_catalog) == null)) {
      ScreenLauncher.launchHomeActivity(this, mHardRefresh);
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Removing the item first keeps it from being added twice when the menu is invalidated
    // repeatedly.
    menu.removeItem(R.id.menu_blog);
    if (appBlogEnabled) {
      menu.add(Menu.NONE, R.id.menu_blog, Menu.NONE, R.string.blog);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_blog) {
      ScreenLauncher.launchBlogLisitngActivity(this);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

    /**
     * Has an effect only after the profile tab has added the tagged fragment.
     */
    public void showHideGamification(){
      Fragment fragment=getSupportFragmentManager().findFragmentByTag("profile");
      if(fragment instanceof ProfileFragment){
          ((ProfileFragment)fragment).displayGamificationViews();
      }
    }

  private Notification getNotification(String content) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, default_notification_channel_id);
    builder.setContentTitle(content);
    builder.setContentText((CharSequence) getString(R.string.greeting_text));
    builder.setSmallIcon(R.drawable.ic_launcher);
    builder.setAutoCancel(true);
    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
    return builder.build();
  }

  private void scheduleNotification(Notification notification, long delay) {
    String id = delay + "";
    Intent notificationIntent = new Intent(this, App.class);
    notificationIntent.putExtra(App.NOTIFICATION_ID, 547);
    notificationIntent.putExtra(App.NOTIFICATION, notification);
    notificationIntent.putExtra(App.CHANNEL, NOTIFICATION_CHANNEL_ID);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    long futureInMillis = SystemClock.elapsedRealtime() + delay;
    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    SMALog.e("on New intent called");
    if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("KEY_NOTIFICATION_TYPE")) {
      Bundle bundle = intent.getExtras();
      displayGamificationDialog(bundle);
    }
  }

  private void displayGamificationDialog(Bundle bundle) {

    try {
      // When "open" is true, notification_id must be a numeric string, for example "42" marks id
      // 42 as opened. A missing or non-numeric value throws, and the catch below then also skips
      // showing the dialog.
      if (bundle.getBoolean("open", false)) {
        this.mark_notifications(Integer.parseInt(bundle.getString("notification_id")));
      }

      // Dismisses an earlier dialog so a new notification replaces it instead of stacking on top.
      if (gamificationDialog != null && gamificationDialog.isShowing()) {
        gamificationDialog.dismiss();
      }
      String notificationType = bundle.getString("KEY_NOTIFICATION_TYPE");
      String notificationTitle = bundle.getString("KEY_NOTIFICATION_TITLE");
      String notificationBody = bundle.getString("KEY_NOTIFICATION_BODY");
      String notificationImage = bundle.getString("KEY_NOTIFICATION_IMAGE");
      // Closing the dialog selects the profile tab, which goes through the tab listener to
      // switchTab and clears the profile dot.
      OnCloseListener listener = () -> bottomBar.selectTabWithId(R.id.tab_profile);
      gamificationDialog =
        new GamificationDialog(this, notificationType, notificationTitle, notificationBody, notificationImage, listener);
      gamificationDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reports a single notification as opened. The user id comes from PREF_IS_USER_ID and becomes
   * "0" when unset; no listener is attached, so the response is not handled here.
   */
  private void mark_notifications(Integer notification_id) {

    ArrayList<Integer> ids = new ArrayList<>();
    ids.add(notification_id);
    UpdateNotificationRequest request = new UpdateNotificationRequest();
    request.setUpdate("opened");
    request.setDevice_type("ANDROID");
    request.setNotification_ids(ids);
    request.setUser_id(""+SMAPreference.getFromPref("PREF_IS_USER_ID", 0L));
    new UpdateNotificationAPI.Builder().setQuizRequest(request).setTag(this).setListener(null).build().execute();
  }

  /**
   * Builds the greeting notification on NOTIFICATION_CHANNEL_ID and hands it to the App broadcast
   * through an ELAPSED_REALTIME_WAKEUP alarm. The delay therefore counts time since boot,
   * including deep sleep, and the alarm wakes the device; for example, a delay of 86,400,000 fires
   * one day later.
   */
  public void scheduleNotification(Context context, long delay, int notificationId) {//delay is after how much time(in millis) from current time you want to schedule the notification
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
    builder.setContentTitle(context.getString(R.string.greeting_title));
    builder.setContentText((CharSequence) context.getString(R.string.greeting_text));
    builder.setAutoCancel(true);
    builder.setSmallIcon(R.drawable.ic_launcher);
    // The cast requires ic_launcher to load as a BitmapDrawable; any other drawable type throws
    // ClassCastException.
    builder.setLargeIcon(((BitmapDrawable) context.getResources()
      .getDrawable(R.drawable.ic_launcher)).getBitmap());
    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    builder.setContentIntent(PendingIntent.getActivity(context, notificationId, new Intent(context, App.class),
      PendingIntent.FLAG_CANCEL_CURRENT));

    Notification notification = builder.build();

    Intent notificationIntent = new Intent(context, App.class);
    notificationIntent.putExtra(App.NOTIFICATION_ID, notificationId);
    notificationIntent.putExtra(App.NOTIFICATION, notification);
    // notificationId serves as the request code, and FLAG_CANCEL_CURRENT cancels an earlier
    // matching PendingIntent. An alarm set by a previous call therefore no longer delivers, and
    // only the latest one stands.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    long futureInMillis = SystemClock.elapsedRealtime() + delay;
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
  }

  private void selectNextScreen() {
    appVersionCur = 7;
    if ((boolean) SMAPreference.getFromPref("PREF_IS_LOGIN", false)) {
      ScreenLauncher.launchHomeActivity(this, false);
    } else {
      ScreenLauncher.launchDomainActivity(this, false);
    }
  }

  public BottomBar getBottomBar() {
    return bottomBar;
  }

  public void setCatalogTab() {
    // Applies only to launches with SCREEN_TYPE CATALOG. It selects position 1, the second tab in
    // the loaded XML, so it depends on the tab order there rather than on a tab id.
    if (this.type == ScreenType.CATALOG.getType() && bottomBar != null) {
      bottomBar.selectTabAtPosition(1);
    }
  }

  /**
   * Like showHideGamification, this acts only once the tagged profile fragment exists.
   */
  public void refreshProfileCourse() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("profile");
    if (fragment instanceof ProfileFragment) {
      ((ProfileFragment) fragment).showCourseProgressViews();
    }
  }
}
