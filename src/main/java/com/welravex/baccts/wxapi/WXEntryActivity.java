package com.welravex.baccts.wxapi;

import java.util.LinkedHashMap;

import base.AppInfo;

public final class WXEntryActivity extends AppInfo {
    public WXEntryActivity() {
        new LinkedHashMap();
    }
}
