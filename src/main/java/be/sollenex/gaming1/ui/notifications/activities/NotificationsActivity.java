/*
 * Shows a list of notification messages passed in through the launching intent. onCreate binds the
 * views and configures the RecyclerView, then reads the parcelable list stored under
 * Constants.KEY_NOTIFICATION_MESSAGES. A non-empty list is shown through NotificationsAdapter and
 * ends the loading state. A missing key or an empty list hides the recycler and shows the empty
 * placeholder.
 */
package be.sollenex.gaming1.ui.notifications.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.base.BaseActivity;
import be.sollenex.gaming1.model.notification.NotificationMessage;
import be.sollenex.gaming1.ui.notifications.adapters.NotificationsAdapter;
import be.sollenex.gaming1.utils.Constants;
import be.sollenex.gaming1.utils.OptimoveScreensManager;

import java.util.ArrayList;

public class NotificationsActivity extends BaseActivity {
    private AppCompatImageView mBackArrow;
    private AppCompatTextView mEmptyNotificationsPlaceHolder;
    private RecyclerView mRecycler;

    private NotificationsAdapter mAdapter;
    private ArrayList<NotificationMessage> mNotificationMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        OptimoveScreensManager.getInstance().reportScreenVisit(this, "Notifications");

        getViewReferences();
        setupUI();

        // Each step of the chain is checked, so a launch without extras falls back to the
        // placeholder instead of throwing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(Constants.KEY_NOTIFICATION_MESSAGES)) {
            mNotificationMessages = getIntent().getExtras().getParcelableArrayList(Constants.KEY_NOTIFICATION_MESSAGES);
            setupAdapter();
        } else {
            showNoMessages();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackScreen(Constants.Analytics.NOTIFICATIONS);
    }

    @Override
    public void getViewReferences() {
        super.getViewReferences();

        mBackArrow = findViewById(R.id.notifications_back_arrow);
        mRecycler = findViewById(R.id.notifications_recycler);
        mEmptyNotificationsPlaceHolder = findViewById(R.id.notifications_empty_placeholder);
    }

    private void setupUI() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Tells RecyclerView that changes to its items do not change the recycler's own size, so
        // it can skip a full relayout on updates.
        mRecycler.setHasFixedSize(true);

        mBackArrow.setOnClickListener(view -> onBackPressed());
    }

    private void setupAdapter() {
        if (mNotificationMessages.size() > 0) {
            mRecycler.setVisibility(View.VISIBLE);
            // The adapter is created only once; later calls just notify it, which relies on
            // mNotificationMessages still being the list the adapter was built with.
            if (mAdapter == null) {
                mAdapter = new NotificationsAdapter(this, mNotificationMessages);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            mRecycler.setAdapter(mAdapter);

            // Ends the loading state held by BaseActivity once there is content to show.
            setLoading(false);
        } else {
            showNoMessages();
        }
    }

    private void showNoMessages() {
        // The placeholder is made visible only here; on the other paths its visibility is whatever
        // the layout sets.
        mRecycler.setVisibility(View.GONE);
        mEmptyNotificationsPlaceHolder.setVisibility(View.VISIBLE);
    }

}
