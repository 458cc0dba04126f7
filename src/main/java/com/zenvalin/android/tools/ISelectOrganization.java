/*
 * Callback with two events: onNext receives a root pid string, and onCommplete receives the chosen
 * OrganizationListJson.
 */
package com.zenvalin.android.tools;

import com.zenvalin.android.entity.OrganizationListJson;

public interface ISelectOrganization {
    void onNext(String rootPid);
    void onCommplete(OrganizationListJson organizationListJson);
}
