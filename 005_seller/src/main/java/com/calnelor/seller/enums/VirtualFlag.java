/*
 * Gives three virtual-flag states the int codes 0 to 2 and checks whether a raw int is one of
 * them.
 */
package com.calnelor.seller.enums;

public enum VirtualFlag {
    NO(0), YES_USING_STATUS(1), YES_NOT_USING_STATUS(2);
    private final int type;

    VirtualFlag(int type) {
        this.type = type;
    }


    public int value(){
        return type;
    }

    /**
     * isValid(1) is true, isValid(3) is false.
     */
    public static boolean isValid(int type){
        for(VirtualFlag splitType: VirtualFlag.values()){
            if (splitType.value() == type){
                return true;
            }
        }

        return false;
    }
}
