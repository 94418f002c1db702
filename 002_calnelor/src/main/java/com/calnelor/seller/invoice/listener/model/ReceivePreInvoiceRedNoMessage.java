/*
 * Carries the processing result for one pre-made invoice's red notification request: the invoice
 * id, a processing flag and remark, the notification number, a status code and message, and the
 * apply date. Bean validation, when a validator is run on it, requires only the id and the flag to
 * be present. Equality, hashing and the string form all use every one of the seven fields, and
 * each check allows nulls, so two messages are equal only when all seven values match.
 */
package com.calnelor.seller.invoice.listener.model;

import javax.validation.constraints.NotNull;

public class ReceivePreInvoiceRedNoMessage {

    /**
     * Required; the constraint takes effect only where a javax.validation validator checks the
     * object, since the setter itself accepts null.
     */
    @NotNull(message = "预制发票id不能为空")
    private Long pid;

    /**
     * Also required under bean validation; no range of allowed values is enforced here, so any
     * Integer passes.
     */
    @NotNull(message = "处理状态不能为空")
    private Integer processFlag;

    /**
     * The fields from here down have no constraint and may stay null after deserialization.
     */
    private String processRemark;

    private String redNotificationNo;

    private String statusCode;

    private String statusMsg;

    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String applyDate;

    public Long getPid() {
        return pid;
    }

    public Integer getProcessFlag() {
        return processFlag;
    }

    public String getProcessRemark() {
        return processRemark;
    }

    public String getRedNotificationNo() {
        return redNotificationNo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setPid(final Long pid) {
        this.pid = pid;
    }

    public void setProcessFlag(final Integer processFlag) {
        this.processFlag = processFlag;
    }

    public void setProcessRemark(final String processRemark) {
        this.processRemark = processRemark;
    }

    public void setRedNotificationNo(final String redNotificationNo) {
        this.redNotificationNo = redNotificationNo;
    }

    public void setStatusCode(final String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMsg(final String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setApplyDate(final String applyDate) {
        this.applyDate = applyDate;
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch, so the
     * later getters are not called once one pair differs.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReceivePreInvoiceRedNoMessage)) {
            return false;
        }
        final ReceivePreInvoiceRedNoMessage other = (ReceivePreInvoiceRedNoMessage) o;
        // Asking the other object whether it accepts this one keeps equals symmetric when a
        // subclass overrides canEqual to narrow the match.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$pid = this.getPid();
        final Object other$pid = other.getPid();
        // Each labeled block breaks out to the next field when both values are null or equal;
        // falling through to the return means exactly one is null or they differ.
        Label_0065:
        {
            if (this$pid == null) {
                if (other$pid == null) {
                    break Label_0065;
                }
            } else if (this$pid.equals(other$pid)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$processFlag = this.getProcessFlag();
        final Object other$processFlag = other.getProcessFlag();
        Label_0102:
        {
            if (this$processFlag == null) {
                if (other$processFlag == null) {
                    break Label_0102;
                }
            } else if (this$processFlag.equals(other$processFlag)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$processRemark = this.getProcessRemark();
        final Object other$processRemark = other.getProcessRemark();
        Label_0139:
        {
            if (this$processRemark == null) {
                if (other$processRemark == null) {
                    break Label_0139;
                }
            } else if (this$processRemark.equals(other$processRemark)) {
                break Label_0139;
            }
            return false;
        }
        final Object this$redNotificationNo = this.getRedNotificationNo();
        final Object other$redNotificationNo = other.getRedNotificationNo();
        Label_0176:
        {
            if (this$redNotificationNo == null) {
                if (other$redNotificationNo == null) {
                    break Label_0176;
                }
            } else if (this$redNotificationNo.equals(other$redNotificationNo)) {
                break Label_0176;
            }
            return false;
        }
        final Object this$statusCode = this.getStatusCode();
        final Object other$statusCode = other.getStatusCode();
        Label_0213:
        {
            if (this$statusCode == null) {
                if (other$statusCode == null) {
                    break Label_0213;
                }
            } else if (this$statusCode.equals(other$statusCode)) {
                break Label_0213;
            }
            return false;
        }
        final Object this$statusMsg = this.getStatusMsg();
        final Object other$statusMsg = other.getStatusMsg();
        Label_0250:
        {
            if (this$statusMsg == null) {
                if (other$statusMsg == null) {
                    break Label_0250;
                }
            } else if (this$statusMsg.equals(other$statusMsg)) {
                break Label_0250;
            }
            return false;
        }
        final Object this$applyDate = this.getApplyDate();
        final Object other$applyDate = other.getApplyDate();
        // The last field decides the result directly instead of breaking to a further check.
        if (this$applyDate == null) {
            if (other$applyDate == null) {
                return true;
            }
        } else if (this$applyDate.equals(other$applyDate)) {
            return true;
        }
        return false;
    }

    /**
     * Subclasses that add state override this so a base instance and a subclass instance never
     * compare equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ReceivePreInvoiceRedNoMessage;
    }

    @Override
    public int hashCode() {
        // PRIME is unused; the literal 59 below is the multiplier actually applied.
        final int PRIME = 59;
        int result = 1;
        final Object $pid = this.getPid();
        // Each step multiplies by 59 and adds the field's hash, or 43 for null; with pid and
        // processFlag both null, result goes 1 → 102 → 6061, and the int arithmetic wraps silently
        // on overflow.
        result = result * 59 + (($pid == null) ? 43 : $pid.hashCode());
        final Object $processFlag = this.getProcessFlag();
        result = result * 59 + (($processFlag == null) ? 43 : $processFlag.hashCode());
        final Object $processRemark = this.getProcessRemark();
        result = result * 59 + (($processRemark == null) ? 43 : $processRemark.hashCode());
        final Object $redNotificationNo = this.getRedNotificationNo();
        result = result * 59 + (($redNotificationNo == null) ? 43 : $redNotificationNo.hashCode());
        final Object $statusCode = this.getStatusCode();
        result = result * 59 + (($statusCode == null) ? 43 : $statusCode.hashCode());
        final Object $statusMsg = this.getStatusMsg();
        result = result * 59 + (($statusMsg == null) ? 43 : $statusMsg.hashCode());
        final Object $applyDate = this.getApplyDate();
        result = result * 59 + (($applyDate == null) ? 43 : $applyDate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null", so missing values show up in logs
        // rather than throwing.
        return "ReceivePreInvoiceRedNoMessage(pid=" + this.getPid() + ", processFlag=" + this.getProcessFlag() + ", processRemark=" + this.getProcessRemark() + ", redNotificationNo=" + this.getRedNotificationNo() + ", statusCode=" + this.getStatusCode() + ", statusMsg=" + this.getStatusMsg() + ", applyDate=" + this.getApplyDate() + ")";
    }
}
