/*
 * Shows a message from a JsonMessageManagement object as an AlertDialog on the current activity,
 * in a chosen language, with one button per data button of that language. Each createDialogMessage
 * variant posts launchDialogMessage to the current activity's UI thread. That method builds the
 * view, wires the buttons and stores the dialog in a field that click handlers dismiss. Web
 * buttons open their link in a browser. App buttons start an activity found by matching the link
 * against the package's declared activities, or through a deep-link map when one was supplied.
 * Outcomes go to the optional callback.
 */
package net.ralleria.cms_message_versioncontrol_library.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import easi.net.message_management.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ralleria.cms_message_versioncontrol_library.application.MessageApplication;
import net.ralleria.cms_message_versioncontrol_library.interfaces.MessageManagementCallback;
import net.ralleria.cms_message_versioncontrol_library.messagemanagement.MainMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.object.JsonLanguageMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.object.JsonMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.sharedpreferences.UtilsSharedPreferences;
import net.ralleria.cms_message_versioncontrol_library.util.Constants;
import net.ralleria.cms_message_versioncontrol_library.util.MessageManagementDebugger;
import net.ralleria.cms_message_versioncontrol_library.util.Methods;

public class DialogMessage {

    private static final String TAG = "DialoMessage";
    private JsonMessageManagement jmm;
    private AlertDialog alertDialog;
    /**
     * When null, app buttons are matched against the package's declared activities. When set, its
     * keys are matched against each button's full link, and its values name the classes to start.
     */
    private HashMap<String, String> relationForDeepLinking = null;
    /**
     * Optional, and every use checks it for null first.
     */
    private MessageManagementCallback messageManagementCallback = null;

    public DialogMessage(JsonMessageManagement jmm, MessageManagementCallback messageManagementCallback) {
        this.jmm = jmm;
        this.messageManagementCallback = messageManagementCallback;
    }

    public DialogMessage(JsonMessageManagement jmm, MessageManagementCallback messageManagementCallback, HashMap<String, String> relationForDeepLinking) {
        this.jmm = jmm;
        this.relationForDeepLinking = relationForDeepLinking;
        this.messageManagementCallback = messageManagementCallback;
    }

