/*
 * Describes one skin as Gson reads it from JSON, mostly as nullable Integer and String fields, and
 * turns pairs of those fields into display values. Each percentage method works the same way: it
 * returns zero when either input is null or the numerator is zero, and otherwise multiplies by 100
 * and divides by the paired total at two decimals, rounding toward zero. requiredUpgradeTime
 * instead returns upTime minus mintTime, floored at zero. The boolean helpers read status, isMain
 * and rarity. The class is marked deprecated, and SkinListBeanNew carries a smaller set of fields
 * with string ids.
 */
package com.sylero.wallet.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

@Deprecated
public class SkinListBean {

    @SerializedName("belong")
    private Integer belong;
    @SerializedName("durability")
    private Integer durability;
    @SerializedName("durable")
    private Integer durable;
    @SerializedName("efficiency")
    private Integer efficiency;
    @SerializedName("endurance")
    private Integer endurance;
    @SerializedName("id")
    private Integer id;
    @SerializedName("isMain")
    private Integer isMain;
    @SerializedName("level")
    private Integer level;
    @SerializedName("luck")
    private Integer luck;
    @SerializedName("maxLevel")
    private Integer maxLevel;
    /**
     * Paired with upTime as elapsed against required time: it is subtracted from upTime in
     * requiredUpgradeTime and divided by upTime in upgradePercentage and timePercentage.
     */
    @SerializedName("mintTime")
    private Integer mintTime;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("quality")
    private Integer quality;
    @SerializedName("rarity")
    private String rarity;
    /**
     * Unlike the other numeric fields this is a primitive int, so it reads 0 when the JSON lacks
     * it. getStatus and setStatus box and unbox it as Integer.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("tokenId")
    private String tokenId;
    /**
     * Numeric text that tokenLimitPercentage parses as the numerator over tokenLimit.
     */
    @SerializedName("tokenLeft")
    private String tokenLeft;
    @SerializedName("tokenLimit")
    private String tokenLimit;
    @SerializedName("upTime")
    private Integer upTime;
    /** 1 while this skin is the one in use on the keyboard. */
    @SerializedName("used")
    private Integer used;
    /** The skin id that a refresh_skinListBean event names. */
    @SerializedName("skin_id")
    private Integer skin_id;

    public Integer getBelong() {
        return belong;
    }

    public void setBelong(Integer belong) {
        this.belong = belong;
    }

    public Integer getDurability() {
        return durability;
    }

    public void setDurability(Integer durability) {
        this.durability = durability;
    }

    public Integer getDurable() {
        return durable;
    }

    public void setDurable(Integer durable) {
        this.durable = durable;
    }

    public Integer getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(Integer efficiency) {
        this.efficiency = efficiency;
    }

    public Integer getEndurance() {
        return endurance;
    }

