/*
 * Declares create, update, soft-delete, default-clearing and filtered query operations for
 * personal invoice titles keyed by Alipay and WeChat user ids.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.PersonTitleDto;

import java.util.List;

public interface ThirdPersonTitleService {
    int insertPerson(PersonTitleDto dto);

    int updatePerson(PersonTitleDto dto);

    int deletePerson(PersonTitleDto dto);

    int cancelDefaultByOpenIdOrUserId(String aliUserId, String wxOpenId);

    List<PersonTitleDto> query(PersonTitleDto dto);
}
