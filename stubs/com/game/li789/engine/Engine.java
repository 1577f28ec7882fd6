/*
 * Stand-in for the game's native engine: the engine itself is native code outside this repository.
 * Each native callback that the Java side makes is logged here, under one tag, as
 * name(arg1, arg2, ...), and nothing else is done with it.
 */
package com.game.li789.engine;

import android.util.Log;

public final class Engine {
    public static final String TAG = "Engine";

    private Engine() { }

    static void received(String method, Object... args) {
        StringBuilder call = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i(TAG, call.append(')').toString());
    }
}
