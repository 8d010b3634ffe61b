/*
 * Static HTTP helpers for the mediation layer: one GET and several POST variants built on
 * HttpURLConnection, plus a POST of an event record to Firehose signed through AWSV4Auth. Each
 * request method opens a connection, sets the method and headers, writes a form body where there
 * is one, then reads the response, gunzipping it when the Content-Encoding header says gzip. Every
 * exception is turned into a bare IOException, so callers never see the original cause. doPostAWS
 * reads its credentials, stream name, version and region from the shared static dataString, so
 * setDataString must run first.
 */
package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.MediationSharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
final class Network {

    // Shared by every caller of doPostAWS and parsed again on each call; it must be a JSON object
    // with credentials.key, credentials.secret, DeliveryStreamName, version and region.
    private static String dataString = "";

    private Network() {}

    public static void setDataString(String dataString) {
        Network.dataString = dataString;
    }

    // The caller's pairs are set first and Accept-Encoding is set last, so a caller-supplied
    // Accept-Encoding is replaced by gzip. A repeated name keeps only its last value, since
    // setRequestProperty overwrites.
    private static void makeHeaders(@NonNull HttpURLConnection urlConnection, @NonNull List<Pair<String, String>> headers) {
        for (Pair<String, String> pair : headers)
        {
            urlConnection.setRequestProperty(pair.first, pair.second);
        }
        urlConnection.setRequestProperty("Accept-Encoding", "gzip");
    }

    // This overload adds no Accept-Encoding header, so doPostAWS, which uses it, does not ask for
    // gzip.
    private static void makeHeaders(@NonNull HttpURLConnection urlConnection, @NonNull Map<String, String> headers) {
        for (Map.Entry<String, String> value: headers.entrySet())
        {
            urlConnection.setRequestProperty(value.getKey(),value.getValue());
        }
    }

    @NonNull
    static String doGetRequest(@NonNull String url, @NonNull String path, @NonNull List<Pair<String, String>> headers) throws IOException {
        String stringResponse;

        HttpURLConnection urlConnection = null;
        try {
            try {
                URL baseUrl = new URL(url + "/" + Uri.encode(path));
                urlConnection = (HttpURLConnection) baseUrl.openConnection();
            } catch (Exception e) {
                // A malformed URL or a failure to open is reported as a plain IOException with no
                // cause.
                throw new IOException();
            }

            urlConnection.setRequestMethod("GET");
            makeHeaders(urlConnection, headers);
            urlConnection.connect();
            // Asking for the response code sends the request and waits for the status line before
            // any body is read.
            int responseCode = urlConnection.getResponseCode();

            // Only status 200 is accepted here; even other 2xx codes end in IOException.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException();
            }

            InputStream streamResponse;

            // Compression is decided by the server's Content-Encoding header, not by inspecting
            // the bytes.
            if ("gzip".equals(urlConnection.getContentEncoding())) {
                streamResponse = new GZIPInputStream(urlConnection.getInputStream());
            } else {
                streamResponse = urlConnection.getInputStream();
            }

            stringResponse = convertStreamToString(streamResponse);
        } catch (Exception e) {
            // Any failure above, including a non-200 status, leaves this method as an IOException
            // with no message or cause.
            throw new IOException();
        }
        finally {
            if (urlConnection != null) {
                try {
                    // An IOException while closing is ignored so that disconnect still runs.
                    urlConnection.getInputStream().close();
                } catch (IOException e) {
                    //NOP
                }
                urlConnection.disconnect();
            }
        }

