// Stand-in for the Xiaomi Mimo ad SDK's ad info: a plain holder with public setters.
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo implements Cloneable {
    private String jumpTargetType;
    private boolean appDownloadAd;
    private String packageName;
    private String floatCardData;
    private String landingPageUrl;
    private boolean buttonDownload;
    private String deeplink;
    private boolean nativeAd;
    private boolean templateIconAd;
    private Map<ClickAreaType, ClickEventType> areaEventTypes = new HashMap<>();
    private ClickEventType clickEventType;
    private boolean handleDeeplinkViaMsaEnable;
    private String upId;
    private URLParser.AdConfig adConfig;
    private String validationInfo;
    private String actionUrl;
    private boolean showSdkPopup;
    private List<String> toolTipBoxAreas = Collections.emptyList();
    private long downloadStartTime;

    public String getJumpTargetType() { return jumpTargetType; }
    public void setJumpTargetType(String v) { jumpTargetType = v; }
    public boolean isAppDownloadAd() { return appDownloadAd; }
    public void setAppDownloadAd(boolean v) { appDownloadAd = v; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String v) { packageName = v; }
    public String getFloatCardData() { return floatCardData; }
    public void setFloatCardData(String v) { floatCardData = v; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public void setLandingPageUrl(String v) { landingPageUrl = v; }
    public boolean isButtonDownload() { return buttonDownload; }
    public void setButtonDownload(boolean v) { buttonDownload = v; }
    public String getDeeplink() { return deeplink; }
    public void setDeeplink(String v) { deeplink = v; }
    public boolean isNativeAd() { return nativeAd; }
    public void setNativeAd(boolean v) { nativeAd = v; }
    public boolean isTemplateIconAd() { return templateIconAd; }
    public void setTemplateIconAd(boolean v) { templateIconAd = v; }
    public boolean isHandleDeeplinkViaMsaEnable() { return handleDeeplinkViaMsaEnable; }
    public void setHandleDeeplinkViaMsaEnable(boolean v) { handleDeeplinkViaMsaEnable = v; }
    public String getUpId() { return upId; }
    public void setUpId(String v) { upId = v; }
    public URLParser.AdConfig getAdConfig() { return adConfig; }
    public void setAdConfig(URLParser.AdConfig v) { adConfig = v; }
    public String getValidationInfo() { return validationInfo; }
    public void setValidationInfo(String v) { validationInfo = v; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String v) { actionUrl = v; }
    public boolean isShowSdkPopup() { return showSdkPopup; }
    public void setShowSdkPopup(boolean v) { showSdkPopup = v; }
    public void setDownloadStartTime(long v) { downloadStartTime = v; }
    public void setClickEventType(ClickEventType v) { clickEventType = v; }

    // The click event type set for an area, DEFAULT when none is set.
    public ClickEventType typeOf(ClickAreaType area) {
        return areaEventTypes.getOrDefault(area, ClickEventType.DEFAULT);
    }

    public void setClickEventType(ClickAreaType area, ClickEventType type) {
        areaEventTypes.put(area, type);
    }

    public boolean isToolTipBoxArea(String tag) {
        return toolTipBoxAreas.contains(tag);
    }

    public void setToolTipBoxAreas(String... tags) {
        toolTipBoxAreas = Arrays.asList(tags);
    }

    // A field-by-field copy; no JSON involved in the stand-in.
    public BaseAdInfo cloneByJson() {
        try {
            BaseAdInfo copy = (BaseAdInfo) super.clone();
            copy.areaEventTypes = new HashMap<>(areaEventTypes);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