    public void setEndurance(Integer endurance) {
        this.endurance = endurance;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsMain() {
        return isMain;
    }

    public void setIsMain(Integer isMain) {
        this.isMain = isMain;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getLuck() {
        return luck;
    }

    public void setLuck(Integer luck) {
        this.luck = luck;
    }

    public Integer getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(Integer maxLevel) {
        this.maxLevel = maxLevel;
    }

    public Integer getMintTime() {
        return mintTime;
    }

    public void setMintTime(Integer mintTime) {
        this.mintTime = mintTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public String getRarity() {
        return rarity;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer integer) {
        this.status = integer;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenLeft() {
        return tokenLeft;
    }

    public void setTokenLeft(String tokenLeft) {
        this.tokenLeft = tokenLeft;
    }

    public String getTokenLimit() {
        return tokenLimit;
    }

    public void setTokenLimit(String tokenLimit) {
        this.tokenLimit = tokenLimit;
    }

    public Integer getUpTime() {
        return upTime;
    }
    /**
     * Time still needed to reach upTime. A null on either side gives zero, and a mintTime past
     * upTime is clamped to zero, so for upTime 10 a mintTime of 14 gives 0 while a mintTime of 4
     * gives 6.
     */
    public BigDecimal requiredUpgradeTime() {
        if (mintTime == null || upTime == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal result = new BigDecimal(upTime).subtract(new BigDecimal(mintTime));
        if (result.compareTo(BigDecimal.ZERO) < 0) {
            return BigDecimal.ZERO;
        } else {
            return result;
        }
    }

    public void setUpTime(Integer upTime) {
        this.upTime = upTime;
    }

    public Integer getUsed() {
        return used;
    }

    public void setUsed(Integer used) {
        this.used = used;
    }

    public Integer getSkin_id() {
        return skin_id;
    }

    public void setSkin_id(Integer skin_id) {
        this.skin_id = skin_id;
    }
    /**
     * Level as a share of maxLevel; level 3 of maxLevel 8 gives 300 / 8 = 37.50.
     */
    public BigDecimal levelPercentage(){
        if (level == null || maxLevel == null){
            return BigDecimal.ZERO;
        }
        // A level of 0 returns zero before the division is reached.
        if (level==0){
            return BigDecimal.ZERO;
        }
        return new BigDecimal(level).multiply(new BigDecimal(100)).divide(new BigDecimal(maxLevel), 2, RoundingMode.DOWN);

    }

    /**
     * Share of upTime already reached by mintTime; mintTime 7 of upTime 9 gives 700 / 9 = 77.77
     * after rounding down.
     */
    public BigDecimal upgradePercentage(){
        if (mintTime == null || upTime == null){
            return BigDecimal.ZERO;
        }
        if (mintTime==0){
            return BigDecimal.ZERO;
        }
        return new BigDecimal(mintTime).multiply(new BigDecimal(100)).divide(new BigDecimal(upTime), 2, RoundingMode.DOWN);

    }

    /**
     * Remaining durability against durable as the total; durability 45 of durable 60 gives 4500 /
     * 60 = 75.00.
     */
    public BigDecimal durabilityPercentage(){
        if (durability == null || durable == null){
            return BigDecimal.ZERO;
        }
        if (durability==0){
            return BigDecimal.ZERO;
        }
        return new BigDecimal(durability).multiply(new BigDecimal(100)).divide(new BigDecimal(durable), 2, RoundingMode.DOWN);

    }

    /**
     * Same computation over mintTime and upTime as upgradePercentage, so both return equal values
     * for the same bean.
     */
    public BigDecimal timePercentage(){
        if (mintTime == null || upTime == null){
            return BigDecimal.ZERO;
        }
        if (mintTime==0){
            return BigDecimal.ZERO;
        }
        return new BigDecimal(mintTime).multiply(new BigDecimal(100)).divide(new BigDecimal(upTime), 2, RoundingMode.DOWN);

    }

    /**
     * Both strings are parsed on every call. A tokenLeft equal to zero in value, such as "0.00",
     * returns zero because compareTo ignores scale, whereas equals would not.
     */
    public BigDecimal tokenLimitPercentage(){
        if (tokenLeft == null || tokenLimit == null){
            return BigDecimal.ZERO;
        }else {
            if ((new BigDecimal(tokenLeft)).compareTo(BigDecimal.ZERO) == 0){
                return BigDecimal.ZERO;
            }else {
                // tokenLeft 2.5 of tokenLimit 10 gives 250.0 / 10 = 25.00.
                return new BigDecimal(tokenLeft).multiply(new BigDecimal(100)).divide(new BigDecimal(tokenLimit), 2, RoundingMode.DOWN);

            }
        }

    }

    /**
     * Status code 2 marks a mining skin; any other code, including the default 0, reads as not
     * mining.
     */
    public boolean isMining(){
        return status == 2;
    }

    /**
     * isMain must be non-null here, because the comparison with 1 unboxes it.
     */
    public boolean isMainSkin() {
        return isMain == 1;
    }

    /**
     * Objects.equals makes a null rarity read as false, and the match on SOUL is exact and
     * case-sensitive.
     */
    public boolean isSoul() {
        return Objects.equals(getRarity(), "SOUL");
    }
}
