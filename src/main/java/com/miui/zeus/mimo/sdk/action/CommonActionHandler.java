/*
 * Handles a click on an ad. Each click is checked and throttled, then routed to one of several
 * outcomes: opening an installed app through a deeplink or its package name, sending the user to a
 * store intent, opening a landing page or starting a direct download. A confirmation dialog may be
 * shown before a launch. Each outcome is tracked through EventTracker and, at the end of most
 * paths, reported to the ResultListener. DownloadCallback and PackageChangeReceiver update the
 * shared downloading flag and forward progress to the BaseMimoDownloadListener. Receivers
 * registered on the application context, the dialog and the ActionManager entry stay alive until
 * release() is called.
 */
package com.miui.zeus.mimo.sdk.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.AdEventReporter;
import com.miui.zeus.mimo.sdk.UrlEncoder;
import com.miui.zeus.mimo.sdk.EventTracker;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.Logger;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.DeviceInfo;
import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.miui.zeus.mimo.sdk.ThemeResolver;
import com.miui.zeus.mimo.sdk.DownloadAdRecorder;
import com.miui.zeus.mimo.sdk.ErrorInfo;
import com.miui.zeus.mimo.sdk.DownloadListener;
import com.miui.zeus.mimo.sdk.DownloadTaskFactory;
import com.miui.zeus.mimo.sdk.ResourceReleaser;
import com.miui.zeus.mimo.sdk.DownloadTask;
import com.miui.zeus.mimo.sdk.DeeplinkChecker;
import com.miui.zeus.mimo.sdk.ActivityChecker;
import com.miui.zeus.mimo.sdk.H5Launcher;
import com.miui.zeus.mimo.sdk.ServerConfig;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.ActionManager;
import com.miui.zeus.mimo.sdk.UrlValidator;
import com.miui.zeus.mimo.sdk.view.MimoTemplateDeepLinkTipsView;
import com.miui.zeus.mimo.sdk.ExecutorHolder;
import com.miui.zeus.mimo.sdk.DeeplinkValidator;
import com.miui.zeus.mimo.sdk.ActivityTracker;
import com.miui.zeus.mimo.sdk.AppContextProvider;

import mimo_1011.s.s.s;

/**
 * One handler keeps a single current adInfo, replaced on every handled click, so popups, receivers
 * and download callbacks always act on the most recently clicked ad.
 */
public final class CommonActionHandler<T extends BaseAdInfo> {
    private static final String TAG = s.d(new byte[]{},
            "");
    /**
     * Lowest version code at which isMarketInstalled counts the checked app as present; the direct
     * store intent is attempted only at or above it.
     */
    private static final int MIN_MARKET_VERSION_CODE = 1914670;
    /**
     * Receives forwarded download and install events from DownloadCallback; may stay null, and
     * every forward checks it first.
     */
    private BaseMimoDownloadListener downloadListener;
    /**
     * Generated by setDownloadListener, handed to H5Launcher with the listener and removed from
     * ActionManager in release; null until a listener is set.
     */
    private String cachedId;
    /**
     * May be null from the constructor; trackEventIf creates a tracker on first use.
     */
    private EventTracker eventTracker;
    private ResultListener resultListener;
    /**
     * Written by DownloadCallback and PackageChangeReceiver, read through isDownloading.
     */
    private boolean downloading;
    private Context context;
    /**
     * Created at most once per handler, so the package name it was built with stays fixed until
     * release clears it.
     */
    private MarketDownloadBroadcastReceiver marketReceiver;
    /**
     * Last task made by requestDownload, kept so a running or finished download is not started
     * again.
     */
    private DownloadTask downloadTask;
    private PackageChangeReceiver packageReceiver;
    private static final long CLICK_INTERVAL_MS = 1000L;
    /**
     * Uptime in milliseconds of the last accepted click; starts at 0, so the first click passes
     * once uptime exceeds one second.
     */
    private long lastClickTime;
    /**
     * The popup currently shown, if any; showPopup refuses to open a second one while this is
     * showing.
     */
    private Dialog dialog;
    private RemoteInstallProxy installProxy;
    /**
     * One instance shared by the market receiver and every download task, so all of them feed the
     * same downloading flag and listener.
     */
    private DownloadCallback downloadCallback = new DownloadCallback();
    /**
     * Set by handleClick before routing; callbacks that run later read this field rather than
     * their own argument.
     */
    private T adInfo;

