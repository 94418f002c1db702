/*
 * Stores and looks up third-party secret records through ThirdPartySecretService. One POST
 * endpoint inserts a ThirdPartyDto, and two GET endpoints fetch one record by appId or by
 * third-party code. The lookups reject an empty parameter before calling the service, and each
 * service result is wrapped in a success Response.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.ThirdPartyDto;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.services.ThirdPartySecretService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@APIV1Config
public class ThirdPartySecretController extends BaseAppController {

    @Autowired
    private ThirdPartySecretService thirdPartySecretService;

    /**
     * 新增
     * @param thirdPartyDto 包含密钥，appId，项目类型
     */
    @PostMapping("/secret/add")
    public Response insertSecret(@RequestBody ThirdPartyDto thirdPartyDto){
        // The body goes to the service without checks here, and success is reported once insert
        // returns.
        thirdPartySecretService.insert(thirdPartyDto);
        return Response.ok("新增成功");
    }

    @GetMapping("/secret/queryByAppId")
    public Response getSecretByAppId(@RequestParam("appId")String appId){
        // Commons-lang isEmpty rejects only null and "", so a whitespace appId still reaches the
        // service.
        if(StringUtils.isEmpty(appId)){
            return Response.failed("appId不能为空");
        }
        ThirdPartyDto thirdPartyDto = thirdPartySecretService.getByAppId(appId);
        // The service result is wrapped as-is, with no check for a missing record.
        return Response.ok("查询成功", thirdPartyDto);
    }

    @GetMapping("/secret/queryByCode")
    public Response getSecretByCode(@RequestParam("thirdPartyCode")String thirdPartyCode){
        if(StringUtils.isEmpty(thirdPartyCode)){
            return Response.failed("项目代码不能为空");
        }
        // Same pattern as getSecretByAppId, keyed on the third-party code.
        ThirdPartyDto thirdPartyDto = thirdPartySecretService.getByCode(thirdPartyCode);
        return Response.ok("查询成功", thirdPartyDto);
    }

}
