/*
 * Shows notification messages in a RecyclerView, one row per entry, in list order. Read state
 * comes from ids kept by SharedPreferencesManager. The adapter holds a copy of that id list and
 * styles each row as read or unread against it. It reloads the list only in the constructor and
 * after a row click. Clicking a row that has additional data reports it as read, opens its URL if
 * one is set, and rebinds every row.
 */
package be.sollenex.gaming1.ui.notifications.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.base.BaseActivity;
import be.sollenex.gaming1.model.notification.NotificationMessage;
import be.sollenex.gaming1.utils.BrowserUtils;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushUtils;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationViewHolder> {

    private BaseActivity mActivity;
    private ArrayList<NotificationMessage> mMessages;

    /**
     * Ids of notifications already read. It is filled in the constructor and reassigned only in
     * the click handler, never during binding.
     */
    private List<String> mReadNotifications = null;

    public NotificationsAdapter(BaseActivity activity, ArrayList<NotificationMessage> mMessages) {
        this.mActivity = activity;
        this.mMessages = mMessages;

        mReadNotifications = SharedPreferencesManager.getAlreadyReadNotificationIds(mActivity);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        NotificationMessage message = mMessages.get(position);

        // A null or empty title hides the title view and moves its gap onto the message as top
        // padding. The else branch resets that padding because the row may be recycled from an
        // untitled one.
        if (message.getTitle() == null || message.getTitle().equals("")) {
            holder.titleTextView.setVisibility(View.GONE);
            holder.messageTextView.setPadding(0, mActivity.getResources().getDimensionPixelOffset(R.dimen.margin_medium), 0, 0);
        } else {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(message.getTitle());
            holder.messageTextView.setPadding(0, 0, 0, 0);
        }

        holder.messageTextView.setText(message.getMessage());

        // Only the last row hides its separator: with 3 messages, position 2 meets 2 >= 2.
        if (position >= mMessages.size() - 1) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }

        // Stores the id as read as soon as the row is bound. The styling check below still tests
        // mReadNotifications, which this call does not reassign.
        SharedPreferencesManager.saveIdNotificationAsRead(mActivity, mMessages.get(holder.getAdapterPosition()).getId());

        if (mReadNotifications.contains(mMessages.get(holder.getAdapterPosition()).getId())) {
            holder.notReadView.setVisibility(View.GONE);
            // Both branches set the style because a recycled row keeps its last one. Deriving a
            // NORMAL face from the current one removes bold left over from an unread row.
            holder.messageTextView.setTypeface(Typeface.create(holder.messageTextView.getTypeface(), Typeface.NORMAL));
        } else {
            holder.notReadView.setVisibility(View.VISIBLE);
            holder.messageTextView.setTypeface(holder.messageTextView.getTypeface(), Typeface.BOLD);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without additional data ignore clicks.
                if (mMessages.get(holder.getAdapterPosition()).getAdditionnalData() != null) {
                    sendReadNotification(mMessages.get(holder.getAdapterPosition()));

                    String url = mMessages.get(holder.getAdapterPosition()).getAdditionnalData().getUrl();
                    if (url != null && !url.equals("")) {
                        BrowserUtils.startBrowserWithURL(mActivity, url);
                    }

                    // Reloads the read ids so that notifyDataSetChanged rebinds every row with its
                    // updated unread indicator.
                    mReadNotifications = SharedPreferencesManager.getAlreadyReadNotificationIds(mActivity);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_item, parent, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    private void sendReadNotification(NotificationMessage notification) {
        // Packs the read report as a key/value pair in the intent extras, naming the id field and
        // carrying this notification's id.
        Intent updateIntent = new Intent();
        updateIntent.putExtra("key", "messageRequestId");
        updateIntent.putExtra("value", notification.getId());

        SmartPushUtils.sendReadNotification(updateIntent);
    }
}
