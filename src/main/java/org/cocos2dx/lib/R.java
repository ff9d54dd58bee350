package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int done = 0x7f0e0001;
        public static final int go = 0x7f0e0002;
        public static final int next = 0x7f0e0010;
        public static final int search = 0x7f0e0011;
        public static final int send = 0x7f0e0012;
    }
}
