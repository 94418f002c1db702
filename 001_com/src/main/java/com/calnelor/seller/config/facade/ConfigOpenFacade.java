package com.calnelor.seller.config.facade;

import com.calnelor.openapi.domain.entity.common.BatchQueryDTO;
import com.calnelor.seller.config.client.model.ConfigOpenAddRequest;
import com.calnelor.seller.config.client.model.ConfigOpenFullDto;
import com.calnelor.seller.config.client.model.ConfigOpenUpdateRequest;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;

/**
 * 系统设置 对外Facade
 */
public interface ConfigOpenFacade {

    /**
     * 新增 Config
     */
    Either<Tuple2<ErrorCodeEnum, String>, Long> addConfig(final ConfigOpenAddRequest request);


    /**
     * 更新 Config
     */
    Either<Tuple2<ErrorCodeEnum, String>, Long> updateConfig(ConfigOpenUpdateRequest request);

    /**
     * 批量查询
     */
    Either<Tuple2<ErrorCodeEnum, String>, Tuple2<Long, List<ConfigOpenFullDto>>> queryConfig(final BatchQueryDTO queryDTO) throws Exception;
}
