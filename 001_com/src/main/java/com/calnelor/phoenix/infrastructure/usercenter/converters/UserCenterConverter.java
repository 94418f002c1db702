package com.calnelor.phoenix.infrastructure.usercenter.converters;

import com.calnelor.phoenix.infrastructure.usercenter.model.OrgDataForMultiScale;
import com.calnelor.phoenix.infrastructure.usercenter.model.RestMultiScaleUserOrgDto;
import com.calnelor.seller.config.converters.GlobalConfig;

import org.mapstruct.Mapper;

/**
 * 转换类
 */
@Mapper(config = GlobalConfig.class)
public interface UserCenterConverter {

    /**
     * 将rest中的数据转换成OrgDataForMultiScale
     *
     * @param dto dto
     * @return 转换后的数据
     */
    OrgDataForMultiScale toOrgDataForMultiScale(RestMultiScaleUserOrgDto dto);
}
