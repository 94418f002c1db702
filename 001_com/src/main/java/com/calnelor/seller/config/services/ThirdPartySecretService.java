/*
 * Declares how third-party secret records are inserted and looked up by app id or code.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.ThirdPartyDto;

public interface ThirdPartySecretService {
    int insert(ThirdPartyDto dto);
    ThirdPartyDto getByAppId(String appId);

    ThirdPartyDto getByCode(String code);

}
