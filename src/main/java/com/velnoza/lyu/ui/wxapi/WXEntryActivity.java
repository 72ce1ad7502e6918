package com.velnoza.lyu.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调类，必须放在该包下
 */
public class WXEntryActivity extends WXCallbackActivity{
}
