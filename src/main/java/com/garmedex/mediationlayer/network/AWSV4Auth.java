package com.garmedex.mediationlayer.network;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.utils.AesCipher;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * AWS Signature Version 4: signs a request and gives the headers (x-amz-date, Authorization) that carry the signature.
 */
final class AWSV4Auth {

    private static final String ALGORITHM = "AWS4-HMAC-SHA256";

    private final String accessKeyID;
    private final String secretAccessKey;
    private final String regionName;
    private final String serviceName;
    private final String httpMethodName;
    private final String canonicalURI;
    private final TreeMap<String, String> queryParametes;
    private final TreeMap<String, String> awsHeaders;
    private final String payload;

    private final String xAmzDate;
    private final String currentDate;

    private AWSV4Auth(Builder builder) {
        accessKeyID = builder.accessKeyID;
        secretAccessKey = builder.secretAccessKey;
        regionName = builder.regionName;
        serviceName = builder.serviceName;
        httpMethodName = builder.httpMethodName;
        canonicalURI = builder.canonicalURI;
        queryParametes = builder.queryParametes;
        awsHeaders = builder.awsHeaders != null ? builder.awsHeaders : new TreeMap<String, String>();
        payload = builder.payload != null ? builder.payload : "";

        Date now = new Date();
        xAmzDate = format("yyyyMMdd'T'HHmmss'Z'", now);
        currentDate = format("yyyyMMdd", now);
    }

    /**
     * The signature headers; the map may be changed by the caller.
     */
    @NonNull
    Map<String, String> getHeaders() {
        awsHeaders.put("x-amz-date", xAmzDate);

        String signedHeaders = String.join(";", awsHeaders.keySet());
        String scope = currentDate + "/" + regionName + "/" + serviceName + "/aws4_request";
        String stringToSign = ALGORITHM + "\n" + xAmzDate + "\n" + scope + "\n" + AesCipher.generateHex(canonicalRequest(signedHeaders));

        byte[] key = hmac(("AWS4" + secretAccessKey).getBytes(StandardCharsets.UTF_8), currentDate);
        key = hmac(key, regionName);
        key = hmac(key, serviceName);
        key = hmac(key, "aws4_request");
        String signature = hex(hmac(key, stringToSign));

        Map<String, String> headers = new HashMap<>();
        headers.put("x-amz-date", xAmzDate);
        headers.put("Authorization", ALGORITHM + " Credential=" + accessKeyID + "/" + scope
                + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature);
        return headers;
    }

    private String canonicalRequest(String signedHeaders) {
        StringBuilder request = new StringBuilder();
        request.append(httpMethodName).append('\n').append(canonicalURI).append('\n');

        StringBuilder query = new StringBuilder();
        if (queryParametes != null) {
            for (Map.Entry<String, String> entry : queryParametes.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        request.append(query).append('\n');

        for (Map.Entry<String, String> entry : awsHeaders.entrySet()) {
            request.append(entry.getKey()).append(':').append(entry.getValue().trim()).append('\n');
        }
        request.append('\n').append(signedHeaders).append('\n').append(AesCipher.generateHex(payload));
        return request.toString();
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static class Builder {

        private final String accessKeyID;
        private final String secretAccessKey;
        private String regionName;
        private String serviceName;
        private String httpMethodName;
        private String canonicalURI;
        private TreeMap<String, String> queryParametes;
        private TreeMap<String, String> awsHeaders;
        private String payload;

        Builder(String accessKeyID, String secretAccessKey) {
            this.accessKeyID = accessKeyID;
            this.secretAccessKey = secretAccessKey;
        }

        Builder regionName(String regionName) {
            this.regionName = regionName;
            return this;
        }

        Builder serviceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        Builder httpMethodName(String httpMethodName) {
            this.httpMethodName = httpMethodName;
            return this;
        }

        Builder canonicalURI(String canonicalURI) {
            this.canonicalURI = canonicalURI;
            return this;
        }

        Builder queryParametes(TreeMap<String, String> queryParametes) {
            this.queryParametes = queryParametes;
            return this;
        }

        Builder awsHeaders(TreeMap<String, String> awsHeaders) {
            this.awsHeaders = awsHeaders;
            return this;
        }

        Builder payload(String payload) {
            this.payload = payload;
            return this;
        }

        AWSV4Auth build() {
            return new AWSV4Auth(this);
        }
    }
}
