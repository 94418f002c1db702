/*
 * Implements ConfigOpenApi by calling ConfigOpenFacade and turning its Either results into
 * ResponseV2 replies. A Left carries an ErrorCodeEnum plus detail text; this becomes the enum's
 * code and a message formatted from the enum description and the detail, with null data. A Right
 * becomes code "1" with the payload. Only queryConfig also catches exceptions, mapping them to
 * SALECF0301.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.openapi.domain.entity.common.BatchQueryDTO;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigOpenApi;
import com.calnelor.seller.config.client.model.ConfigOpenAddRequest;
import com.calnelor.seller.config.client.model.ConfigOpenFullDto;
import com.calnelor.seller.config.client.model.ConfigOpenUpdateRequest;
import com.calnelor.seller.config.client.model.PageList;
import com.calnelor.seller.config.client.model.ResponseV2;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.facade.ConfigOpenFacade;
import com.calnelor.seller.config.util.AssertUtil;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class ConfigOpenController implements ConfigOpenApi {
    private static final Logger log = LoggerFactory.getLogger(ConfigOpenController.class);

    private final ConfigOpenFacade configOpenFacade;

    /**
     * The facade is injected through the constructor and held in a final field.
     */
    public ConfigOpenController(final ConfigOpenFacade configOpenFacade) {
        this.configOpenFacade = configOpenFacade;
    }

    @Override
    public ResponseV2<String> addConfig(@RequestBody ConfigOpenAddRequest request) {
        // Right holds the id assigned to the new config.
        Either<Tuple2<ErrorCodeEnum,String>, Long> eitherResult = configOpenFacade.addConfig(request);
        if(eitherResult.isLeft()){
            Tuple2<ErrorCodeEnum,String> tuple = eitherResult.getLeft();
            // The code comes from the enum value. The message is its description formatted with
            // the detail string, and no data is returned.
            return new ResponseV2<>(tuple._1().getValue(), AssertUtil.formatMsg(tuple._1().getDescription(),tuple._2()),null,null);
        }else{
            // The id is returned as a string; for example, a Right of 42 gives data "42".
            return new ResponseV2<>("1","成功", String.valueOf(eitherResult.get()) ,null);
        }
    }

    @Override
    public ResponseV2<String> updateConfig(@RequestBody ConfigOpenUpdateRequest request) {
        // Same Left/Right mapping as addConfig, with Right holding the updated config's id.
        Either<Tuple2<ErrorCodeEnum,String>, Long> eitherResult = configOpenFacade.updateConfig(request);
        if(eitherResult.isLeft()){
            Tuple2<ErrorCodeEnum,String> tuple = eitherResult.getLeft();
            return new ResponseV2<>(tuple._1().getValue(), AssertUtil.formatMsg(tuple._1().getDescription(),tuple._2()),null,null);
        }else{
            return new ResponseV2<>("1","成功", String.valueOf(eitherResult.get()) ,null);
        }
    }

    @Override
    public ResponseV2<PageList<ConfigOpenFullDto>> queryConfig(@RequestBody BatchQueryDTO request) {
        try {
            // Right pairs the total count with the rows of the requested page.
            Either<Tuple2<ErrorCodeEnum,String>, Tuple2<Long,List<ConfigOpenFullDto>>> eitherResult = configOpenFacade.queryConfig(request);
            if(eitherResult.isLeft()){
                Tuple2<ErrorCodeEnum,String> tuple = eitherResult.getLeft();
                return new ResponseV2<>(tuple._1().getValue(), AssertUtil.formatMsg(tuple._1().getDescription(),tuple._2()),null,null);
            }else{
                Tuple2<Long,List<ConfigOpenFullDto>> tuple = eitherResult.get();
                // PageList takes the total first and the rows second, copied from the tuple in
                // that order.
                return new ResponseV2<>("1","成功", new PageList<>(tuple._1(),tuple._2()) ,null);
            }
        } catch (Exception e) {
            // Any exception from the facade is logged here; in addConfig and updateConfig it would
            // propagate to the caller instead.
            log.error("queryConfig.error:{}",e.getMessage(),e);
            return new ResponseV2<>(ErrorCodeEnum.SALECF0301.getValue(),AssertUtil.formatMsg(ErrorCodeEnum.SALECF0301.getDescription(),e.getMessage()),null,null);
        }
    }
}
