/*
 * Looks up national tax codes through MidPlateFormService. It either returns the first match
 * directly or wraps the whole match list in a response. The two response-returning methods share
 * getNationalTaxCodeBy, which picks a group id and hands it to a lambda that supplies either the
 * goods tax number or the code name.
 */
package com.calnelor.seller.config.facade;

import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;
import com.calnelor.seller.config.services.MidPlateFormService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class TaxNationalCodeFacadeImpl implements TaxNationalCodeFacade {

    private static final Logger log = LoggerFactory.getLogger(TaxNationalCodeFacadeImpl.class);

    private final MidPlateFormService midPlateFormService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    public TaxNationalCodeFacadeImpl(final MidPlateFormService midPlateFormService,
                                     final UserInfoHolder<UserInfo> userInfoHolder) {
        this.midPlateFormService = midPlateFormService;
        this.userInfoHolder = userInfoHolder;
    }

    @Override
    public TaxNationalCode getNationalTaxCode(final String goodsTaxNo) {
        // A code shorter than 18 characters, e.g. one of 17, returns null without a remote call; a
        // null code skips this check and goes on to the service.
        if (goodsTaxNo != null && goodsTaxNo.length() < 18) {
            return null;
        }
        // This path always passes the fixed group id "123456" rather than the user's, and keeps
        // only the first entry of the list.
        List<TaxNationalCode> nationalTaxCode = midPlateFormService.getNationalTaxCode(goodsTaxNo, "123456", null);
        if (CollectionUtils.isEmpty(nationalTaxCode)) {
            return null;
        }
        return nationalTaxCode.get(0);
    }

    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(final String taxCodeName) {
        return getNationalTaxCodeBy(r -> midPlateFormService.getNationalTaxCode(null, r, taxCodeName));
    }

    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(final String goodTaxNo) {
        return getNationalTaxCodeBy(r -> midPlateFormService.getNationalTaxCode(goodTaxNo, r, null));
    }

    private TaxNationalCodeResponse getNationalTaxCodeBy(final Function<String, List<TaxNationalCode>> getNationalTaxCode) {
        UserInfo userInfo = userInfoHolder.get();
        // Without a current user the fixed "123456" is used; otherwise the user's group id is
        // turned into a String with String.valueOf.
        String groupId = "123456";
        if (userInfo != null) {
            groupId = String.valueOf(userInfo.getGroupId());
        }
        // The response is always marked OK with the same fixed message, whatever the lookup
        // returns, including an empty or null list.
        TaxNationalCodeResponse response = new TaxNationalCodeResponse();
        response.setCode(TaxNationalCodeResponse.OK);
        response.setMessage("\u67e5\u8be2\u6210\u529f");
        List<TaxNationalCode> nationalTaxCode = getNationalTaxCode.apply(groupId);
        response.setResult(nationalTaxCode);
        return response;
    }
}
