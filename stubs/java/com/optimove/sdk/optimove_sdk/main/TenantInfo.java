/*
 * Stand-in for the Optimove SDK's tenant settings: the configuration name and the tenant token.
 */
package com.optimove.sdk.optimove_sdk.main;

public class TenantInfo {

    private final String configName;
    private final String tenantToken;

    public TenantInfo(String configName, String tenantToken) {
        this.configName = configName;
        this.tenantToken = tenantToken;
    }
}
