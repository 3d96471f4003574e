/*
 * Describes one skin in the shape read from the "vo" key of SkinMainInfoBean. Ids, dates, power
 * and mint time are strings, while isMain and status are primitive ints. Besides getters and
 * setters, it offers the same status and main-skin checks as SkinListBean, plus a fixed maximum
 * mint time. Because the checked fields are primitive ints, values absent from the JSON read as 0
 * in those checks.
 */
package com.sylero.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class SkinListBeanNew {

    @SerializedName("belong")
    private String belong;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("id")
    private String id;
    /**
     * Compared with 1 in isMainSkin; an absent value stays 0 and so reads as not main.
     */
    @SerializedName("isMain")
    private int isMain;
    /**
     * Kept as text here, unlike the Integer in SkinListBean, so comparing it with getMaxMintTime,
     * also a string, needs parsing first.
     */
    @SerializedName("mintTime")
    private String mintTime;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("power")
    private String power;
    @SerializedName("status")
    private int status;
    @SerializedName("themeType")
    private String themeType;
    @SerializedName("tokenId")
    private String tokenId;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("zipUrl")
    private String zipUrl;

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getMintTime() {
        return mintTime;
    }

    public void setMintTime(String mintTime) {
        this.mintTime = mintTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
    /**
     * Status 2 means mining, matching SkinListBean.isMining; the default 0 reads as not mining.
     */
    public boolean isMining(){
        return status == 2;
    }
    public boolean isMainSkin() {
        return isMain == 1;
    }

    /**
     * Returns the constant "10" as a string regardless of the bean's fields; the mintTime read
     * from JSON is not consulted.
     */
    public String getMaxMintTime(){
        return "10";
    }
}
