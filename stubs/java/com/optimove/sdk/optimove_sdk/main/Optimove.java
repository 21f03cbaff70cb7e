/*
 * Stand-in for the Optimove SDK (a marketing service that no registry serves): only the members the
 * app calls. Configuring it succeeds at once, and success is reported to every registered listener,
 * also to one registered later. It keeps the user id and the screen visits it is given, in order,
 * and sends nothing anywhere.
 */
package com.optimove.sdk.optimove_sdk.main;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Optimove {

    private static Optimove instance;
    private static final List<OptimoveSuccessStateListener> listeners = new ArrayList<>();

    private final TenantInfo tenantInfo;
    private String userId;
    private final List<String> screenVisits = new ArrayList<>();

    private Optimove(TenantInfo tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    public static void configure(Context context, TenantInfo tenantInfo) {
        instance = new Optimove(tenantInfo);
        for (OptimoveSuccessStateListener listener : new ArrayList<>(listeners)) {
            listener.onConfigurationSucceed();
        }
    }

    /**
     * Null until configure has run.
     */
    public static Optimove getInstance() {
        return instance;
    }

    public static void registerSuccessStateListener(OptimoveSuccessStateListener listener) {
        listeners.add(listener);
        if (instance != null) {
            listener.onConfigurationSucceed();
        }
    }

    public static void unregisterSuccessStateListener(OptimoveSuccessStateListener listener) {
        listeners.remove(listener);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScreenVisit(Activity activity, String screenName) {
        screenVisits.add(screenName);
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getScreenVisits() {
        return screenVisits;
    }
}
