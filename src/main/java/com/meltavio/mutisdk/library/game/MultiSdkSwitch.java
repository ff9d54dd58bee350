/*
 * Process-wide flag holder reached through getInstance. The defaults are h5_game false, open_ad
 * true and isGameTourist true until a setter changes them.
 */
package com.meltavio.mutisdk.library.game;

public class MultiSdkSwitch {
    private boolean h5_game = false;
    private boolean open_ad = true;
    private boolean isGameTourist = true;

    public boolean isH5_game() {
        return h5_game;
    }

    public void setH5_game(boolean h5_game) {
        this.h5_game = h5_game;
    }

    public boolean isOpen_ad() {
        return open_ad;
    }

    public void setOpen_ad(boolean open_ad) {
        this.open_ad = open_ad;
    }

    public boolean isGameTourist() {
        return isGameTourist;
    }

    public void setGameTourist(boolean gameTourist) {
        isGameTourist = gameTourist;
    }

    //二重チェックロックでインスタンスを生成する
    private static volatile MultiSdkSwitch instance = null;

    private MultiSdkSwitch() {
    }

    //インスタンスを取得する
    public static MultiSdkSwitch getInstance() {
        if (instance == null) {
            synchronized (MultiSdkSwitch.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances; volatile on the field makes the published instance fully
                // visible.
                if (instance == null) {
                    instance = new MultiSdkSwitch();
                }
            }
        }
        return instance;
    }
}
