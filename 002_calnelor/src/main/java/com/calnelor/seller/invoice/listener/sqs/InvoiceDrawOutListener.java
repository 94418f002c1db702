/*
 * Consumes the phoenix-invoice-draw-out queue, whose body is a JSON array of InvoiceSummary. It
 * makes sure a user context is present on the thread, then calls DrawOutFacade.processDrawOut and
 * returns its result. Any exception returns false. The finally block clears the user context after
 * every message, whether processing succeeded or failed.
 */
package com.calnelor.seller.invoice.listener.sqs;

import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.seller.invoice.facade.DrawOutFacade;
import com.calnelor.seller.invoice.models.entity.InvoiceSummary;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;

@SQSListener(queueName = "phoenix-invoice-draw-out", attributeAll = true)
@Slf4j
public class InvoiceDrawOutListener extends BaseSQSListener {

    @Autowired
    private DrawOutFacade drawOutFacade;

    @Autowired
    private UserInfoHolder userInfoHolder;

    @Autowired
    public InvoiceDrawOutListener() {
    }

    @Override
    public boolean onMessage(String messageId, Map map, String messageBody) {
        try {
            log.info("抽取发票消息,messageId:{},body:{}", messageId, messageBody);
            List<InvoiceSummary> dtoList = JsonUtils.writeJsonToListObject(messageBody, InvoiceSummary.class);
            // setUserInfo runs after parsing, so a malformed body fails before any context is put
            // on the holder.
            setUserInfo();
            return drawOutFacade.processDrawOut(dtoList);
        } catch (Exception e) {
            log.error("抽取异常，messageId:{}", messageId, e);
            return false;
        }finally {
            // The context is cleared whenever one is available, including one that already existed
            // before this message, which setUserInfo did not replace.
            if(userInfoHolder.available()){
                userInfoHolder.clearContext();
            }
        }


    }

    /**
     * Puts a UserInfo carrying only the fixed group id 123456789 when the holder has none. An
     * existing context is left untouched.
     */
    private void setUserInfo(){
        if(userInfoHolder.get()==null){
            UserInfo info = new UserInfo();
            info.setGroupId(123456789L);
            userInfoHolder.put(info);
        }
    }

}
