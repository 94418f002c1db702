package com.calnelor.seller.config.facade;

import com.calnelor.seller.config.client.model.SyncTaxPlateGoodsRequest;
import com.calnelor.seller.config.models.MidGoodsData;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;

/**
 * 税盘商品信息
 */
public interface GoodsFacade {

    /***
     * 同步税盘商品信息
     */
    Either<String, String> syncTaxPlateGoods(SyncTaxPlateGoodsRequest request);

    /**
     * 查询商品信息
     */
    Either<String, Tuple2<Integer, List<MidGoodsData>>> queryGoods(Long groupId, Integer pageNo, Integer pageSize);

}
