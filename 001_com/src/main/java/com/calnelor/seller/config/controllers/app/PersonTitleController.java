/*
 * Exposes POST endpoints that add or edit, query, delete and clear the default of person title
 * records, each taking a PersonTitleDto as the JSON body. Each endpoint checks the body and then
 * hands it, or fields from it, to ThirdPersonTitleService. The controller holds no state of its
 * own. A record's owner is identified by aliUserId or wxOpenId.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.PersonTitleDto;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.services.ThirdPersonTitleService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1Config
public class PersonTitleController extends BaseAppController {

    @Autowired
    private ThirdPersonTitleService thirdPersonTitleService;

    /**
     * 新增/编辑抬头信息
     */
    @PostMapping("/person/edit")
    public Response insertAndUpdate(@RequestBody PersonTitleDto personTitleDto){
        // A missing body is rejected before any field is read.
        if(personTitleDto == null){
            return Response.failed("参数不合法");
        }
        // Either identifier is enough. The request fails only when both are null or "", while
        // whitespace-only values pass this isEmpty check.
        if(StringUtils.isEmpty(personTitleDto.getAliUserId()) && StringUtils.isEmpty(personTitleDto.getWxOpenId())){
            return Response.failed("参数不合法");
        }
        // A null id means insert, and any non-null id means update of that record, so a client
        // must omit the id to create.
        if(personTitleDto.getId() == null){
            //新增
            thirdPersonTitleService.insertPerson(personTitleDto);
        }else{
            //编辑
            thirdPersonTitleService.updatePerson(personTitleDto);
        }
        return Response.ok("变更成功");
    }

    /**
     * 查询个人抬头信息
     */
    @PostMapping("/person/query")
    public Response query(@RequestBody PersonTitleDto personTitleDto){
        if(personTitleDto == null){
            return Response.failed("参数不合法");
        }
        // Same owner rule as in insertAndUpdate: at least one of aliUserId or wxOpenId must be
        // non-empty before the service query runs.
        if(StringUtils.isEmpty(personTitleDto.getAliUserId()) && StringUtils.isEmpty(personTitleDto.getWxOpenId())){
            return Response.failed("参数不合法");
        }
        List<PersonTitleDto> result = thirdPersonTitleService.query(personTitleDto);
        return Response.ok("查询成功", result);
    }

    /**
     * 删除抬头信息
     */
    @PostMapping("/person/delete")
    public Response delete(@RequestBody PersonTitleDto personTitleDto){
        // Deletion is keyed on id alone, and the owner identifiers are not checked here.
        if(personTitleDto == null || personTitleDto.getId() == null){
            return Response.failed("参数不合法");
        }
        thirdPersonTitleService.deletePerson(personTitleDto);
        return Response.ok("删除成功");
    }

    @PostMapping("/person/cancelDefault")
    public Response cancelDefaultByOpenIdOrUserId(@RequestBody PersonTitleDto personTitleDto){
        // isAllBlank also counts whitespace as missing, so aliUserId "  " with a null wxOpenId
        // fails here but would pass the isEmpty checks above. Both values, one possibly null, go
        // to the service unchanged.
        if(StringUtils.isAllBlank(personTitleDto.getAliUserId(), personTitleDto.getWxOpenId())){
            return Response.failed("参数不合法");
        }
        thirdPersonTitleService.cancelDefaultByOpenIdOrUserId(personTitleDto.getAliUserId(),personTitleDto.getWxOpenId());
        return Response.ok("操作成功");
    }
}
