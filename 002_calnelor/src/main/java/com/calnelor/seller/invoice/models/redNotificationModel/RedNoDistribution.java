/*
 * Bundles a list of RedNotificationMainVO messages with an Integer operation code and, for sync, a
 * map from Long key to original Integer status. The accessors store and return the list and map by
 * reference, with no copying, defaults or checks, so each stays null until set.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

@ApiModel(description = "红字信息回填类")
public class RedNoDistribution {

    @ApiModelProperty(value = "操作类型",notes = "1 申请 2 同步 3 撤销")
    private Integer operationType;

    private List<RedNotificationMainVO> messages;

    /*
    * 原始状态
    * 只有类型为同步时才有用
    * */
    @ApiModelProperty(value = "原始状态",notes = "只有类型为同步时才有用")
    private Map<Long, Integer> originStatus;

    public Integer getOperationType() {
        return operationType;
    }

    public List<RedNotificationMainVO> getMessages() {
        return messages;
    }

    /**
     * The keys are Long, so originStatus.get(5) boxes the 5 to an Integer that never equals 5L and
     * returns null; look up with get(5L).
     */
    public Map<Long, Integer> getOriginStatus() {
        return originStatus;
    }

    public void setOperationType(final Integer operationType) {
        this.operationType = operationType;
    }

    public void setMessages(final List<RedNotificationMainVO> messages) {
        this.messages = messages;
    }

    public void setOriginStatus(final Map<Long, Integer> originStatus) {
        this.originStatus = originStatus;
    }
}
