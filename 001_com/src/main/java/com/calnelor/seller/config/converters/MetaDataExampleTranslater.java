/*
 * Translates a metadata query request into a CfgBusinessObjExample filter. A positive object id
 * alone decides the query; otherwise group id plus any of the optional filters supplied are joined
 * with AND.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;

import org.apache.commons.lang3.StringUtils;

public class MetaDataExampleTranslater {

    /**
     * The request must not be null, since its getters are called right away.
     */
    public static CfgBusinessObjExample createExampleByRequest(MsMataDataQueryRequest cfgBusinessObjRequest){
        CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
        Long groupId = cfgBusinessObjRequest.getGroupId();
        String objType = cfgBusinessObjRequest.getObjType();

        String objName = cfgBusinessObjRequest.getObjName();
        String objCode = cfgBusinessObjRequest.getObjCode();
        Integer status = cfgBusinessObjRequest.getObjStatus();
        Long objId = cfgBusinessObjRequest.getObjId();
        Integer objFlag = cfgBusinessObjRequest.getObjFlag();

        CfgBusinessObjExample.Criteria criteria = cfgBusinessObjExample.createCriteria();
        // A positive objId returns straight away with an id-only filter, ignoring group, type,
        // status, flag, name and code. A null, zero or negative id falls through to the group
        // filter.
        if(objId != null && objId > 0){
            criteria.andBusinessObjIdEqualTo(objId);
            cfgBusinessObjExample.clear();
            cfgBusinessObjExample.getOredCriteria().add(criteria);
            return cfgBusinessObjExample;
        }else{
            criteria.andGroupIdEqualTo(groupId);
        }
        // StringUtils.isEmpty skips both null and "", so an empty string adds no condition.
        if(!StringUtils.isEmpty(objType)){
            criteria.andObjTypeEqualTo(objType);
        }
        if(status != null){
            criteria.andObjStatusEqualTo(status);
        }
        if(objFlag != null){
            criteria.andObjFlagEqualTo(objFlag);
        }
        if(!StringUtils.isEmpty(objName)){
            // The name matches as a substring: "inv" becomes the pattern "%inv%".
            criteria.andObjNameLike("%"+objName+"%");
        }
        if(!StringUtils.isEmpty(objCode)){
            criteria.andObjCodeEqualTo(objCode);
        }
        // The example is cleared and this one criteria added back, the same step taken on the
        // id-only path.
        cfgBusinessObjExample.clear();
        cfgBusinessObjExample.getOredCriteria().add(criteria);
        return cfgBusinessObjExample;
    }
}
