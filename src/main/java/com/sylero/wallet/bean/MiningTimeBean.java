/*
 * Holds a mining-time record as Gson maps it from JSON, with every field kept as a string under
 * its own JSON key. From two of those strings it derives the percentage of the daily limit still
 * unused. The getters and setters only read and write fields. dailyLimitPercentage is the one
 * method that parses values, and it does so with BigDecimal on every call, so no result is stored
 * between calls.
 */
package com.sylero.wallet.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MiningTimeBean {

    @SerializedName("accumulatedTime")
    private String accumulatedTime;
    @SerializedName("createDate")
    private String createDate;
    /**
     * Parsed by dailyLimitPercentage with new BigDecimal, so it must hold plain decimal text
     * whenever dailyUsed is also set.
     */
    @SerializedName("dailyLimit")
    private String dailyLimit;
    /**
     * Subtracted from dailyLimit in dailyLimitPercentage, so a value above the limit yields a
     * negative percentage.
     */
    @SerializedName("dailyUsed")
    private String dailyUsed;
    @SerializedName("id")
    private String id;
    @SerializedName("lastReportTime")
    private String lastReportTime;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("userId")
    private String userId;

    public String getAccumulatedTime() {
        return accumulatedTime;
    }

    public void setAccumulatedTime(String accumulatedTime) {
        this.accumulatedTime = accumulatedTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(String dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public String getDailyUsed() {
        return dailyUsed;
    }

    public void setDailyUsed(String dailyUsed) {
        this.dailyUsed = dailyUsed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(String lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Share of the daily limit that is still left, in percent.
     */
    public BigDecimal dailyLimitPercentage() {
        // Either value missing returns zero before any parsing, so a partly filled record still
        // yields a number.
        if (dailyUsed == null || dailyLimit == null) {
            return new BigDecimal(0);
        }
        // Computes (limit - used) * 100 / limit at scale 2, rounding toward zero; for limit 120
        // and used 30 that is 9000 / 120 = 75.00.
        return new BigDecimal(dailyLimit).subtract(new BigDecimal(dailyUsed)).multiply(new BigDecimal(100)).divide(
                new BigDecimal(dailyLimit), 2, RoundingMode.DOWN);
    }
}
