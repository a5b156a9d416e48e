/*
 * Holds the app control settings that BiliAppService.getAppUpdateInfo emits. They are int fields
 * for ad slots, ad counts, versionDate and mustBe, plus the decs string. Each private field has
 * only a plain getter and setter, with no validation or derived values, so a reader gets exactly
 * what was stored.
 */
package com.garnovex.app.network;

public class AppUpdateInfo {
    /**
     * Like every int field here, killApp is 0 on a new instance until its setter runs or the
     * response fills it, so consumers see 0 for any value that was never set. decs is null in that
     * case.
     */
    private int killApp;
    /*******    广告sdk控制 start  ********/
    private int ad_xmRw;
    private int ad_xmBanner;
    private int ad_xmNative;
    private int ad_xmInter;
    private int ad_csjRw;
    /*******    广告sdk控制 end  ********/

    private int iAllAdTotal;//广告总条数，占位
    private int iCsjRatio;//穿山甲广告条数,
    private int iBaiduRatio;//百度广告条数,
    private int iGdtRatio;//广点通广告条数,
    private int iKsRatio;//快手广告条数,
    private int versionDate;
    private int mustBe;
    private String decs;

    public int getKillApp() {
        return killApp;
    }

    public void setKillApp(int killApp) {
        this.killApp = killApp;
    }

    public int getAd_xmRw() {
        return ad_xmRw;
    }

    public void setAd_xmRw(int ad_xmRw) {
        this.ad_xmRw = ad_xmRw;
    }

    public int getAd_xmBanner() {
        return ad_xmBanner;
    }

    public void setAd_xmBanner(int ad_xmBanner) {
        this.ad_xmBanner = ad_xmBanner;
    }

    public int getAd_xmNative() {
        return ad_xmNative;
    }

    public void setAd_xmNative(int ad_xmNative) {
        this.ad_xmNative = ad_xmNative;
    }

    public int getAd_xmInter() {
        return ad_xmInter;
    }

    public void setAd_xmInter(int ad_xmInter) {
        this.ad_xmInter = ad_xmInter;
    }

    public int getAd_csjRw() {
        return ad_csjRw;
    }

    public void setAd_csjRw(int ad_csjRw) {
        this.ad_csjRw = ad_csjRw;
    }

    /**
     * The accessor names keep the field's lower-case i right after get or set, for example
     * getiCsjRatio, so callers must use these exact names.
     */
    public int getiAllAdTotal() {
        return iAllAdTotal;
    }

    public void setiAllAdTotal(int iAllAdTotal) {
        this.iAllAdTotal = iAllAdTotal;
    }

    public int getiCsjRatio() {
        return iCsjRatio;
    }

    public void setiCsjRatio(int iCsjRatio) {
        this.iCsjRatio = iCsjRatio;
    }

    public int getiBaiduRatio() {
        return iBaiduRatio;
    }

    public void setiBaiduRatio(int iBaiduRatio) {
        this.iBaiduRatio = iBaiduRatio;
    }

    public int getiGdtRatio() {
        return iGdtRatio;
    }

    public void setiGdtRatio(int iGdtRatio) {
        this.iGdtRatio = iGdtRatio;
    }

    public int getiKsRatio() {
        return iKsRatio;
    }

    public void setiKsRatio(int iKsRatio) {
        this.iKsRatio = iKsRatio;
    }

    public int getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(int versionDate) {
        this.versionDate = versionDate;
    }

    public int getMustBe() {
        return mustBe;
    }

    public void setMustBe(int mustBe) {
        this.mustBe = mustBe;
    }

    public String getDecs() {
        return decs;
    }

    public void setDecs(String decs) {
        this.decs = decs;
    }

}
