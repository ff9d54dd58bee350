// Stand-in for Tencent GDT action SDK, not the vendor's code; only the members this project calls.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.report("REGISTER method=" + method + " success=" + isSuccess);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.report("PURCHASE " + contentType + "/" + contentName + "/" + contentId + " x" + contentNumber
                + " channel=" + paymentChannel + " value=" + value + " " + currency + " success=" + isSuccess);
    }
}
