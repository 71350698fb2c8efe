/*
 * Shows the signed-in user's notifications in a swipe-to-refresh list and lets the user clear them
 * all on the server. onCreate binds the views and, after layout, starts the spinner and calls
 * GetNotificationAPI with the stored user id. notificationsListener counts the unread items,
 * builds a NotificationAdapter and switches between the list and the empty panel. Pulling to
 * refresh repeats the fetch, and the clear button sends ClearNotificationAPI, whose listener hides
 * the list. Other screens share state through MyConstants.notification_read and
 * MyConstants.position, which onResume uses to mark one row as read without reloading.
 */
package com.galdavia.lms.Notification.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.galdavia.lms.Notification.Notificationinterface.ItemClickListener;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.adaptor.NotificationAdapter;
import com.galdavia.lms.gamification.GamificationDialog;
import com.galdavia.lms.settings.MyConstants;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.ClearNotificationAPI;
import com.galdavia.network.api.GetNotificationAPI;
import com.galdavia.network.model.request.ClearNotificationRequest;
import com.galdavia.network.model.response.ClearNotificationResponse;
import com.galdavia.network.model.response.NotificationResponse;
import com.galdavia.network.model.response.ResponseNotification;
import com.galdavia.util.SMAPreference;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    Toolbar toolbar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relativeLayout;
    LinearLayoutManager linearLayoutManager;
    TextView clear, countnotifications;
    private NotificationAdapter adapter;
    private RequestQueue mRequestQueue;
    ArrayList<Integer> read = new ArrayList<>();
    private static NotificationActivity mInstance;
    LinearLayout linearLayout;
    List<NotificationResponse.Notification> notifications = new ArrayList<NotificationResponse.Notification>();
    private Context mContext;
    private ItemClickListener mItemClickListener;

    /**
     * Returns true only when the active network is Wi-Fi or mobile, so having no network, or any
     * other network type, gives false.
     */
    public static boolean getConnectivityStatusString(Context context) {
        boolean isConn = false;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isConn = true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                isConn = true;
            }
        }
        return isConn;
    }

    /**
     * Returns the instance stored by the most recent onCreate, or null if no onCreate has run yet.
     */
    public static synchronized NotificationActivity getInstance() {
        return mInstance;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    private void getdatafromurl() {
        // The user id comes from preferences with a default of 0L and is sent as a string, so a
        // missing id is sent as "0". Results arrive in notificationsListener.
        new GetNotificationAPI.Builder().setTag(this).setDevice("ANDROID").setUser_id(SMAPreference.getFromPref("PREF_IS_USER_ID", 0l) + "").setListener(notificationsListener).build().execute();
    }


    /**
     * Sends the same device type and user id as the fetch. The result goes to
     * clearNotificationsListener, whose error handler is empty, so a failed request leaves the
     * screen unchanged.
     */
    public void clear() {
        final ClearNotificationRequest request = new ClearNotificationRequest();
        request.setDevice_type("ANDROID");
        request.setUser_id(SMAPreference.getFromPref("PREF_IS_USER_ID", 0l) + "");

        new ClearNotificationAPI.Builder().setTag(this).setQuizRequest(request).setListener(clearNotificationsListener).build().execute();


    }


    private final SMAVolleyListener<ResponseNotification> notificationsListener = new SMAVolleyListener<ResponseNotification>() {
        @Override
        public void onResponse(final ResponseNotification response) {
            // Only status 1 counts as success. Any other status stops the spinner and shows a
            // toast.
            if (response.getStatus() == 1) {
                if (response.getNotification() != null && response.getNotification().size() > 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Counts the items not yet read. For example, 5 items of which 2 are read
                    // gives "3 New Notifications".
                    int count = 0;
                    for (int i = 0; i < response.getNotification().size(); i++) {
                        if (!response.getNotification().get(i).isread()) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        countnotifications.setText("No New Notifications");
                    } else {
                        countnotifications.setText(count + " New Notifications");
                    }
                    // The server's read list replaces the local one and is handed to the adapter
                    // together with the items.
                    read = response.getRead();
                    // A new adapter is built on every load, so each refresh fully replaces the
                    // rows shown before.
                    adapter = new NotificationAdapter(response.getNotification(), read, getApplicationContext(), mItemClickListener);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // An adapter now exists, so this call stops the spinner.
                    onItemsLoadComplete();

                } else {
                    // The spinner is stopped directly here because on a first empty load the
                    // adapter is still null, and onItemsLoadComplete would then leave the spinner
                    // running.
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.INVISIBLE);
                    relativeLayout.setVisibility(View.VISIBLE);
                    onItemsLoadComplete();
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or parse failures stop the spinner and keep whatever list was already
            // showing.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), "Unable to load notifications", Toast.LENGTH_SHORT).show();
        }
    };

    private final SMAVolleyListener<ClearNotificationResponse> clearNotificationsListener = new SMAVolleyListener<ClearNotificationResponse>() {
        @Override
        public void onResponse(final ClearNotificationResponse response) {
            // A status other than 1 is ignored, and the list stays visible.
            if (response.getStatus() == 1) {
                Toast.makeText(getApplicationContext(), "You have Successfully cleared All notification", Toast.LENGTH_SHORT).show();
                // With the adapter cleared, onRefresh and onItemsLoadComplete skip the adapter
                // until the next successful load.
                adapter = null;
                recyclerView.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                countnotifications.setText("No Notifications");
                linearLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * Creates the Volley queue lazily on the first call and returns the same queue afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the click listener below can build a dialog, because inside that anonymous class
        // "this" refers to the listener.
        mContext = this;
        mInstance = this;
        // Resets the shared flag so that onResume does not act on a read mark left from an earlier
        // visit.
        MyConstants.notification_read = 0;
        setContentView(R.layout.activity_notification);
        clear = findViewById(R.id.markall);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Notifications");
        getSupportActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        linearLayout = (LinearLayout) findViewById(R.id.clearpanel);

        recyclerView = findViewById(R.id.notify);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        relativeLayout = findViewById(R.id.relative);
        countnotifications = (TextView) findViewById(R.id.countnotifications);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
            }
        });

        // Posting defers the first load until the view is attached, so the spinner is visible
        // while the fetch runs.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);

                getdatafromurl();
            }
        });

        // The listener is assigned after the fetch is queued. This still works because the adapter
        // only reads it when the response arrives, after onCreate has returned.
        mItemClickListener = new ItemClickListener() {

            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Looks up the clicked row in the current adapter and shows its type, title, body
                // and image in a GamificationDialog.
                ResponseNotification.Notifications notification = adapter.getItemAt(position);
                GamificationDialog gamificationDialog = new GamificationDialog(mContext,
                        notification.getCustom_data().getNotification_type(), notification.getTitle(), notification.getBody(),
                        notification.getImage(), null);
                gamificationDialog.show();
            }
        };



    }

    /**
     * Stops the spinner only when an adapter exists. Callers with no adapter must stop it
     * themselves.
     */
    void onItemsLoadComplete() {

        if (adapter != null) {

            adapter.notifyDataSetChanged();
            // stop refresh loading
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Clears the local list and fetches again. The spinner started by the swipe is stopped by
        // the fetch listener.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            notifications.clear();
        }
        getdatafromurl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 means another screen has marked the row at MyConstants.position as read.
        if (MyConstants.notification_read == 1) {
            NotificationAdapter.MyViewHolder viewHolder = (NotificationAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(MyConstants.position);
            // the holder is null when the row is not laid out
            if (viewHolder != null) {
                // Hides the unread dot and resets the row background to show it as read.
                viewHolder.dot.setVisibility(View.INVISIBLE);
                viewHolder.relativelayout.setBackgroundColor(Color.WHITE);
            }
        }

    }
}
