/*
 * Stand-in for the Optimove SDK's permissions that a configuration may still lack; the stand-in
 * needs none.
 */
package com.optimove.sdk.optimove_sdk.main.constants;

public enum SdkRequiredPermission {
}
