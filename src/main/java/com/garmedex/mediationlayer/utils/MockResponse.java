/*
 * Reads the bundled asset "response.fixture" into one string and returns it. If reading fails, it
 * logs a generic error and throws IllegalStateException rather than returning null.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MockResponse {

    public static String mockResponse (Activity activity) {

        BufferedReader reader = null;
        try {
            InputStream inputStream = activity.getAssets().open("response.fixture");
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so a file holding "a", a newline and "b" comes back
            // as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            Logger.INSTANCE.D(StringsConstants.ERROR.UNKNOWN_ERROR);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
        // Reached only after an IOException, once the finally block has closed the reader.
        throw new IllegalStateException("Missing assets/response.fixture");

    }
}
