// Stand-in for iQiyi QiLin SDK, not the vendor's code; only the members this project calls.
package com.iqiyi.qilin.trans;

public class TransParam {
    public enum LogLevel {
        LOG_DEBUG
    }
}
