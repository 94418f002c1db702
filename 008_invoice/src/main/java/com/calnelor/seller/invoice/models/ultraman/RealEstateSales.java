/*
 * Holds the text fields of one real-estate sale as a plain mutable bean, with Swagger labels from
 * the annotations and value-based equals, hashCode and toString over its ten own fields. It
 * declares its own sourceId and overrides the inherited sourceId getter and setter, so every
 * sourceId access on this type reads and writes this class's copy. The inherited sourceItemId is
 * still usable but takes no part in equality, hashing or printing. Objects are built empty and
 * filled by setters, or all at once through the full constructor. Nothing is validated, so any
 * field may be null or empty.
 */
package com.calnelor.seller.invoice.models.ultraman;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("不动产销售 props3")
public class RealEstateSales extends SpecialInvoiceAbstract {
    /**
     * This private sourceId shadows the parent's field of the same name; the overriding accessors
     * below make it the only copy this type uses.
     */
    @ApiModelProperty("来源ID")
    private String sourceId;
    @ApiModelProperty("不动产详细地址")
    private String realEstateAddress;
    @ApiModelProperty("不动产单元代码/网签合同备案编码")
    private String realEstateCode;
    @ApiModelProperty("土地增值税项目编号")
    private String landVatItemNo;
    /**
     * Both prices are kept as text exactly as supplied; this class does no parsing, rounding,
     * currency handling or range check.
     */
    @ApiModelProperty("核定计税价格")
    private String taxablePrice;
    @ApiModelProperty("实际成交含税金额")
    private String transactionPrice;
    /**
     * Any string is accepted here; the class enforces no fixed set of flag values.
     */
    @ApiModelProperty("跨地市标志")
    private String crossCitySign;
    @ApiModelProperty("不动产地址（省市区）")
    private String realEstatePlace;
    @ApiModelProperty("房屋产权证书/不动产权证号码")
    private String realEstateNo;
    @ApiModelProperty("面积单位")
    private String areaUnit;

    /**
     * The override makes callers that hold a SpecialInvoiceAbstract reference still receive this
     * class's field and not the parent's.
     */
    @Override
    public String getSourceId() {
        return sourceId;
    }

    public String getRealEstateAddress() {
        return realEstateAddress;
    }

    public String getRealEstateCode() {
        return realEstateCode;
    }

    public String getLandVatItemNo() {
        return landVatItemNo;
    }

