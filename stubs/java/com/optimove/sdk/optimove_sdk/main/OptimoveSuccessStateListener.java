/*
 * Stand-in for the Optimove SDK's callback: told once the SDK is configured.
 */
package com.optimove.sdk.optimove_sdk.main;

import com.optimove.sdk.optimove_sdk.main.constants.SdkRequiredPermission;

public interface OptimoveSuccessStateListener {
    void onConfigurationSucceed(SdkRequiredPermission... sdkRequiredPermissions);
}
