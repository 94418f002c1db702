/*
 * Turns a metadata query request into a CfgBusinessObjExample with a single criteria group. A
 * positive object id on its own selects that object; otherwise the group id is matched, and type,
 * status, name and code filters are added only when the request supplies them.
 */
package com.calnelor.seller.config.translater;

import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;

import org.apache.commons.lang3.StringUtils;

public class MetaDataExampleTranslater {

    public static CfgBusinessObjExample createExampleByRequest(MsMataDataQueryRequest cfgBusinessObjRequest){

        CfgBusinessObjExample cfgBusinessObjExample;
        cfgBusinessObjExample = new CfgBusinessObjExample();

        Long groupId = cfgBusinessObjRequest.getGroupId();
        String objType = cfgBusinessObjRequest.getObjType();
        String objName = cfgBusinessObjRequest.getObjName();
        String objCode = cfgBusinessObjRequest.getObjCode();
        Integer status = cfgBusinessObjRequest.getObjStatus();
        Long objId = cfgBusinessObjRequest.getObjId();

        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();

        // A positive objId takes priority over every other field: objId 7 yields only
        // businessObjId = 7, and the group, type, status, name and code are ignored. clear()
        // resets the example before this criteria is added back as its only OR group.
        if (objId != null && objId > 0){
            criteria.andBusinessObjIdEqualTo(objId);
            cfgBusinessObjExample.clear();
            cfgBusinessObjExample.getOredCriteria().add(criteria);
            return cfgBusinessObjExample;
        }
        if(groupId == null || groupId == 0){
            groupId = cfgBusinessObjRequest.getGroupId();
        }
        // groupId is added on every path that gets this far, whatever its value, including 0.
        criteria.andGroupIdEqualTo(groupId);
        // StringUtils.isEmpty is true only for null or "", so a blank type such as " " still adds
        // a filter.
        if (!StringUtils.isEmpty(objType)){
            criteria.andObjTypeEqualTo(objType);
        }
        if (status != null){
            // Status is narrowed to a byte for the comparison, so only values from -128 to 127
            // compare as given.
            criteria.andObjStatusEqualTo(status.byteValue());
        }
        if (!StringUtils.isEmpty(objName)){
            // The name matches as a substring: objName "inv" becomes the LIKE pattern %inv%, and
            // any % or _ in the name keeps its wildcard meaning.
            criteria.andObjNameLike("%"+objName+"%");
        }
        if (!StringUtils.isEmpty(objCode)){
            criteria.andObjCodeEqualTo(objCode);
        }
        cfgBusinessObjExample.clear();
        cfgBusinessObjExample.getOredCriteria().add(criteria);
        return cfgBusinessObjExample;
    }
}