    /**
     * Posts the launch to the UI thread of the current activity. If no activity was registered
     * with MessageApplication, the call on it throws a NullPointerException before anything is
     * posted.
     */
    public void createDialogMessage(final String language, final boolean dialogIsCancelable) {
        Activity activity = MessageApplication.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launchDialogMessage(language, dialogIsCancelable);
            }
        });
    }

    /**
     * Takes the language from Methods.getLanguageOfDevice, and the cancelable flag is whatever is
     * passed.
     */
    public void createDialogMessage(boolean dialogIsCancelable) {
        String language_device = Methods.getLanguageOfDevice();
        createDialogMessage(language_device, dialogIsCancelable);
    }

    /**
     * Same as the two-argument form with cancelable fixed to true.
     */
    public void createDialogMessage(final String language) {
        Activity activity = MessageApplication.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launchDialogMessage(language, true);
            }
        });
    }

    /**
     * Uses the device language and a cancelable dialog.
     */
    public void createDialogMessage() {
        String language_device = Methods.getLanguageOfDevice();
        createDialogMessage(language_device, true);
    }


    /**
     * Does nothing when the message has no entry for the language. The chosen layout, custom or
     * default, must contain views with the ids txt_title, txt_message and linearbutton, since each
     * lookup result is used without a null check.
     */
    private void launchDialogMessage(String language, boolean dialogIsCancelable) {
        Log.e("TAG", "language: " + language);
        JsonLanguageMessageManagement messageManagement = jmm.getDataLanguage(language);
        if (messageManagement == null) {
            return;
        }
        LayoutInflater inflater = MessageApplication.getInstance().getCurrentActivity().getLayoutInflater();
        View view;
        if (MainMessageManagement.getInstance().getCustomDialogLayout() != null) {
            view = inflater.inflate(MainMessageManagement.getInstance().getCustomDialogLayout(), null);
        } else {
            view = inflater.inflate(R.layout.dialog_dynamic, null);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(MessageApplication.getInstance().getCurrentActivity());

        final TextView title = view.findViewById(R.id.txt_title);
        title.setText(messageManagement.getTitle());

        final TextView html_message = view.findViewById(R.id.txt_message);
        html_message.setText(messageManagement.getMessage());

        final LinearLayout linearButtons = view.findViewById(R.id.linearbutton);

        Log.d("DIALOGMESSAGE", "number of button = " + messageManagement.getDatabuttons().size());
        // Exactly two buttons go side by side. Any other count, including zero, one or three, is
        // stacked vertically.
        if (messageManagement.getDatabuttons().size() == 2)
            linearButtons.setOrientation(LinearLayout.HORIZONTAL);
        else
            linearButtons.setOrientation(LinearLayout.VERTICAL);

        // Buttons are added in the map's iteration order.
        for (Map.Entry<String, JsonLanguageMessageManagement.DataButton> entry : messageManagement.getDatabuttons().entrySet()) {
            final JsonLanguageMessageManagement.DataButton dataButton = entry.getValue();
            Button button = null;
            // A custom button layout is used only when its root view is a Button, and any other
            // root falls back to a plain Button.
            if (MainMessageManagement.getInstance().getCustomButtonLayout() != null) {
                View v = inflater.inflate(MainMessageManagement.getInstance().getCustomButtonLayout(), null);
                if (v instanceof Button) {
                    button = (Button) v;
                } else {
                    button = new Button(MessageApplication.getInstance().getCurrentActivity());
                }
            } else {
                button = new Button(MessageApplication.getInstance().getCurrentActivity());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // In the two-button horizontal row, equal weights of 1 split the width evenly between
            // the buttons.
            params.weight = 1.0f;
            button.setLayoutParams(params);

            button.setText(dataButton.getLabel());
            // Link types other than WEB and APP still get a button, but with no click listener.
            if (dataButton.getLinkType().equals(Constants.WEB)) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // addOneUserAction is called and success is reported even when no app can
                        // open the link, since openLinkInBrowser then does nothing. The dialog
                        // stays open after a web click.
                        UtilsSharedPreferences.addOneUserAction(jmm.getId());
                        openLinkInBrowser(dataButton.getLink());
                        if (messageManagementCallback != null)
                            messageManagementCallback.onMessageManagementSuccess(dataButton.getLink());
                    }
                });
            } else if (dataButton.getLinkType().equals(Constants.APP)) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks the lookup mode on each click from the map given at construction.
                        if (relationForDeepLinking == null) {
                            deepLinkBasedOnWebService(dataButton);
                        } else {
                            deepLinkBasedOnRelationForDeepLinking(dataButton);
                        }
                        // Success is reported whether or not an activity was started, and the
                        // lookup methods may already have reported failure first.
                        if (messageManagementCallback != null)
                            messageManagementCallback.onMessageManagementSuccess(dataButton.getLink());
                        // alertDialog was assigned before show, so it is set by the time a button
                        // can be clicked.
                        alertDialog.dismiss();
                    }
                });
            }
            linearButtons.addView(button);
        }

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCancelable(dialogIsCancelable);
        alertDialog.show();
    }


    /**
     * Silently skips when there is no current activity or when no installed app resolves the VIEW
     * intent.
     */
    private void openLinkInBrowser(String link) {
        Activity activity = MessageApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Compares the upper-cased button link with the upper-cased simple name of each activity
     * declared in the app's own package, and starts the first match. For example, link settings
     * matches net.app.ui.Settings but not net.app.ui.SettingsActivity.
     */
    public void deepLinkBasedOnWebService(JsonLanguageMessageManagement.DataButton dataButton) {
        Activity activity = MessageApplication.getInstance().getCurrentActivity();
        String package_name = activity.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activityInfo : packageInfo.activities) {
                try {
                    String button_activity = dataButton.getLink().toUpperCase();
                    String android_activity = activityInfo.name;
                    // lastIndexOf gives -1 for a name without a dot, so the +1 makes the whole
                    // name the simple name.
                    String android_activity_final = android_activity.substring(android_activity.lastIndexOf(".") + 1, android_activity.length()).toUpperCase();
                    // A FORCECLOSEAPP link takes this branch for every activity, so nothing is
                    // started and addOneUserAction is never called.
                    if (button_activity.equals(Constants.FORCECLOSEAPP)) {
                        MessageManagementDebugger.d(TAG, "force to close by button <" + button_activity + ">");
                        continue;
                    }
                    if (android_activity_final.equals(button_activity)) {
                        // addOneUserAction runs only when a matching activity is found.
                        UtilsSharedPreferences.addOneUserAction(jmm.getId());
                        Class<?> clas = Class.forName(activityInfo.name);
                        Intent myIntent = new Intent(MessageApplication.getInstance().getCurrentActivity().getApplication(), clas);
                        MessageApplication.getInstance().getCurrentActivity().startActivity(myIntent);
                        break;
                    }
                } catch (ClassNotFoundException e) {
                    // A missing class reports failure with the short link, and the loop moves on
                    // to the next activity.
                    if (messageManagementCallback != null)
                        messageManagementCallback.onMessageManagementFailed(dataButton.getLink());
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package lookup failing reports failure with the short link.
            if (messageManagementCallback != null)
                messageManagementCallback.onMessageManagementFailed(dataButton.getLink());
            e.printStackTrace();
        }
    }

    /**
     * Matches the button's full link, not its short link, against each map key ignoring case. It
     * loads the class named by the value relative to the app's package, so package p with value
     * ui.Home gives class p.ui.Home.
     */
    public void deepLinkBasedOnRelationForDeepLinking(JsonLanguageMessageManagement.DataButton dataButton) {
        String package_name = MessageApplication.getInstance().getCurrentActivity().getPackageName();
        Iterator it = relationForDeepLinking.entrySet().iterator();
        while (it.hasNext()) {
            HashMap.Entry pair = (HashMap.Entry) it.next();
            Log.d("ESEL", pair.getKey() + " = " + pair.getValue());
            try {

                String button_activity = dataButton.getFullLink().toUpperCase();
                String relation_deep_link_key_upper = ((String) pair.getKey()).toUpperCase();
                String className = (String) pair.getValue();

                // As in the other lookup, a FORCECLOSEAPP link skips every entry.
                if (button_activity.equals(Constants.FORCECLOSEAPP)) {
                    MessageManagementDebugger.d(TAG, "force to close by button <" + button_activity + ">");
                    continue;
                }

                // If two keys differ only in case, the one the HashMap yields first wins, because
                // of the break below.
                if (button_activity.equals(relation_deep_link_key_upper)) {
                    UtilsSharedPreferences.addOneUserAction(jmm.getId());
                    Class<?> clas = Class.forName(package_name + "." + className);
                    Intent myIntent = new Intent(MessageApplication.getInstance().getCurrentActivity().getApplication(), clas);
                    MessageApplication.getInstance().getCurrentActivity().startActivity(myIntent);
                    break;
                }

            } catch (ClassNotFoundException e) {
                // A missing class reports failure with the short link and dismisses the dialog
                // here, and the loop then continues with the remaining entries.
                e.printStackTrace();
                if (messageManagementCallback != null)
                    messageManagementCallback.onMessageManagementFailed(dataButton.getLink());
                alertDialog.dismiss();
            }
        }
    }
}
