/*
 * Entry activity whose behavior all comes from WeChatAnswerActivity, since it adds no members.
 */
package com.welravex.baccts.wxapi;

import base.WeChatAnswerActivity;

public final class WXEntryActivity extends WeChatAnswerActivity {
}
