/*
 * Returns the third-party record for a given code, as looked up by the secret service, wrapped in
 * an ok Response.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.WebConfigApi;
import com.calnelor.seller.config.client.model.ThirdPartyDto;
import com.calnelor.seller.config.services.ThirdPartySecretService;
import com.calnelor.xplatframework.model.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestParam;

@MSApiV1SellerConfig
public class WebConfigController implements WebConfigApi {

    @Autowired
    private ThirdPartySecretService thirdPartySecretService;

    @Override
    public Response<ThirdPartyDto> getThirdByCode(@RequestParam("thirdCode") String thirdCode) {

        ThirdPartyDto partyDto = thirdPartySecretService.getByCode(thirdCode);

       // No check is made on the lookup result, so whatever getByCode returns is sent under the ok
       // status.
       return Response.ok("成功", partyDto);
    }
}
