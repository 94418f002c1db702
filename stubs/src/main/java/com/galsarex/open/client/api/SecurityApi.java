/*
 * Stand-in for the outside open-API client interface com.galsarex.open.client.api.SecurityApi (not on
 * Maven Central): gets an access token of the open platform for an app id and secret.
 */
package com.galsarex.open.client.api;

import com.galsarex.open.client.model.OpenApiResponse;
import feign.Param;
import feign.RequestLine;

public interface SecurityApi {
    @RequestLine("GET /api/security/token?appId={appId}&appSecret={appSecret}")
    OpenApiResponse getToken(@Param("appId") String appId, @Param("appSecret") String appSecret);
}
