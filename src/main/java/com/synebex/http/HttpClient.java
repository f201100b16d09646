/*
 * Sends form-encoded POST requests over HttpURLConnection and reads the reply as text or JSON.
 * post hands Post_Call to a shared pool of 16 threads and blocks the caller for at most the given
 * timeout. Post_Call adds the token and userId saved in SharedPreferences, passes the map through
 * getsign to sort and escape it, writes the body and parses the whole reply. PostRunnable performs
 * the same exchange for a prebuilt pair list, returns the raw text and records a timestamp at each
 * stage. executeAsyncTask starts an AsyncTask on the platform thread pool where the API level
 * allows it.
 */
package com.synebex.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.synebex.utils.ApplicationUtil;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpClient {

    static final String TAG = HttpClient.class.getSimpleName();
    /**
     * Every post call uses this pool. Calls beyond 16 wait in its queue, and that waiting time
     * counts against the caller's timeout.
     */
    public static ExecutorService executorService = Executors
            .newFixedThreadPool(16);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
        Log.e(TAG, "AsyncTask run in HONEYCOMB");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Log.e(TAG, task.getClass().getSimpleName() + " run in HONEYCOMB");
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
            Log.e(TAG, task.getClass().getSimpleName() + " not run in HONEYCOMB");
        }
    }

    /**
     * Every exception is caught here and the caller gets null. This covers the TimeoutException
     * from get and any IOException or JSONException from Post_Call, which arrives wrapped in an
     * ExecutionException. A timed-out call is not cancelled, so its pool thread stays busy until
     * the connection's own timeouts end it.
     */
    public static JSONObject post(final String url, final Map<String, String> list, int timeout, final Context context)
            throws InterruptedException, ExecutionException, TimeoutException {
        JSONObject _result = null;
        try {
            _result = executorService.submit(new Callable<JSONObject>() {
                @Override
                public JSONObject call() throws Exception {
                    return Post_Call(list, url, context);
                }
            }).get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (_result == null) {
            return null;
        }
        return _result;

    }

    /**
     * The 150000 ms wait equals CONNECT_TIME_OUT plus READ_TIME_OUT (30000 + 120000).
     */
    public static JSONObject post(String url, Map<String, String> list, Context context)
            throws InterruptedException, ExecutionException, TimeoutException {
        return post(url, list, 150000, context);
    }

    public static JSONObject Post_Call(Map<String, String> map, String P_url, Context context) throws Exception {
        StringBuffer _sendData = new StringBuffer();
        StringBuffer _resultData = new StringBuffer();
        SharedPreferences store = ApplicationUtil.getSharedPreferences();
        // The preferences are read under the key "userid" but the value is sent as "userId". A
        // missing preference puts null, which getsign then drops, so that field is left out of the
        // body.
        String userId = store.getString("userid", null);
        String token = store.getString("token", null);
        // The credentials are put into the caller's map, so the map must be mutable. If it is not,
        // put throws, and post returns null.
        map.put("token", token);
        map.put("userId", userId);
        Log.e("rrrrrrrr", "userId=" + userId);
        // For {b=x+y} plus token t and userId 7, the pairs come out sorted as b, token, userId,
        // and the body becomes b=x%2By&token=t&userId=7 once the trailing '&' is trimmed.
        List<NameValuePair> list = getsign(map);
        for (NameValuePair _data : list) {
            String _key = _data.getName();
            String _value = _data.getValue();
            _sendData.append(_key + "=" + _value + "&");
        }

        if (_sendData.length() > 0) {
            _sendData.setLength(_sendData.length() - 1);
        }
        URL _url = new URL(P_url);
        HttpURLConnection _urlcon = (HttpURLConnection) _url.openConnection();
        _urlcon.setConnectTimeout(HttpClient.CONNECT_TIME_OUT);
        _urlcon.setReadTimeout(HttpClient.READ_TIME_OUT);
        _urlcon.setRequestMethod("POST");
        _urlcon.setDoOutput(true);
        _urlcon.setDoInput(true);
        _urlcon.setUseCaches(false);
        _urlcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStreamWriter _urlWriter = null;
        BufferedReader _urlReader = null;
        try {
            _urlWriter = new OutputStreamWriter(_urlcon.getOutputStream(), "UTF-8");
            _urlWriter.write(_sendData.toString());
            _urlWriter.flush();
            // Closing the writer before getInputStream completes the request body. The second
            // close in finally then has no further effect.
            _urlWriter.close();
            // A status of 400 or higher makes getInputStream throw an IOException, which reaches
            // post and becomes null.
            _urlReader = new BufferedReader(new InputStreamReader(_urlcon.getInputStream(), "UTF-8"));
            String _line;
            // A '\n' is appended after every line, so the text ends in a newline, which JSON
            // parsing skips as whitespace.
            while ((_line = _urlReader.readLine()) != null) {
                _resultData.append(_line);
                _resultData.append("\n");
            }
        } finally {
            if (_urlWriter != null) {
                _urlWriter.close();
            }
            if (_urlReader != null) {
                _urlReader.close();
            }
            _urlcon.disconnect();
        }
        JSONObject jsonObject = null;
        // A reply that is not one JSON object, including an empty reply, throws JSONException
        // here.
        jsonObject = new JSONObject(_resultData.toString());
        return jsonObject;
    }


    // Sorts the parameters by key, skips "Sign" and null values, and escapes '%', '+' and '&'
    public static List<NameValuePair> getsign(Map<String, String> map) {
        // A null map is treated as empty and yields an empty list.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // TreeMap orders keys by String.compareTo, so uppercase sorts before lowercase: "Zeta"
        // comes before "alpha".
        TreeMap<String, String> treeMap = new TreeMap<String, String>(map);
        Set<String> keys = treeMap.keySet();
        Iterator<String> iterator = keys.iterator();
        String _value;
        while (iterator.hasNext()) {
            String _key = iterator.next();
            _value = treeMap.get(_key);
            // Only the exact key "Sign" is skipped; "sign" is kept.
            if (_value != null && !_key.equals("Sign")) {
                // '%' is escaped first so the '%' in the later %2B and %26 is not escaped again.
                // The branches below differ only in the order of the '+' and '&' replacements,
                // which gives the same result either way: "a+b&c%" becomes "a+b&c%25" and then
                // "a%2Bb%26c%25".
                _value = _value.replace("%", "%25");
                if (_value.indexOf("+") != -1) {

                    _value = _value.replace("+", "%2B");
                    if (_value.indexOf("&") != -1) {
                        _value = _value.replace("&", "%26");
                        list.add(new BasicNameValuePair(_key, _value));
                    } else {
                        list.add(new BasicNameValuePair(_key, _value));
                    }
                } else if (_value.indexOf("&") != -1) {
                    _value = _value.replace("&", "%26");
                    if (_value.indexOf("+") != -1) {
                        _value = _value.replace("+", "%2B");
                        list.add(new BasicNameValuePair(_key, _value));
                    } else {
                        list.add(new BasicNameValuePair(_key, _value));
                    }
                } else {
                    list.add(new BasicNameValuePair(_key, _value));
                }

            }
        }
        return list;
    }

    /**
     * Posts a pair list exactly as given. It skips getsign's sorting and escaping, adds no stored
     * credentials, and returns the reply unparsed with a '\n' after each line.
     */
    static class PostRunnable implements Callable<String> {

        static final String TAG = PostRunnable.class.getSimpleName();
        private String url;
        private List<NameValuePair> list;
        /**
         * Epoch milliseconds taken before opening the connection, after opening it, after writing
         * the body and after reading the reply. Each is set only if call gets that far.
         */
        private long connecttime, accesstime, senddatatime, servicetime;

        PostRunnable(String url, List<NameValuePair> list) {
            this.url = url;
            this.list = list;
        }


        @Override
        public String call() throws Exception {
            StringBuffer _sendData = new StringBuffer();
            StringBuffer _resultData = new StringBuffer();
            for (NameValuePair _data : list) {
                String _key = _data.getName();
                String _value = _data.getValue();
                _sendData.append(_key + "=" + _value + "&");
            }
            if (_sendData.length() > 0) {
                _sendData.setLength(_sendData.length() - 1);
            }
            connecttime = System.currentTimeMillis();
            Log.e(TAG, url);
            URL _url = new URL(url);
            HttpURLConnection _urlcon = (HttpURLConnection) _url.openConnection();
            accesstime = System.currentTimeMillis();
            _urlcon.setConnectTimeout(HttpClient.CONNECT_TIME_OUT);
            _urlcon.setReadTimeout(HttpClient.READ_TIME_OUT);
            _urlcon.setRequestMethod("POST");

            _urlcon.setDoOutput(true);
            _urlcon.setDoInput(true);
            _urlcon.setUseCaches(false);
            _urlcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStreamWriter _urlWriter = null;
            BufferedReader _urlReader = null;
            try {
                _urlWriter = new OutputStreamWriter(_urlcon.getOutputStream(), "UTF-8");
                _urlWriter.write(_sendData.toString());
                _urlWriter.flush();
                _urlWriter.close();
                Log.e(TAG, _sendData.toString());
                senddatatime = System.currentTimeMillis();
                _urlReader = new BufferedReader(
                        new InputStreamReader(_urlcon.getInputStream(), "UTF-8"));
                String _line;
                while ((_line = _urlReader.readLine()) != null) {
                    _resultData.append(_line);
                    _resultData.append("\n");
                }
                servicetime = System.currentTimeMillis();
                Log.e(TAG, _resultData.toString());
            } finally {
                if (_urlWriter != null) {
                    _urlWriter.close();
                }
                if (_urlReader != null) {
                    _urlReader.close();
                }
                _urlcon.disconnect();
            }
            return _resultData.toString();
        }

    }

    /**
     * The %1$s to %5$s slots take the connect, access, send, service and total values, in that
     * order.
     */
    static final String API_FORMAT_STRING = "connecttime: %1$s ,accesstime: %2$s ms,senddatatime: %3$s ms,servicetime: %4$s ms,totaltime: %5$s ms";
    /**
     * Both timeouts are in milliseconds: 30 s to connect and 120 s for each read wait.
     */
    static final int CONNECT_TIME_OUT = 30000;
    static final int READ_TIME_OUT = 120000;

}
