// Stand-in for myTarget's ad server: answers whether a slot is served (slots.txt) and posts callbacks on the main looper.
package com.my.target.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class Slots {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Slots() {
    }

    static boolean serves(int slot) {
        try (InputStream in = Slots.class.getResourceAsStream("slots.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().anyMatch(String.valueOf(slot)::equals);
        } catch (IOException e) {
            return false;
        }
    }
}
