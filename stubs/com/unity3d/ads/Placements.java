// Stand-in for Unity Ads' ad server: answers whether a placement is served (placements.txt).
package com.unity3d.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Placements {
    private Placements() {
    }

    public static boolean serves(String placementId) {
        try (InputStream in = Placements.class.getResourceAsStream("placements.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().anyMatch(l -> l.equals(placementId));
        } catch (IOException e) {
            return false;
        }
    }
}
