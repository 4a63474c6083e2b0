/*
 * Plain mutable holder for a global configuration record, made of public fields with no logic. It
 * holds int switches and limits, several strings, two Boolean wrapper fields that stay null until
 * set, a float and a list of AdCfgs entries.
 */
package com.lanvano.free.model.globalmodel;

import java.util.List;

public class GlobalConfigBean {
    public String context;
    public int forceUpdate;
    public int appVerLimit;
    public int pullInterval;
    public List<AdCfgs> adCfgs;
    public String priorityCountry;
    public int lauchVpGet;
    public int accelerateNoticeTrigger;
    public int cpuNoticeTrigger;
    public int saveNoticeTrigger;
    public int rubbishNoticeTrigger2;
    public int rubbishNoticeTrigger1;
    public int adStyle;
    public  Boolean cleanGuidance;
    public  Boolean extraAdSwitch;
    public  int resultNavController ;
    public int status;
    public int startTime;
    public int vpGuidance;
    public int vpnLoadAd;
    public int adLimit;
    public String jumpPkg;
    public String nativeLimit;
    public int closeButtonSize;
    public float shelterShowDelay;
}
