/*
 * Reuses the base WXEntryActivity unchanged under this package's wxapi path.
 */
package com.renlarix.myfish.wxapi;

public class WXEntryActivity extends com.meltavio.sdk.wxapi.WXEntryActivity {
}
