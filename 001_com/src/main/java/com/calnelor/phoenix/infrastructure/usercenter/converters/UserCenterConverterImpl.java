/*
 * Maps a RestMultiScaleUserOrgDto into a new OrgDataForMultiScale by assigning orgId, parentIds,
 * orgType, taxNum, companyId and companyName one field at a time. It is a Spring component, so it
 * can be injected wherever UserCenterConverter is needed.
 */
package com.calnelor.phoenix.infrastructure.usercenter.converters;

import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForMultiScale;
import com.calnelor.phoenix.infrastructure.usercenter.model.RestMultiScaleUserOrgDto;

import org.springframework.stereotype.Component;

/**
 * userCenter 转换类
 *
 */
@Component
public class UserCenterConverterImpl implements UserCenterConverter {

    @Override
    public OrgDataForMultiScale toOrgDataForMultiScale(RestMultiScaleUserOrgDto dto) {
        // A null DTO maps to null rather than to an empty object.
        if (dto == null) {
            return null;
        }

        OrgDataForMultiScale orgDataForMultiScale = new OrgDataForMultiScale();

        orgDataForMultiScale.setOrgId(dto.getOrgId());
        orgDataForMultiScale.setParentIds(dto.getParentIds());
        orgDataForMultiScale.setOrgType(dto.getOrgType());
        orgDataForMultiScale.setTaxNum(dto.getTaxNum());
        orgDataForMultiScale.setCompanyId(dto.getCompanyId());
        orgDataForMultiScale.setCompanyName(dto.getCompanyName());
        return orgDataForMultiScale;
    }
}
