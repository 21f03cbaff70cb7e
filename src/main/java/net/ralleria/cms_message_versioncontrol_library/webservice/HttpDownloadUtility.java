/*
 * Sends a GET request asking for JSON with a user authorization header and returns the body as
 * text. It throws HttpMessageManagementException when the status is neither 200 nor 201. The last
 * status seen is kept in a static field, shared by all callers, that getResponseCode reads after
 * the call.
 */
package net.ralleria.cms_message_versioncontrol_library.webservice;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.ralleria.cms_message_versioncontrol_library.util.MessageManagementDebugger;

public class HttpDownloadUtility{
    public static final String TAG = "EA_WebserviceController";
    /**
     * 9999 means no status has been read; it is reset at the start of each download, so it stays
     * 9999 if the URL is malformed or the connection fails before a status arrives.
     */
    private static int responseCode=9999;


    public static int getResponseCode(){
        return responseCode;
    }

    /**
     * Blocking network I/O; Android rejects this on the main thread, so callers must run it on a
     * background thread.
     */
    public static String download_json(String URL, String authorization) throws HttpMessageManagementException, MalformedURLException, IOException {
            responseCode=9999;
            URL url = new URL(URL);
            Log.d(TAG,url.toString());
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestProperty("X-Authorization-User",authorization);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod("GET");
            connection.connect();
            // An IOException while reading the status propagates with responseCode still 9999.
            responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK
                    || responseCode ==HttpURLConnection.HTTP_CREATED){
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                // Each line gets "\n" appended, so a non-empty body always ends with a newline and
                // CRLF endings come back as LF.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine + "\n");
                }
                in.close();
                connection.disconnect();
                MessageManagementDebugger.d("result",response.toString());
                return response.toString();
            }else{
                // Example: a 404 disconnects, throws with message "bad respons code <404>" and
                // leaves 404 in responseCode.
                connection.disconnect();
                throw new HttpMessageManagementException("bad respons code <"+Integer.toString(responseCode)+">");
            }

    }

    /**
     * Extend Exception class
     */
    public static class HttpMessageManagementException extends Exception {
        public HttpMessageManagementException(String message) {
            super(message);
        }
    }
}
