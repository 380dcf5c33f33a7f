/*
 * Singleton that drives an AdMob interstitial. showWithAdUnit or showWithInterval stores the
 * activity and ad unit and starts a load; show later decides what to display. tryShow waits out a
 * minimum interval since the last shown ad, then calls MobCells.show with a flag computed from
 * readiness and counters. Its HViewListener then opens the interstitial, records a shown MobCells
 * result, or reports failure. The caller's AdShowListener receives 10000 for shown and 10001 for
 * not shown. Values read through CellsMsg can override the ad unit, switch the interstitial off
 * and change the interval.
 */
package com.jalteno.safetyguard.activity;

import android.app.Activity;

import com.Privera.CellsMsg;
import com.Privera.HViewListener;
import com.Privera.MobCells;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * 此处配置 admob 参数：
 *  adunitID
 *  广告显示策略
 */
public class AdManager {

    InterstitialAd interstitialAd = null;
    private String adUnitId;
    /**
     * Stored as a string because it is the default passed to CellsMsg.getConfigString; tryShow
     * parses the result as decimal seconds.
     */
    private String intervalSeconds = "60";

    public static void show(Activity activity, AdShowListener listener) {
        AdManager.getInstance().setShowListener(activity, listener);
        AdManager.getInstance().tryShow();
    }

    public static void showWithAdUnit(Activity activity, String adUnitId) {
        AdManager.getInstance().init(activity, adUnitId);
        AdManager.getInstance().loadAd();
    }

    public static void showWithInterval(Activity activity, String adUnitId, int intervalSeconds) {
        AdManager.getInstance().setIntervalSeconds(intervalSeconds);
        showWithAdUnit(activity, adUnitId);
    }

    private void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = "" + intervalSeconds;
    }

    private static AdManager instance = null;

    private AdShowListener showListener = null;

    private void setShowListener(Activity a, AdShowListener listener){
        this.activity = a;
        this.showListener = listener;
    }
    
    private Activity activity = null;

    private void init(Activity a, String adUnitId){
        this.activity = a;
        this.adUnitId = adUnitId;
        // Calling init again clears the last-show time, so the next tryShow is not held back by
        // the interval, and restarts both counters.
        lastShowTime = 0;
        adShowCount = 0;
        adFinishCount = 0;
    }

    private static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    final void onAdShown() {
        // Seconds since the epoch, compared against the interval in tryShow.
        lastShowTime = System.currentTimeMillis() / 1000;
        if (this.showListener != null) {
            showListener.showFinish(10000);
        }
    }
    final void onAdShowFailed() {
        if(this.showListener != null) {
            showListener.showFinish(10001);
        }
    }

    private long lastShowTime = 0;
    final void loadAd() {
        // A new interstitial is built for each load, and onAdClosed starts another load, so a
        // fresh one is prepared after every close.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(CellsMsg.getConfigString(activity, "admobid", adUnitId));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                onAdShown();
            }

            @Override
            public void onAdClosed() {
                AdManager.this.loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No show was asked for by this load, so nothing is reported; the next tryShow
                // finds no interstitial and loads again.
                interstitialAd = null;
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * adShowCount counts interstitials opened since the last 10000 result from MobCells;
     * adFinishCount counts those results and selects which CellsMsg threshold applies.
     */
    static int adShowCount = 0;
    static int adFinishCount = 0;

    boolean adReady = false;
    private void tryShow() {
        // Recomputed on every call: it is true only when a loaded interstitial exists and the
        // "admob" config value is "on".
        adReady = false;
        if (interstitialAd == null)
        {
            loadAd();
        }
        else
        {
            if(interstitialAd.isLoaded()) {
                if (CellsMsg.getConfigString(activity,"admob","on").equals("on")) {
                    adReady = true;
                }
            }
        }

        // 距离广告上次上报完成之后多久能再弹广告
        long now = System.currentTimeMillis() / 1000;
        long showAdIntervalSeconds = Integer.parseInt(CellsMsg.getConfigString(activity,"adinterval",this.intervalSeconds));

        // For example, with the default of 60 and an ad shown at second 1000, a call at 1030
        // reports failure and a call at 1060 goes ahead.
        if(now - lastShowTime >= showAdIntervalSeconds){
            boolean needBaiduAd = false;
            // The first threshold applies before any 10000 result, and the second applies after
            // one. With a ready interstitial and a threshold of 2, the flag is false at counts 0
            // and 1 and true at 2. With no ready interstitial, the flag is always true.
            if(adFinishCount < 1) {
                if (!adReady) {
                    needBaiduAd = true;
                } else {
                    needBaiduAd = adShowCount >= CellsMsg.getFirstValue();
                }
            }
            else
            {
                if (!adReady) {
                    needBaiduAd = true;
                } else {
                    needBaiduAd = adShowCount >= CellsMsg.getSecondValue();
                }
            }
            MobCells.show(activity, needBaiduAd, new HViewListener() {
                public void onFinish(int val)
                {
                    // On 10001 a ready interstitial is opened and counted; if none is ready,
                    // failure is reported. On 10000 the MobCells result counts as a shown ad, and
                    // the interstitial count restarts.
                    if (val == 10001)
                    {
                        if (adReady)
                        {
                            adShowCount ++;
                            interstitialAd.show();
                        }
                        else
                        {
                            onAdShowFailed();
                        }
                    }
                    else if (val == 10000)
                    {
                        adFinishCount ++;
                        adShowCount = 0;
                        onAdShown();
                    }
                    else {
                        onAdShowFailed();
                    }
                }
            });

        } else {
            onAdShowFailed();
        }

    }
}
