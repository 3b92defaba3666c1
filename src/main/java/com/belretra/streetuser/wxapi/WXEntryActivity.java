/*
 * Inherits all WeChat callback handling unchanged from the Umeng WXCallbackActivity base.
 */
package com.belretra.streetuser.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
