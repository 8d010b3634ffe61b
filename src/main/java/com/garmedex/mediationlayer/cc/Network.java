/*
 * Fetches an ad from one of two HTTP services, turns the JSON reply into an AdInfo, and fires
 * tracking-pixel GET requests. getAds picks the endpoint from the config's network type, letting a
 * system property override the default URL. It then POSTs the config's key/value pairs
 * form-encoded with an Authorization header, reads the body as UTF-8 and hands it to
 * parseResponse. Each opening helper sends its request and waits for the status before returning,
 * and its caller disconnects the connection in a finally block. All members are static and share
 * no mutable state.
 */
package com.garmedex.mediationlayer.cc;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Network {
  /**
   * Set as the Authorization header of every POST by makeHeaders; GET pixels carry no header.
   */
  private static final String AUTH = "<AUTH_TOKEN>";
  private static final String URL_SERVICE_SSP = "https://rtb.ssp.example/ssp.php?origin=med";
  private static final String URL_SERVICE_CROSS_CUSTOM = "https://cross.campaigns.example/api/campaign-get-assets";
  /** System properties with the services' URLs (default: the URLs above); a run points them at its own server. */
  static final String URL_SSP_SETTING = "garmedex.cc.ssp.url";
  static final String URL_CROSS_CUSTOM_SETTING = "garmedex.cc.campaigns.url";
  
  private Network() { }

  @NonNull
  static AdInfo getAds(@NonNull final AdConfig config) throws IOException {
    // The ordered key/value pairs taken from the config become the POST body.
    final List<Pair<String, String>> adConfig = config.get();
    final AdInfo adInfo;

    // On the fixture path no request is made and the reply is read from a bundled classpath
    // resource.
    if (Network.isMock()) {
      adInfo = parseResponse(mockResponse());
    } else {
      // Only NetworkType.GENERAL goes to the SSP URL; any other network type, including null, goes
      // to the campaigns URL.
      final String urlService =
          config.getNetwork() == NetworkType.GENERAL? System.getProperty(URL_SSP_SETTING, URL_SERVICE_SSP)
              : System.getProperty(URL_CROSS_CUSTOM_SETTING, URL_SERVICE_CROSS_CUSTOM);
      final HttpURLConnection connectionPOST = openHttpURLConnectionPost(urlService, adConfig);
      try {
        // HttpURLConnection.getInputStream throws IOException for error statuses, and
        // parseResponse wraps parse failures as IOException, so callers see a single checked
        // exception type.
        adInfo = parseResponse(convertStreamToString(connectionPOST.getInputStream()));
      } finally {
        // Disconnect runs whether reading and parsing succeed or throw.
        closeHttpURLConnection(connectionPOST);
      }
    }
    return adInfo;
  }

  /**
   * Fires a tracking GET and ignores the reply; every failure, from a malformed URL to a network
   * error, is swallowed, so a pixel never throws to its caller. It blocks until the status line
   * arrives.
   */
  static void sendPixel(@NonNull final String urlPixel) {
    HttpURLConnection connectionGET = null;
    //noinspection TryFinallyCanBeTryWithResources
    try {
      connectionGET = openHttpURLConnectionGet(urlPixel);
    } catch (Exception ignored) { } finally {
      closeHttpURLConnection(connectionGET);
    }
  }

  @NonNull
  private static HttpURLConnection openHttpURLConnectionGet(@NonNull final String urlService)
      throws IOException {
    final HttpURLConnection connection = (HttpURLConnection) new URL(urlService).openConnection();

    connection.setRequestMethod("GET");
    connection.connect();
    // getResponseCode forces the request out and waits for the reply status; the code itself is
    // not checked, so any status returns the connection.
    connection.getResponseCode();
    return connection;
  }

  @NonNull
  private static HttpURLConnection openHttpURLConnectionPost(@NonNull final String urlService,
                                                             @NonNull final List<Pair<String, String>> data)
      throws IOException {
    final HttpURLConnection connection = (HttpURLConnection) new URL(urlService).openConnection();

    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    makeHeaders(connection);

    // The body has to be written before getResponseCode; closing the writer flushes it. The writer
    // uses the platform default charset.
    final OutputStreamWriter output = new OutputStreamWriter(connection.getOutputStream());
    output.write(convertPairToPostParamString(data));
    output.close();

    // getOutputStream has already connected, so this call is ignored.
    connection.connect();
    connection.getResponseCode();
    return connection;
  }

  private static void closeHttpURLConnection(@Nullable final HttpURLConnection connection) {
    if (connection != null) connection.disconnect();
  }

  private static void makeHeaders(@NonNull final HttpURLConnection connection) {
    connection.setRequestProperty("Authorization", AUTH);
  }

  @NonNull
  private static String convertPairToPostParamString(List<Pair<String, String>> params) {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (Pair<String, String> pair : params) {
      // Puts "&" before every pair except the first.
      if (first) first = false;
      else result.append("&");

      result.append(Uri.encode(pair.first));
      result.append("=");
      result.append(Uri.encode(pair.second));
    }
    return result.toString();
  }

  @NonNull
  private static String convertStreamToString(@NonNull final InputStream inputStream)
      throws IOException {
    // readLine strips line endings and "\n" is appended after each line, so "a\r\nb" comes back as
    // "a\nb\n". Read errors are rethrown as IOException, and the stream is always closed with
    // close failures ignored.
    final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    final StringBuilder result = new StringBuilder();
    String nextLine;

    try {
      while ((nextLine = reader.readLine()) != null) {
        result.append(nextLine);
        result.append("\n");
      }
    } catch (IOException e) {
      throw new IOException(e);
    } finally {
      try { inputStream.close(); } catch (IOException ignored) { }
    }
    return result.toString();
  }

  @NonNull
  private static AdInfo parseResponse(@NonNull final String jsonResponse) throws IOException {
    try {
      final JSONObject response = new JSONObject(jsonResponse);
      final AdInfo result;

      if ("ok".equalsIgnoreCase(response.getString("status"))) {
        // The "pixel" array is required on success, and each element is read as a string.
        final JSONArray pixels = response.getJSONArray("pixel");
        final String [] backendPixels = new String[pixels.length()];
        for (int i = 0; i < pixels.length(); i++) {
          backendPixels[i] = pixels.getString(i);
        }
        // Optional fields take Utils defaults when absent: html, endcard and tag become "", while
        // idn and bid become -1.
        result = new AdInfo.Builder()
            .type(convertBackendAdTypeToAdType(response.getString("format")))
            .html(Utils.getJSONStringValue(response,"html"))
            .endCard(Utils.getJSONStringValue(response,"endcard"))
            .tag(Utils.getJSONStringValue(response,"tag"))
            .pixels(backendPixels)
            .networkType(NetworkType.fromInteger(Utils.getJSONIntValue(response,"idn")))
            .bid(Utils.getJSONFloatValue(response,"bid"))
            .expireDate("TODO")
            .build();

      } else {
        AdsLogger.INSTANCE.d(StringsConstants.ERROR.NO_FILL + " " + response.getString("code"));
        result = new AdInfo.Builder().build();
      }
      return result;
    } catch (Exception e) {
      AdsLogger.INSTANCE.d(StringsConstants.ERROR.PARSING_JSON);
      throw new IOException(e);
    }
  }

  @NonNull
  private static MediationType convertBackendAdTypeToAdType(String type) {
    MediationType mediationType;
    switch (type) {
      case "banner": mediationType = MediationType.BANNER; break;
      case "rewarded_video": mediationType = MediationType.REWARDED_VIDEO; break;
      case "interstitial": mediationType = MediationType.INTERSTITIAL; break;
      default: mediationType = MediationType.UNKNOWN;
    }
    return mediationType;
  }

  @NonNull
  private static String mockResponse() {
    BufferedReader reader = null;

    try {
      final InputStream stream =
          Network.class.getClassLoader().getResourceAsStream("res/raw/responsevast.fixture");
      reader = new BufferedReader(new InputStreamReader(stream));
      String line;

      StringBuilder sb = new StringBuilder();
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
      return sb.toString();
    } catch (IOException ex) {
      throw new IllegalStateException("Missing assets/response.fixture");
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ignored) { }
      }
    }
  }

  private static boolean isMock() {
    return false;
  }
}
