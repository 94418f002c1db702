/*
 * Works out a summary push status from counts of failed and successful items; INVALID, RED and
 * REJECTED keep fixed codes but getStatus never returns them.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 发票回调发票管家的状态 是一个推送的总结状态
 */
public enum InvoiceCallBackFpgjStatusEnum {
    INVALID(1, "作废"),
    RED(2, "红冲"),
    ALLSUCCESS(3, "全部成功"),
    ALLFAILED(4, "全部失败"),
    PARTIALSUCCESS(5, "部分成功"),
    REJECTED(6, "驳回"),
    ;
   /**
    * Worked cases: (0, 5) gives ALLSUCCESS and (3, 0) gives ALLFAILED. (2, 3) gives
    * PARTIALSUCCESS, and so does (0, 0), because it passes neither check.
    */
   public static InvoiceCallBackFpgjStatusEnum getStatus(int failNumber, int successNumber){
       if (failNumber == 0){
           if (successNumber > 0){
               return ALLSUCCESS;
           }
       }

       if (successNumber == 0){
           if (failNumber > 0){
               return ALLFAILED;
           }
       }

       return PARTIALSUCCESS;
   }



    public final int code;
    public final String massage;

    InvoiceCallBackFpgjStatusEnum(final int code, final String massage) {
        this.code = code;
        this.massage = massage;
    }


}
