/*
 * Immutable description of one ad: its type, HTML, optional end card, tag, pixel strings, network
 * type and bid details. Instances come only from Builder, whose unset fields pass null or 0 to the
 * private constructor. So the default build used as a placeholder has null html and reports not
 * loaded.
 */
package com.garmedex.mediationlayer.cc;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

final class AdInfo {

    private final MediationType type;
    private final String html;
    private final String endCard;
    private final String tag;
    private final String[] pixels;
    private final NetworkType networkType;
    /**
     * The constructor always overwrites these initializers, so an unset builder ssp_id or
     * expireDate arrives as null, not 0.
     */
    private float bid = 0;
    private String ssp_id = "0";
    private String expireDate = "0";

    private AdInfo(
            @NonNull MediationType type,
            @NonNull String html,
            @NonNull String endCard,
            @NonNull String tag,
            @NonNull String[] pixels,
            @NonNull NetworkType networkType,
            @NonNull float bid,
            @NonNull String ssp_id,
            @NonNull String expireDate) {
        this.type = type;
        this.html = html;
        this.endCard = endCard;
        this.tag = tag;
        // The pixels array is stored without copying, so the builder's caller still shares it.
        this.pixels = pixels;
        this.networkType = networkType;
        this.bid = bid;
        this.ssp_id = ssp_id;
        this.expireDate = expireDate;
    }

    @NonNull
    MediationType getType() {
        return type;
    }

    @NonNull
    String getHtml() {
        return html;
    }

    @NonNull
    String getEndCard() {
        return endCard;
    }

    @NonNull
    String[] getPixels() {
        return pixels;
    }

    @NonNull
    NetworkType getNetworkType() {
        return networkType;
    }

    @NonNull
    float getBid() {
        return bid;
    }

    @NonNull
    String getSsp_id() {
        return ssp_id;
    }

    @NonNull
    String getExpireDate() {
        return expireDate;
    }

    /**
     * AbsActivity calls length on this value, so a shown ad needs the tag set; an empty tag makes
     * the ad closable at once.
     */
    @NonNull
    public String getTag() {
        return tag;
    }

    /**
     * True only for non-null, non-empty html; an AdInfo built without html returns false.
     */
    boolean isLoaded() {
        return html != null && !html.isEmpty();
    }

    /**
     * Each setter overwrites its field and returns this, so calls can chain in any order before
     * build.
     */
    final static class Builder {
        private MediationType type;
        private String html;
        private String endCard;
        private String tag;
        private String[] pixels;
        private NetworkType networkType;
        private float bid;
        private String ssp_id;
        private String expireDate;

        Builder type(MediationType type) {
            this.type = type;
            return this;
        }

        Builder html(String html) {
            this.html = html;
            return this;
        }

        Builder endCard(String endCard) {
            this.endCard = endCard;
            return this;
        }

        Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        Builder pixels(String[] pixels) {
            this.pixels = pixels;
            return this;
        }

        Builder networkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        Builder bid(float bid) {
            this.bid = bid;
            return this;
        }

        Builder ssp_id(String ssp_id) {
            this.ssp_id = ssp_id;
            return this;
        }

        Builder expireDate(String expireDate) {
            this.expireDate = expireDate;
            return this;
        }

        AdInfo build() {
            return new AdInfo(type, html, endCard, tag, pixels, networkType, bid, ssp_id, expireDate);
        }
    }
}
