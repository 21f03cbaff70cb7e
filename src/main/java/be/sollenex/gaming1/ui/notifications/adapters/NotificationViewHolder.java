/*
 * Holds the four child views of one notification row. They are looked up once, when the row is
 * created, so NotificationsAdapter can rebind recycled rows through these public fields instead of
 * searching the view tree again.
 */
package be.sollenex.gaming1.ui.notifications.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import be.sollenex.gaming1.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public AppCompatTextView titleTextView;
    public AppCompatTextView messageTextView;
    public View notReadView;
    public View separator;

    public NotificationViewHolder(View itemView) {
        super(itemView);

        titleTextView = itemView.findViewById(R.id.notifications_list_item_title);
        messageTextView = itemView.findViewById(R.id.notifications_list_item_message);
        notReadView = itemView.findViewById(R.id.notifications_list_item_unread_indicator);
        separator = itemView.findViewById(R.id.notifications_list_item_separator);
    }
}