        return stringResponse;
    }

    // Body is built by getQuery, which encodes spaces as "+", and the status code is not checked;
    // for status 400 and above HttpURLConnection throws on getInputStream, which ends in
    // IOException.
    static String doPostRequest(@NonNull String url, @NonNull List<Pair<String, String>> headers, @NonNull List<Pair<String, String>> params) throws IOException {
        String stringResponse;

        HttpURLConnection urlConnection = null;
        try {
            try {
                URL baseUrl = new URL(url);
                urlConnection = (HttpURLConnection) baseUrl.openConnection();
            } catch (Exception e) {
                throw new IOException();
            }

            urlConnection.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream, or the body cannot be written.
            urlConnection.setDoOutput(true);
            makeHeaders(urlConnection, headers);

            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(getQuery(params));
            // The body is written and closed before connect, so connect and getResponseCode only
            // complete the exchange already begun.
            writer.close();

            urlConnection.connect();
            // The status is requested but not compared; success or failure shows only through
            // getInputStream.
            urlConnection.getResponseCode();
            InputStream streamResponse;

            if ("gzip".equals(urlConnection.getContentEncoding())) {
                streamResponse = new GZIPInputStream(urlConnection.getInputStream());
            } else {
                streamResponse = urlConnection.getInputStream();
            }

            stringResponse = convertStreamToString(streamResponse);
        } catch (Exception e) {
            throw new IOException();
        }
        finally {
            if (urlConnection != null) {
                if (urlConnection.getInputStream() != null) {
                    urlConnection.getInputStream().close();
                }
                urlConnection.disconnect();
            }
        }
        return stringResponse;
    }

    // Runs the same steps as the three-argument doPostRequest: form body from getQuery, status not
    // compared, body gunzipped when marked and returned as text.
    static String doPostRequestEvent(@NonNull String url, @NonNull List<Pair<String, String>> headers, @NonNull List<Pair<String, String>> params) throws IOException {
        String stringResponse;

        HttpURLConnection urlConnection = null;
        try {
            try {
            URL baseUrl = new URL(url);
                urlConnection = (HttpURLConnection) baseUrl.openConnection();
            } catch (Exception e) {
                throw new IOException();
            }

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            makeHeaders(urlConnection, headers);

            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(getQuery(params));
            writer.close();

            urlConnection.connect();
            urlConnection.getResponseCode();
            InputStream streamResponse;

            if ("gzip".equals(urlConnection.getContentEncoding())) {
                streamResponse = new GZIPInputStream(urlConnection.getInputStream());
            } else {
                streamResponse = urlConnection.getInputStream();
            }

            stringResponse = convertStreamToString(streamResponse);
        } catch (Exception e) {
            throw new IOException();
        }
        finally {
            if (urlConnection != null) {
                urlConnection.getInputStream().close();
                urlConnection.disconnect();
            }
        }

        return stringResponse;
    }

    // Posts to url plus one encoded path segment with a body from convertPairToPostParamString,
    // which uses Uri.encode and ends with a newline, and returns nothing.
    static void doPostRequest(@NonNull String url, @NonNull String path, @NonNull List<Pair<String, String>> headers, @NonNull List<Pair<String, String>> params) throws IOException {

        HttpURLConnection urlConnection = null;

        try {
            try {
                URL baseUrl = new URL(url + "/" + Uri.encode(path));
                urlConnection = (HttpURLConnection) baseUrl.openConnection();
            } catch (Exception e) {
                throw new IOException();
            }

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            makeHeaders(urlConnection, headers);

            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(convertPairToPostParamString(params));
            writer.close();

            urlConnection.connect();
            // The status is read only to complete the exchange; nothing is done with its value.
            urlConnection.getResponseCode();

            // The response body is opened but not read
            if ("gzip".equals(urlConnection.getContentEncoding())) {
                new GZIPInputStream(urlConnection.getInputStream());
            } else {
                urlConnection.getInputStream();
            }

        } catch (Exception e) {
            throw new IOException();
        } finally {
            if (urlConnection != null) {
                urlConnection.getInputStream().close();
                urlConnection.disconnect();
            }
        }
    }

    // Sends the header pairs as one Firehose PutRecord: they are turned into JSON, Base64-encoded
    // and placed in a payload that AWSV4Auth signs with the key and secret from dataString. The
    // fifth pair's value (index 4) is logged as the event type on success and on failure.
    static void doPostAWS(@NonNull String url, @NonNull List<Pair<String, String>> headers) throws IOException {

        HttpURLConnection urlConnection = null;

        try {
            try {
                //AWS keys for Firehose
                String key = new JSONObject(dataString).getJSONObject("credentials").getString("key");
                String secret = new JSONObject(dataString).getJSONObject("credentials").getString("secret");

                //Base64 convert
                String strJson = convertPairToPostJSON(headers);
                byte[] encodedBytes = strJson.getBytes("UTF-8");
                // NO_WRAP keeps the Base64 text on a single line so it can sit inside the JSON
                // string value.
                String encoded = Base64.encodeToString(encodedBytes, Base64.NO_WRAP);

                String eventJson = "{\"DeliveryStreamName\": \"[STREAM]\",\"Record\": {\"Data\": \"[DATA]\"}}";

                // Both placeholders are filled by plain text replacement, with the stream name
                // from dataString and the encoded record as Data.
                String payload = eventJson.replace("[STREAM]", new JSONObject(dataString).getString("DeliveryStreamName")).replace("[DATA]", encoded);

                TreeMap<String, String> aws_headers = new TreeMap<>();
                // A version value V in dataString gives the target "Firehose_V.PutRecord".
                String target = "Firehose_[VERSION].PutRecord".replace("[VERSION]", new JSONObject(dataString).getString("version"));
                // Names are lowercased and kept in a TreeMap so they stay in sorted order, the
                // form Signature Version 4 uses for canonical headers.
                aws_headers.put("X-Amz-Target".toLowerCase(), target);
                aws_headers.put("Content-Type".toLowerCase(), "application/x-amz-json-1.1");
                aws_headers.put("host".toLowerCase(), "firehose.eu-west-1.amazonaws.com");

                AWSV4Auth authV4 = new AWSV4Auth.Builder(key, secret)
                        .regionName(new JSONObject(dataString).getString("region"))
                        .serviceName("firehose")
                        .httpMethodName("POST")
                        .canonicalURI("/")
                        .queryParametes(null)
                        .awsHeaders(aws_headers)
                        .payload(payload)
                        .build();

                Map<String, String> finalHeaders = authV4.getHeaders();
                // Content-Type and X-Amz-Target are added again under their usual capitalised
                // names to the signed headers that are sent.
                finalHeaders.put("Content-Type", "application/x-amz-json-1.1");
                finalHeaders.put("X-Amz-Target", target);


                URL baseUrl = new URL(url);
                urlConnection = (HttpURLConnection) baseUrl.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                makeHeaders(urlConnection, finalHeaders);

                OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
                // The payload sent must be the same string passed to the signer, or the signature
                // will not match the body.
                writer.write(payload);
                writer.close();

                urlConnection.connect();
                urlConnection.getResponseCode();

                // The reply is read fully and dropped; reading it is what consumes the response.
                convertStreamToString(urlConnection.getInputStream());
                Logger.INSTANCE.debug("AWS event of type " + headers.get(4).second + " sent");

            } catch (Exception e) {
                Logger.INSTANCE.debug("AWS event of type " + headers.get(4).second + " fail to send: " + e);
                // The error stream is closed before the exception is turned into a bare
                // IOException.
                if (urlConnection != null && urlConnection.getErrorStream() != null) {
                    urlConnection.getErrorStream().close();
                }

                throw new IOException();
            }

        } finally {
            if (urlConnection != null) {
                urlConnection.getInputStream().close();
                urlConnection.disconnect();
            }
        }
    }

    @NonNull
    private static String convertPairToPostParamString(@NonNull List<Pair<String, String>> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Pair<String, String> entry : params)
        {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(Uri.encode(entry.first));
            result.append("=");
            result.append(Uri.encode(entry.second));
        }

        result.append("\n");

        return result.toString();
    }

    // Like convertPairToPostParamString but with URLEncoder in UTF-8 and no trailing newline, so
    // [("a","1"),("b","x y")] gives "a=1&b=x+y".
    private static String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.first.toString(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.second.toString(), "UTF-8"));
        }

        return result.toString();
    }

    @NonNull
    private static String convertPairToPostJSON(@NonNull List<Pair<String, String>> params) {
        // A HashMap keeps only the last value for a repeated name and does not keep the pairs'
        // order in the JSON.
        Map<String, String> jsonMap = new HashMap<>();

        for (Pair<String, String> entry : params)
        {
            // Names and values are Uri-encoded before going into the JSON, so "x y" is stored as
            // "x%20y".
            jsonMap.put(Uri.encode(entry.first),Uri.encode(entry.second));
        }

        JSONObject data = new JSONObject(jsonMap);

        // The trailing newline becomes part of the record that is Base64-encoded.
        return data.toString() + "\n";
    }


    @NonNull
    private static String convertStreamToString(@NonNull InputStream is) throws IOException {
        // readLine splits on \n, \r or \r\n, so line endings are normalised to \n; "a\r\nb" comes
        // back as "a\nb".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
            throw new IOException();
        } finally {
            try {
                // Removes the newline appended after the last line, so the result carries no
                // trailing newline and an empty stream gives an empty string.
                int i = stringBuilder.lastIndexOf("\n");
                if (i >= 0)
                    stringBuilder.delete(i, stringBuilder.length());
                // The stream is closed here on success and on failure, with close errors ignored.
                is.close();
            } catch (IOException e) {
                //NOP
            }
        }
        return stringBuilder.toString();
    }

    // Delegates to MediationSharedPreferences.loadStoredInfo with the given activity.
    public static String getStoredInfo(@NonNull Activity activity) {
        return MediationSharedPreferences.loadStoredInfo(activity);
    }

}
