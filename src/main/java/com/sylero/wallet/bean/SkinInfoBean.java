/*
 * Plain holder for five integer skin attributes, each with a getter and setter and no checks or
 * derived values. Since there are no SerializedName annotations, Gson would map any JSON by the
 * field names themselves.
 */
package com.sylero.wallet.bean;

public class SkinInfoBean {
    /**
     * Primitive ints default to 0, so an attribute that is never set reads as 0 rather than null.
     */
    private int efficiency;     

    private int luck;    

    private int durability;      

    private int endurance;     

    private int quality;   

    public int getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(int efficiency) {
        this.efficiency = efficiency;
    }

    public int getLuck() {
        return luck;
    }

    public void setLuck(int luck) {
        this.luck = luck;
    }

    public int getDurability() {
        return durability;
    }

    public void setDurability(int durability) {
        this.durability = durability;
    }

    public int getEndurance() {
        return endurance;
    }

    public void setEndurance(int endurance) {
        this.endurance = endurance;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