    public CommonActionHandler(Context context, EventTracker eventTracker) {
        // Only the application context is kept, so no Activity is held; receivers registered on it
        // stay registered until release.
        this.context = context.getApplicationContext();
        this.eventTracker = eventTracker;
        // The proxy is built from AppContextProvider's context, not the context passed in.
        this.installProxy = new RemoteInstallProxy(AppContextProvider.getContext());
    }

    /**
     * Splits on whether the ad downloads an app. Installed apps are launched, and uninstalled ones
     * go through a store intent, a landing page or a direct download. Other ads try their deeplink
     * and fall back to the landing page.
     */
    private void handleClick(T info, ClickAreaType clickAreaType) {
        if (info == null) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""));
            return;
        } else {
            this.adInfo = info;
        }
        String jumpTargetType = info.getJumpTargetType();
        // When the jump target type equals this fixed constant, openLandingPage skips H5Launcher
        // even for network URLs and opens the URL through DeeplinkChecker instead.
        boolean isUseCustomTab = TextUtils.equals(s.d(new byte[]{},
                ""), jumpTargetType);
        if (info.isAppDownloadAd()) {
            if (AndroidUtils.isAppInstalled(context, info.getPackageName())) {
                // The popup callback passes false when no popup was shown and true after the user
                // pressed OK, so the launch runs in both cases.
                showPopupOrOpen(info, clickAreaType, false, new PopupCallback() {
                    @Override
                    public void onResult(boolean isContinue) {
                        launchDeeplink(info, new LaunchCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (!result) {
                                    // Fallback launch by package name with needTrack false,
                                    // because launchDeeplink has already tracked the start and
                                    // failure events for this attempt.
                                    launchAppByPackage(info, false);
                                }
                                // The listener receives isContinue, so it gets true only when the
                                // user confirmed the popup, whatever the launch result was.
                                notifyResultListener(isContinue);
                            }
                        });
                    }
                });
            } else {
                String apkUrl;
                // Float card data wins when it is non-empty. For example, float card "a" and
                // landing page "b" give "a"; an empty float card gives "b".
                if (!TextUtils.isEmpty(info.getFloatCardData())) {
                    apkUrl = info.getFloatCardData();
                } else {
                    apkUrl = info.getLandingPageUrl();
                }

                Logger.debug(TAG, s.d(new byte[]{},
                                "") +
                                apkUrl + s.d(new byte[]{},
                                ""));

                // Registered before either route so package broadcasts for the clicked app are
                // seen; a second call keeps the existing receiver.
                registerPackageReceiver();
                if (!TextUtils.isEmpty(apkUrl)) {
                    // Button-download ads report false straight away and skip both the store
                    // intent and the landing page, but the market receiver is still registered.
                    if (info.isButtonDownload()) {
                        notifyResultListener(false);
                    } else {
                        // launchDeeplinkIntent returns false for an empty URL, an unsupported
                        // prefix, a store app below the minimum version or a failed start; the
                        // landing page is then opened instead.
                        if (launchDeeplinkIntent(apkUrl)) {
                            notifyResultListener(false);
                        } else {
                            openLandingPage(info, clickAreaType, isUseCustomTab, false);
                        }
                    }
                    // The receiver is bound to this package only on the first registration; later
                    // clicks reuse it unchanged.
                    registerMarketReceiver(info.getPackageName());
                } else {
                    // With no URL at all, the app is fetched through a DownloadTask and the
                    // listener is told false at once, without waiting for the download.
                    requestDownload(info);
                    notifyResultListener(false);
                }
            }
        } else {
            if (!TextUtils.isEmpty(info.getDeeplink())) {
                // If the deeplink succeeds, isContinue is reported. If it fails, openLandingPage
                // receives isContinue so a popup the user already confirmed is not shown again.
                showPopupOrOpen(info, clickAreaType, false, new PopupCallback() {
                    @Override
                    public void onResult(boolean isContinue) {
                        launchDeeplink(info, new LaunchCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    notifyResultListener(isContinue);
                                } else {
                                    openLandingPage(info,
                                            clickAreaType, isUseCustomTab, isContinue);
                                }
                            }
                        });
                    }
                });
            } else {
                openLandingPage(info, clickAreaType, isUseCustomTab, false);
            }
        }
    }

    /**
     * The order matters: the interval check records the click time, so it runs after the null-info
     * check, and a click with a null area still uses up the one-second window.
     */
    private boolean checkClickAllowed(T info, ClickAreaType clickAreaType) {
        if (info == null) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""));
            return false;
        }

        if (!isClickIntervalPassed()) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""));
            return false;
        }

        if (clickAreaType == null) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""));
            return false;
        }

        return true;
    }

    /**
     * Creates and registers the package receiver once, with system-high priority, three fixed
     * actions and one data scheme. The receiver unregisters itself on two of those actions, and
     * release also removes it.
     */
    private void registerPackageReceiver() {
        if (packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            filter.addAction(s.d(new byte[]{},
                    ""));
            filter.addAction(s.d(new byte[]{},
                    ""));
            filter.addAction(s.d(new byte[]{},
                    ""));
            filter.addDataScheme(s.d(new byte[]{},
                    ""));
            packageReceiver = new PackageChangeReceiver();
            context.registerReceiver(packageReceiver, filter);
        }

    }

    /**
     * Public check that leaves the click interval untouched. Null info gives false. A null area
     * gives true, unlike checkClickAllowed; only an area whose type is CLICK_DISABLE is refused.
     */
    public boolean isClickEnabled(T info, ClickAreaType clickAreaType) {
        if (info == null) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""));
            return false;
        }

        if (clickAreaType != null && info.typeOf(clickAreaType) == ClickEventType.CLICK_DISABLE) {
            if (info.isAppDownloadAd()) {
                Logger.debug(TAG, s.d(new byte[]{},
                        "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                        ""));
            } else {
                Logger.debug(TAG, s.d(new byte[]{},
                        "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                        ""));
            }

            return false;
        }

        return true;
    }

    /**
     * Example: with lastClickTime 5000, a click at 5800 gives 800 ≤ 1000 and is refused without
     * moving the window. A click at 6001 gives 1001, passes and sets lastClickTime to 6001.
     */
    private boolean isClickIntervalPassed() {
        long nowTime = SystemClock.uptimeMillis();
        if (nowTime - lastClickTime <= CLICK_INTERVAL_MS) {
            return false;
        }

        lastClickTime = nowTime;
        return true;
    }

    public void setDownloadListener(BaseMimoDownloadListener listener) {
        this.downloadListener = listener;
        // A fresh id is made each time a listener is set, and release removes only the latest one
        // from ActionManager.
        this.cachedId = DeviceInfo.generateId();
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Starts a view intent aimed at one fixed package. It returns true only when startActivity
     * does not throw; any exception, such as no matching activity, is logged and turns into false.
     */
    private boolean launchDeeplinkIntent(String deeplink) {
        if (TextUtils.isEmpty(deeplink) || !isSupportedScheme(deeplink) || !isMarketInstalled(context)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(deeplink));
            intent.setPackage(s.d(new byte[]{},
                    ""));
            // Android requires NEW_TASK when an activity is started from a non-Activity context
            // such as the application context used here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""), e);
            return false;
        }

    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Public click entry. It runs checkClickAllowed first; native ads then bypass click types,
     * template icon ads are forced to CLICK_NO_AUTO_DOWNLOAD, and every other ad takes the type
     * configured for the clicked area.
     */
    public void onClick2(T info, ClickAreaType clickAreaType) {
        if (!checkClickAllowed(info, clickAreaType)) {
            return;
        }

        if (info.isNativeAd()) {
            Logger.debug(TAG, s.d(new byte[]{},
                    ""));
            handleClick(info, clickAreaType);
            return;
        }

        if (info.isTemplateIconAd()) {
            // This overrides whatever type the area would have given for template icon ads.
            info.setClickEventType(ClickEventType.CLICK_NO_AUTO_DOWNLOAD);
            handleClick(info, clickAreaType);
            return;
        }

        ClickEventType type = info.typeOf(clickAreaType);
        if (type == ClickEventType.CLICK_DISABLE) {
            if (info.isAppDownloadAd()) {
                Logger.debug(TAG, s.d(new byte[]{},
                        "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                        ""));
            } else {
                Logger.debug(TAG, s.d(new byte[]{},
                        "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                        ""));
            }

            // A disabled area ends the click here, and the ResultListener is not called.
            return;
        }

        // The switch only logs the chosen type; the routing itself does not branch on it.
        switch (type) {
            case CLICK_AUTO_DOWNLOAD:
                Logger.debug(TAG, s.d(new byte[]{},
                        "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                        ""));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                Logger.debug(TAG, s.d(new byte[]{},
                        "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                        ""));
                break;
            case DEFAULT:
                if (info.isAppDownloadAd()) {
                    Logger.debug(TAG, s.d(new byte[]{},
                            "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                            ""));
                } else {
                    Logger.debug(TAG, s.d(new byte[]{},
                            "") + clickAreaType.getDescribe() + s.d(new byte[]{},
                            ""));
                }
                break;
        }

        // The type is stored on the info before routing, overwriting any earlier value.
        info.setClickEventType(type);
        handleClick(info, clickAreaType);
    }

    /**
     * Every event here is gated by needTrack. A null package name, or a launch that AndroidUtils
     * reports as failed, is tracked as failure code -10005.
     */
    private void launchAppByPackage(T info, boolean needTrack) {
        trackEventIf(AdEvent.APP_LAUNCH_START_PACKAGENAME, info, null, needTrack);

        if (info.getPackageName() != null && AndroidUtils.launchApp(context, info.getPackageName())) {
            trackEventIf(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info, null, needTrack);
        } else {
            ErrorInfo errorInfo = ErrorInfo.create(-10005,
                    s.d(new byte[]{},
                            ""));
            trackEventIf(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, info, errorInfo, needTrack);
        }
    }

    /**
     * Registers only while no market receiver exists, listening for one fixed action and
     * forwarding to downloadCallback.
     */
    private void registerMarketReceiver(String packageName) {
        if (downloadCallback != null && marketReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(s.d(new byte[]{},
                    ""));
            marketReceiver = new MarketDownloadBroadcastReceiver(packageName);
            marketReceiver.setListener(downloadCallback);
            // From API 33 a runtime receiver can declare its export state; RECEIVER_EXPORTED lets
            // broadcasts from other apps reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(marketReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(marketReceiver, intentFilter);
            }
        }
    }

    /**
     * An empty landing page URL returns without tracking or notifying the ResultListener. A
     * network URL with isUseCustomTab false goes to H5Launcher and notifies at once. Any other URL
     * goes through the popup and then DeeplinkChecker.
     */
    private void openLandingPage(T info, ClickAreaType clickAreaType, boolean isUseCustomTab,
                                 boolean isPopupContinue) {
        String landingPageUrl = info.getLandingPageUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }
        trackEvent(AdEvent.APP_H5_LAUNCH_START, info);
        if (URLUtil.isNetworkUrl(landingPageUrl) && !isUseCustomTab) {
            openH5Landing(context, info);
            notifyResultListener(isPopupContinue);
        } else {
            // isPopupContinue is passed on, so a popup the user already confirmed makes
            // showPopupOrOpen call back with false without showing anything; the OR below keeps
            // the true value.
            showPopupOrOpen(info, clickAreaType, isPopupContinue, new PopupCallback() {
                @Override
                public void onResult(boolean isContinue) {
                    // The landing page URL is opened with a null package name, so DeeplinkChecker
                    // is not tied to one app.
                    if (canOpenDeeplink(info.getLandingPageUrl(), null)) {
                        trackEvent(AdEvent.APP_H5_LAUNCH_SUCCESS, info);
                    } else {
                        // Uses the adInfo field, which handleClick set to this info before
                        // routing, with failure code -1008.
                        trackEventWithError(AdEvent.APP_H5_LAUNCH_FAIL, adInfo, ErrorInfo.create(-1008,
                                s.d(new byte[]{},
                                        "")));
                    }

                    notifyResultListener(isPopupContinue || isContinue);
                }
            });

        }
    }

    /**
     * H5Launcher receives a freshly generated id together with cachedId and the download listener;
     * a false return is tracked as code -1007.
     */
    private void openH5Landing(Context context, T info) {
        if (!H5Launcher.launch(context, DeviceInfo.generateId(), info, cachedId, downloadListener)) {
            trackEventWithError(AdEvent.APP_H5_LAUNCH_FAIL, adInfo, ErrorInfo.create(-1007,
                    s.d(new byte[]{},
                            "")));
        }
    }

    /**
     * The receivers, the dialog and the ActionManager entry are cleared in this order inside one
     * try, so an exception in an earlier step skips the later ones and is only logged.
     */
    public void release() {
        try {
            if (marketReceiver != null) {
                // The market receiver is cleared before it is unregistered, and the field is
                // nulled so a later click can register a new one.
                marketReceiver.clear();
                context.unregisterReceiver(marketReceiver);
                marketReceiver = null;
            }

            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            // Removes only the id made by the latest setDownloadListener call.
            ActionManager.getInstance().remove(cachedId);
            ResourceReleaser.release();
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""));
        }

    }

    /**
     * Tracks a start event, attempts the launch, tracks success or failure and passes the result
     * to the callback. isDeeplinkAction picks the deeplink or package-name event family. A null
     * callback returns before anything is tracked. If the outer block throws, the callback is not
     * invoked.
     */
    private void launchDeeplink(BaseAdInfo info, LaunchCallback callback) {
        if (callback == null) {
            return;
        }

        try {
            String deeplink = info.getDeeplink();
            boolean isDeeplinkAction = DeeplinkValidator.isDeeplink(info.getDeeplink());
            if (isDeeplinkAction) {
                trackEvent(AdEvent.APP_LAUNCH_START_DEEPLINK, info);
            } else {
                trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, info);
            }

            if (info.isHandleDeeplinkViaMsaEnable()) {
                //msa install
                String upId = info.getUpId();
                URLParser.AdConfig adConfig = info.getAdConfig();
                // The proxy attempt is reported with a fixed scene code before it starts, and its
                // outcome is reported again with a success or failure code below.
                String scenesCode = s.d(new byte[]{},
                        "");
                AdEventReporter
                        .report(upId, adConfig, scenesCode, null, System.currentTimeMillis(), null);


                // Asynchronous path: the callback fires later from onResult or onError, not before
                // this method returns.
                installProxy.launch(info.getValidationInfo(), info.getPackageName(),
                        deeplink, new RemoteInstallProxy.Callback() {
                            @Override
                            public void onResult(boolean launched) {
                                try {
                                    Logger.debug(s.d(new byte[]{},
                                            ""), s.d(new byte[]{},
                                            ""), launched ? s.d(new byte[]{},
                                            "") : s.d(new byte[]{},
                                            ""));
                                    String upId = info.getUpId();
                                    URLParser.AdConfig adConfig = info.getAdConfig();
                                    String scenesCode = launched ?
                                            s.d(new byte[]{},
                                                    "") :
                                            s.d(new byte[]{},
                                                    "");
                                    AdEventReporter
                                            .report(upId, adConfig, scenesCode, null,
                                                    System.currentTimeMillis(), null);

                                    boolean launchResult = launched;
                                    // When the proxy did not launch, the app is tried directly
                                    // through DeeplinkChecker with the deeplink and package name.
                                    if (!launchResult) {
                                        launchResult = canOpenDeeplink(info.getDeeplink(), info.getPackageName());
                                    }

                                    if (launchResult) {
                                        if (isDeeplinkAction) {
                                            trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, info);
                                        } else {
                                            trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info);
                                        }
                                    } else {
                                        if (isDeeplinkAction) {
                                            // Proxy-path failures use -10003 and -10004, so they
                                            // can be told apart from direct-path failures (-10001
                                            // and -10002).
                                            trackEventWithError(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, info,
                                                    ErrorInfo.create(-10003,
                                                            s.d(new byte[]{},
                                                                    "")));
                                        } else {
                                            trackEventWithError(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, info,
                                                    ErrorInfo.create(
                                                            -10004,
                                                            s.d(new byte[]{},
                                                                    "")));
                                        }
                                    }


                                    callback.onResult(launchResult);
                                } catch (Throwable e) {
                                    Logger.error(s.d(new byte[]{},
                                            ""),
                                            s.d(new byte[]{},
                                                    ""), e);
                                    // Any throwable inside the result handling still completes the
                                    // flow, with false.
                                    callback.onResult(false);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // onError tracks no success or failure event; it only reports
                                // false.
                                callback.onResult(false);
                            }
                        });

            } else {
                // Synchronous path: the result is known before the callback runs, and the callback
                // is invoked exactly once.
                boolean launchResult = canOpenDeeplink(info.getDeeplink(), info.getPackageName());
                if (launchResult) {
                    if (isDeeplinkAction) {
                        trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, info);
                    } else {
                        trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info);
                    }
                } else {
                    if (isDeeplinkAction) {
                        trackEventWithError(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, info,
                                ErrorInfo.create(-10001,
                                        s.d(new byte[]{},
                                                "")));
                    } else {
                        trackEventWithError(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, info,
                                ErrorInfo.create(-10002,
                                        s.d(new byte[]{},
                                                "")));
                    }
                }
                callback.onResult(launchResult);
            }

        } catch (Throwable e) {
            Logger.error(TAG, s.d(new byte[]{},
                    ""), e);
        }
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * DeeplinkChecker does the launch; a null package name is passed for landing pages.
     */
    private boolean canOpenDeeplink(String deeplink, String packageName) {
        Logger.debug(TAG, s.d(new byte[]{},
                ""), deeplink);
        return DeeplinkChecker.getInstance().launch(context, deeplink, packageName);
    }

    /**
     * Plain startsWith against two fixed prefixes, so the match is case-sensitive.
     */
    private boolean isSupportedScheme(String deeplink) {
        return deeplink.startsWith(s.d(new byte[]{}, ""))
                || deeplink.startsWith(s.d(new byte[]{}, ""));
    }

    /**
     * Example: a version code of 1914669 gives false and 1914670 gives true.
     */
    public boolean isMarketInstalled(Context context) {
        int verCode = AndroidUtils.getAppVersionCode(context,
                s.d(new byte[]{},
                        ""));
        return verCode >= MIN_MARKET_VERSION_CODE;
    }

    /**
     * A running task ignores repeat clicks. A kept task with status 8 and a file path that
     * UrlValidator accepts is installed again rather than downloaded again. Every other case
     * creates a new task wired to downloadCallback.
     */
    private void requestDownload(T info) {
        //重复下载处理
        if (downloadTask != null && downloadTask.running) {
            return;
        }

        if (downloadTask == null || downloadTask.status != 8 || !UrlValidator.isValid(downloadTask.filePath)) {
            downloadTask = DownloadTaskFactory.getInstance().createTask(context, info, downloadCallback);
        } else {
            downloadTask.install();
        }

    }

    /**
     * Runs on the background executor and reads adInfo when it runs, not when it is scheduled. The
     * URL is the server base, a fixed part, the encoded action URL and a fixed suffix.
     */
    private void reportActionUrl() {
        ExecutorHolder.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                String clickServerUrl = adInfo.getActionUrl();
                String serverUrl =
                        ServerConfig.getServerUrl(context) + s.d(new byte[]{}, "") + UrlEncoder.encode(clickServerUrl) +
                                s.d(new byte[]{}, "");

                UrlValidator.request(serverUrl);
            }

        });
    }

    private void trackEvent(AdEvent adEvent, BaseAdInfo info) {
        trackEventWithError(adEvent, info, null);
    }

    private void trackEventWithError(AdEvent adEvent, BaseAdInfo info, ErrorInfo errorInfo) {
        trackEventIf(adEvent, info, errorInfo, true);
    }

    /**
     * trackEvent and trackEventWithError both end here with needTrack true; only
     * launchAppByPackage can turn tracking off.
     */
    private void trackEventIf(AdEvent adEvent, BaseAdInfo info, ErrorInfo errorInfo,
                              boolean needTrack) {
        if (!needTrack) {
            return;
        }

        if (eventTracker == null) {
            eventTracker = new EventTracker();
        }

        eventTracker.track(adEvent, info, errorInfo);
    }

    /**
     * The value is whether the user confirmed a popup on this path, not whether the launch
     * succeeded.
     */
    private void notifyResultListener(boolean result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    /**
     * No popup is shown for null info, an already confirmed popup or ads without an SDK popup, and
     * in those cases the callback gets false. Otherwise a popup is shown only for a null area, a
     * tooltip-box area or a native ad; any other area also gets false.
     */
    private void showPopupOrOpen(T info, ClickAreaType clickAreaType, boolean isPopupContinue,
                                 PopupCallback callback) {
        if (info == null || isPopupContinue || !info.isShowSdkPopup()) {
            if (callback != null) {
                callback.onResult(false);
            }

            return;
        }

        if (clickAreaType == null || info.isToolTipBoxArea(clickAreaType.getTag())
                || info.isNativeAd()) {
            showPopup(callback);

        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Returns without calling the callback when there is no valid top activity or a dialog is
     * already showing, so that click path ends with no result sent.
     */
    private void showPopup(PopupCallback callback) {
        Activity curActivity = ActivityTracker.getInstance().getTopActivity();
        if (ActivityChecker.isInvalid(curActivity)) {
            return;
        }

        Logger.debug(TAG, s.d(new byte[]{},
                ""));
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // 上报自定义弹窗数据
        trackEvent(AdEvent.CUSTOM_POPUP_WINDOW_VIEW, adInfo);

        MimoTemplateDeepLinkTipsView deepLinkTipsView = MimoTemplateDeepLinkTipsView.create(curActivity);
        // An empty listener makes the view clickable, so taps on its body are consumed without any
        // action.
        deepLinkTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Cancel tracks the event and closes the dialog but never calls the callback, so a
        // cancelled flow sends nothing to the ResultListener.
        deepLinkTipsView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(AdEvent.CUSTOM_POPUP_WINDOW_CANCEL, adInfo);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        // The dialog is dismissed before the callback, so a launch started from the callback is
        // not covered by the dialog.
        deepLinkTipsView.setClickOkBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });

        dialog = new Dialog(curActivity,
                ThemeResolver.getStyleId(s.d(new byte[]{},
                        "")));
        dialog.setContentView(deepLinkTipsView);
        applyDialogLayout(curActivity, dialog);
        // The dialog cannot be dismissed by back or an outside touch; only its two buttons close
        // it and clear the field.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Landscape uses a fixed 349dp width. Portrait uses the screen width minus a 21.8dp margin on
     * each side: at 1080 px with dp2px giving 65, that is 1080 − 130 = 950 px. The height always
     * wraps content.
     */
    private void applyDialogLayout(Activity curActivity, Dialog dialog) {
        Window window = dialog.getWindow();
        // If the window or its attributes are missing, the dialog keeps its default size.
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams wlp = window.getAttributes();
        if (wlp == null) {
            return;
        }

        Configuration config = curActivity.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wlp.width = AndroidUtils.dp2px(curActivity, 349.0f);
        } else {
            // 21.8dp 为 margin
            wlp.width = AndroidUtils.getScreenWidth(curActivity) - AndroidUtils.dp2px(curActivity, 21.8f) * 2;
        }

        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    /**
     * Called once at the end of most click paths with whether a popup was confirmed; disabled
     * clicks, empty landing pages and cancelled popups skip it.
     */
    public interface ResultListener {
        void onResult(boolean launched);
    }

    /**
     * true after the user presses OK, false when no popup was needed.
     */
    public interface PopupCallback {
        void onResult(boolean isContinue);
    }

    /**
     * Reports whether the deeplink or package launch succeeded.
     */
    public interface LaunchCallback {
        void onResult(boolean launched);
    }

    /**
     * Keeps the downloading flag and forwards each event to downloadListener. Cancel, failure,
     * install success and install failure clear the flag; start, progress, pause, completion and
     * install start set it.
     */
    public class DownloadCallback implements DownloadListener {
        private DownloadCallback() {
        }

        @Override
        public void onDownloadCancel() {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""));
            setDownloading(false);
            if (downloadListener != null) {
                downloadListener.onDownloadCancel();
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""), progress);
            setDownloading(true);
            if (downloadListener != null) {
                downloadListener.onDownloadProgressUpdated(progress);
            }
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""));
            setDownloading(true);
            if (downloadListener != null) {
                downloadListener.onDownloadStarted();
            }

            // A cloneByJson result of the clicked ad is stamped with the start time and recorded;
            // when adInfo is null, record receives null.
            BaseAdInfo clickedAdInfo = null;
            if (adInfo != null) {
                clickedAdInfo = adInfo.cloneByJson();
            }
            if (clickedAdInfo != null) {
                clickedAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            DownloadAdRecorder.getInstance().record(clickedAdInfo);
        }

        @Override
        public void onDownloadPause(DownloadTask task) {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""));
            setDownloading(true);
            if (downloadListener != null) {
                downloadListener.onDownloadPaused();
            }
        }

        @Override
        public void onDownloadComplete(DownloadTask task, String uri) {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""), uri);
            setDownloading(true);
            if (downloadListener != null) {
                downloadListener.onDownloadFinished();
            }

            // The finished file is installed only when UrlValidator accepts its uri.
            if (UrlValidator.isValid(uri)) {
                AndroidUtils.installApk(context, uri);
            }
        }

        @Override
        public void onDownloadFail(DownloadTask task, int error) {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""), error);
            setDownloading(false);
            if (downloadListener != null) {
                downloadListener.onDownloadFailed(error);
            }
        }

        @Override
        public void onPackageEvent(String packageName) {
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""));
            setDownloading(false);
            if (downloadListener != null) {
                downloadListener.onInstallSuccess();
            }
        }

        @Override
        public void onInstallStart() {
            Logger.debug(s.d(new byte[]{},
                    ""),
                    s.d(new byte[]{},
                            ""));
            setDownloading(true);
            if (downloadListener != null) {
                downloadListener.onInstallStart();
            }
        }

        @Override
        public void onInstallFailed(int reason) {
            Logger.error(s.d(new byte[]{},
                    ""), s.d(new byte[]{},
                    "") + reason);
            setDownloading(false);
            if (downloadListener != null) {
                downloadListener.onInstallFailed(reason);
            }
        }
    }

    /**
     * Reacts only to broadcasts whose data names the clicked ad's package. One action only clears
     * the downloading flag. Two others also unregister this receiver and report the action URL.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }

            // The package name is the part after the scheme; for example, "scheme:com.example.app"
            // gives "com.example.app".
            String packageName = uri.getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            // Broadcasts for any other package are ignored; adInfo has been set by handleClick
            // before this receiver is registered.
            if (!TextUtils.equals(adInfo.getPackageName(), packageName)) {
                return;
            }

            String action = intent.getAction();
            if (action.equals(s.d(new byte[]{}, ""))) {
                setDownloading(false);
                return;
            }
            if (action.equals(s.d(new byte[]{}, "")) || action.equals(s.d(new byte[]{}, ""))) {
                setDownloading(false);
                try {
                    // If release has already unregistered the receiver, unregisterReceiver throws
                    // IllegalArgumentException, which is only logged.
                    CommonActionHandler.this.context.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                } catch (IllegalArgumentException e) {
                    Logger.error(s.d(new byte[]{},
                            ""),
                            s.d(new byte[]{},
                                    ""), e);
                }

                // The action URL is reported on a background thread after the receiver has been
                // removed.
                reportActionUrl();
            }

        }
    }
}
