/*
 * Pairs an IncomeBean read from the JSON key "income" with a SkinListBeanNew read from "vo", and
 * only stores and returns them, with no checks.
 */
package com.sylero.wallet.bean;

import com.google.gson.annotations.SerializedName;
import com.sylero.wallet.bean.kt.IncomeBean;

public class SkinMainInfoBean {
    @SerializedName("income")
    private   IncomeBean incomeBean;
    /**
     * Typed as SkinListBeanNew, not the deprecated SkinListBean, although the field name matches
     * the older class.
     */
    @SerializedName("vo")
    private   SkinListBeanNew skinListBean;

    public IncomeBean getIncomeBean() {
        return incomeBean;
    }

    public void setIncomeBean(IncomeBean incomeBean) {
        this.incomeBean = incomeBean;
    }

    public SkinListBeanNew getSkinListBean() {
        return skinListBean;
    }

    public void setSkinListBean(SkinListBeanNew skinListBean) {
        this.skinListBean = skinListBean;
    }
}
