/*
 * Copies business-object fields between the stored entity and the client bean, field by field and
 * with no null defaults. The inbound direction also stamps the updating user and time from the
 * caller's user info.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetaDataObjTranslater {
    private static final Logger logger = LoggerFactory.getLogger(MetaDataObjTranslater.class);
    /**
     * The source must not be null. Audit fields on the entity are not carried over to the bean.
     */
    public static MsBusinessObjBean convertFromConfigEntity(CfgBusinessObjEntity source) {
        MsBusinessObjBean target = new MsBusinessObjBean();
        target.setBusinessObjId(source.getBusinessObjId());
        target.setObjCode(source.getObjCode());
        target.setObjName(source.getObjName());
        target.setObjDesc(source.getObjDesc());
        target.setObjType(source.getObjType());
        target.setGroupId(source.getGroupId());
        target.setObjFlag(source.getObjFlag());
        target.setChannel(source.getChannel());
        return target;
    }

    /**
     * Neither source nor userInfo may be null, since both are read without checks.
     */
    public static CfgBusinessObjEntity convertFromMsBusinessObjBean(MsBusinessObjBean source, MsCommonUserInfo userInfo) {
        CfgBusinessObjEntity target = new CfgBusinessObjEntity();
        target.setBusinessObjId(source.getBusinessObjId());
        target.setObjCode(source.getObjCode());
        target.setObjName(source.getObjName());
        target.setObjDesc(source.getObjDesc());
        target.setObjType(source.getObjType());
        target.setGroupId(source.getGroupId());
        target.setUpdateUser(userInfo.getUserId());
        // The caller's group id overwrites the bean's group id set above. The log line then
        // records both values for comparison.
        target.setGroupId(userInfo.getGroupId());
        // Update time is the moment of conversion, not a value taken from the bean.
        target.setUpdateTime(new Date());
        target.setObjFlag(source.getObjFlag());
        target.setChannel(source.getChannel());
        logger.info("MsBusinessObjBean groupId=====:{}, userInfo groupId=====:{}",source.getGroupId(),userInfo.getGroupId());
        return target;
    }
}