    public String getTaxablePrice() {
        return taxablePrice;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    public String getCrossCitySign() {
        return crossCitySign;
    }

    public String getRealEstatePlace() {
        return realEstatePlace;
    }

    public String getRealEstateNo() {
        return realEstateNo;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    /**
     * Because of this override, setSourceId on this object never reaches the parent's field, which
     * stays untouched.
     */
    @Override
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setRealEstateAddress(String realEstateAddress) {
        this.realEstateAddress = realEstateAddress;
    }

    public void setRealEstateCode(String realEstateCode) {
        this.realEstateCode = realEstateCode;
    }

    public void setLandVatItemNo(String landVatItemNo) {
        this.landVatItemNo = landVatItemNo;
    }

    public void setTaxablePrice(String taxablePrice) {
        this.taxablePrice = taxablePrice;
    }

    public void setTransactionPrice(String transactionPrice) {
        this.transactionPrice = transactionPrice;
    }

    public void setCrossCitySign(String crossCitySign) {
        this.crossCitySign = crossCitySign;
    }

    public void setRealEstatePlace(String realEstatePlace) {
        this.realEstatePlace = realEstatePlace;
    }

    public void setRealEstateNo(String realEstateNo) {
        this.realEstateNo = realEstateNo;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    /**
     * Compares the ten own fields in declaration order and returns false at the first mismatch;
     * two nulls count as equal. The inherited sourceItemId is not compared, so two objects that
     * differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without throwing.
        if (!(o instanceof RealEstateSales)) return false;
        final RealEstateSales other = (RealEstateSales) o;
        // Asking the other side's canEqual keeps equality symmetric. A subclass that narrows
        // canEqual to its own type then refuses to equal a plain RealEstateSales from either
        // direction.
        if (!other.canEqual((Object) this)) return false;
        final Object this$sourceId = this.getSourceId();
        final Object other$sourceId = other.getSourceId();
        if (this$sourceId == null ? other$sourceId != null : !this$sourceId.equals(other$sourceId)) return false;
        final Object this$realEstateAddress = this.getRealEstateAddress();
        final Object other$realEstateAddress = other.getRealEstateAddress();
        if (this$realEstateAddress == null ? other$realEstateAddress != null : !this$realEstateAddress.equals(other$realEstateAddress))
            return false;
        final Object this$realEstateCode = this.getRealEstateCode();
        final Object other$realEstateCode = other.getRealEstateCode();
        if (this$realEstateCode == null ? other$realEstateCode != null : !this$realEstateCode.equals(other$realEstateCode))
            return false;
        final Object this$landVatItemNo = this.getLandVatItemNo();
        final Object other$landVatItemNo = other.getLandVatItemNo();
        if (this$landVatItemNo == null ? other$landVatItemNo != null : !this$landVatItemNo.equals(other$landVatItemNo))
            return false;
        final Object this$taxablePrice = this.getTaxablePrice();
        final Object other$taxablePrice = other.getTaxablePrice();
        if (this$taxablePrice == null ? other$taxablePrice != null : !this$taxablePrice.equals(other$taxablePrice))
            return false;
        final Object this$transactionPrice = this.getTransactionPrice();
        final Object other$transactionPrice = other.getTransactionPrice();
        if (this$transactionPrice == null ? other$transactionPrice != null : !this$transactionPrice.equals(other$transactionPrice))
            return false;
        final Object this$crossCitySign = this.getCrossCitySign();
        final Object other$crossCitySign = other.getCrossCitySign();
        if (this$crossCitySign == null ? other$crossCitySign != null : !this$crossCitySign.equals(other$crossCitySign))
            return false;
        final Object this$realEstatePlace = this.getRealEstatePlace();
        final Object other$realEstatePlace = other.getRealEstatePlace();
        if (this$realEstatePlace == null ? other$realEstatePlace != null : !this$realEstatePlace.equals(other$realEstatePlace))
            return false;
        final Object this$realEstateNo = this.getRealEstateNo();
        final Object other$realEstateNo = other.getRealEstateNo();
        if (this$realEstateNo == null ? other$realEstateNo != null : !this$realEstateNo.equals(other$realEstateNo))
            return false;
        final Object this$areaUnit = this.getAreaUnit();
        final Object other$areaUnit = other.getAreaUnit();
        if (this$areaUnit == null ? other$areaUnit != null : !this$areaUnit.equals(other$areaUnit)) return false;
        return true;
    }

    /**
     * This is the hook equals calls. It accepts this class and every subclass unless a subclass
     * overrides it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof RealEstateSales;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields as equals, so equal objects get equal hashes. Each step
        // multiplies by 59 and adds the field's hash, or 43 for a null field. For example, a null
        // sourceId takes result from 1 to 1*59+43 = 102, and a null address then gives 102*59+43 =
        // 6061. int overflow wraps silently, which hashing tolerates.
        final int PRIME = 59;
        int result = 1;
        final Object $sourceId = this.getSourceId();
        result = result * PRIME + ($sourceId == null ? 43 : $sourceId.hashCode());
        final Object $realEstateAddress = this.getRealEstateAddress();
        result = result * PRIME + ($realEstateAddress == null ? 43 : $realEstateAddress.hashCode());
        final Object $realEstateCode = this.getRealEstateCode();
        result = result * PRIME + ($realEstateCode == null ? 43 : $realEstateCode.hashCode());
        final Object $landVatItemNo = this.getLandVatItemNo();
        result = result * PRIME + ($landVatItemNo == null ? 43 : $landVatItemNo.hashCode());
        final Object $taxablePrice = this.getTaxablePrice();
        result = result * PRIME + ($taxablePrice == null ? 43 : $taxablePrice.hashCode());
        final Object $transactionPrice = this.getTransactionPrice();
        result = result * PRIME + ($transactionPrice == null ? 43 : $transactionPrice.hashCode());
        final Object $crossCitySign = this.getCrossCitySign();
        result = result * PRIME + ($crossCitySign == null ? 43 : $crossCitySign.hashCode());
        final Object $realEstatePlace = this.getRealEstatePlace();
        result = result * PRIME + ($realEstatePlace == null ? 43 : $realEstatePlace.hashCode());
        final Object $realEstateNo = this.getRealEstateNo();
        result = result * PRIME + ($realEstateNo == null ? 43 : $realEstateNo.hashCode());
        final Object $areaUnit = this.getAreaUnit();
        result = result * PRIME + ($areaUnit == null ? 43 : $areaUnit.hashCode());
        return result;
    }

    /**
     * Prints the ten own fields in declaration order; null values appear as the text null, and
     * sourceItemId is not shown.
     */
    public String toString() {
        return "RealEstateSales(sourceId=" + this.getSourceId() + ", realEstateAddress=" + this.getRealEstateAddress() + ", realEstateCode=" + this.getRealEstateCode() + ", landVatItemNo=" + this.getLandVatItemNo() + ", taxablePrice=" + this.getTaxablePrice() + ", transactionPrice=" + this.getTransactionPrice() + ", crossCitySign=" + this.getCrossCitySign() + ", realEstatePlace=" + this.getRealEstatePlace() + ", realEstateNo=" + this.getRealEstateNo() + ", areaUnit=" + this.getAreaUnit() + ")";
    }

    /**
     * Assigns the arguments in order without checks. All ten parameters are Strings, so swapped
     * arguments still compile; callers must keep this exact order.
     */
    public RealEstateSales(String sourceId, String realEstateAddress, String realEstateCode, String landVatItemNo, String taxablePrice, String transactionPrice, String crossCitySign, String realEstatePlace, String realEstateNo, String areaUnit) {
        this.sourceId = sourceId;
        this.realEstateAddress = realEstateAddress;
        this.realEstateCode = realEstateCode;
        this.landVatItemNo = landVatItemNo;
        this.taxablePrice = taxablePrice;
        this.transactionPrice = transactionPrice;
        this.crossCitySign = crossCitySign;
        this.realEstatePlace = realEstatePlace;
        this.realEstateNo = realEstateNo;
        this.areaUnit = areaUnit;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public RealEstateSales() {
    }
}
