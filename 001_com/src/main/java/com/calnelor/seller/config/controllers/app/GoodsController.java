/*
 * Exposes goods endpoints backed by GoodsFacade: one triggers a tax-plate goods sync, and the
 * other reports whether the goods module should be shown. Facade results arrive as an Either,
 * where a Left carries an error message that becomes a Fail response.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.SyncTaxPlateGoodsRequest;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.facade.GoodsFacade;
import com.calnelor.seller.config.models.MidGoodsData;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1Config
public class GoodsController {
    private final GoodsFacade goodsFacade;
    private final UserInfoHolder<UserInfo> userInfoHolder;

    public GoodsController(GoodsFacade goodsFacade, UserInfoHolder<UserInfo> userInfoHolder) {
        this.goodsFacade = goodsFacade;
        this.userInfoHolder = userInfoHolder;
    }

    @PostMapping("/goods/tax-plate/sync")
    public Response<Object> syncTaxPlateGoods(@RequestBody SyncTaxPlateGoodsRequest request) {
        final Either<String, String> eitherResult = goodsFacade.syncTaxPlateGoods(request);
        // A Left is returned as a failure with its string as the message and no data; a Right's
        // string becomes the success message.
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }

        return Response.from(Response.OK, eitherResult.get(), null);
    }

    @GetMapping("/goods/view-goods-module")
    public Response<Boolean> viewGoodsModule() {
        UserInfo userInfo = userInfoHolder.get();
        // Queries goods for the caller's group with the fixed arguments 1 and 5; only the integer
        // in the result tuple is used below, not the goods list.
        final Either<String, Tuple2<Integer, List<MidGoodsData>>> eitherResult = goodsFacade.queryGoods(userInfo.getGroupId(),1,5);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }

        final Tuple2<Integer, List<MidGoodsData>> tuple = eitherResult.get();

        // The data is true exactly when the tuple's integer is zero or negative; for example, 0
        // gives true and 3 gives false.
        return Response.from(Response.OK, "成功", tuple._1() <= 0);
    }
}
