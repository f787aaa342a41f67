/*
 * Wraps an Activity to read where navigation should return afterwards, taken from the
 * "backActivity" and "backBundle" extras of the activity's intent, and sets up a progress dialog
 * and a Handler at construction. Static helpers download an image over HTTP as a Drawable or
 * Bitmap, report whether an active network is connected, and turn a "yyyy-MM-ddTHH:mm:ssZ" string
 * into "dd MMMM yyyy" text. ImageGetter feeds downloaded drawables to Html image tags, and
 * sendError posts error codes through the Handler.
 */
package com.valbeto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("ALL")
public class Base {
    /**
     * The activity whose intent supplies the back extras and whose context builds the dialog;
     * constructors assign it first because every later step reads it.
     */
    final public Activity act;
    /**
     * Created by createHandler in both constructors, so sendError can rely on it being non-null
     * once construction finishes.
     */
    Handler handler;
    /**
     * Back Activity :
     * this member is here so that in the end of one activity, which back activity should be opened
     */
    public Class backActivity = null;

    /**
     * Back Bundle :
     * this member is here so that in the end of one activity, with which bundle back activity should open.
     */
    Bundle backBundle = null;

    /**
     * Takes the return target from the intent's "backActivity" extra; backBundle stays null in
     * this form.
     */
    public Base(Activity act) {
        this.act = act;
        createProgressDialog();
        backActivity = this.getBackActivity();
        createHandler();
    }

    /**
     * Uses the given class as the return target instead of the intent, but still reads the return
     * bundle from the intent's "backBundle" extra.
     */
    public Base(Activity act,
                Class<?> backActivity) {
        this.act = act;
        createProgressDialog();

        this.backActivity = backActivity;
        this.backBundle = this.getBackBundle();
        createHandler();
    }

    /**
     * Configures an indeterminate, non-cancelable dialog with an empty message and no title.
     */
    private void createProgressDialog() {
        ProgressDialog pd = new ProgressDialog(act);
        pd.setTitle(null);
        pd.setMessage(null);
        pd.setMessage("");
        pd.setIndeterminate(true);
        pd.setCancelable(false);
    }

    private void createHandler() {
        // The no-argument Handler binds to the Looper of the constructing thread, so constructors
        // must run on a thread that has one, normally the UI thread; messages go to the default
        // handling unchanged.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Sends a browser-style User-agent header, then decodes the whole response body into a
     * Drawable; try-with-resources closes the stream, and a body that cannot be decoded yields
     * null rather than an exception.
     */
    public static Drawable drawable_from_url(String url)
            throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-agent", "Mozilla/4.0");

        connection.connect();
        try (InputStream input = connection.getInputStream()) {
            return Drawable.createFromStream(input, "test");
        }
    }

    /**
     * A missing intent, missing extras, missing key or a value that is not a Class all end in
     * null, because the resulting NullPointerException or ClassCastException is caught.
     */
    public Class getBackActivity() {
        try {
            return (Class) act.getIntent().getExtras().get("backActivity");
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Same null-on-any-failure rule as getBackActivity, here for the Bundle stored under
     * "backBundle".
     */
    public Bundle getBackBundle() {
        try {
            return (Bundle) act.getIntent().getExtras().get("backBundle");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns false when no network is active, since getActiveNetworkInfo then gives null, and
     * otherwise the connected state of that network.
     */
    public static boolean IsAnyInternetConnectionAvalible(Activity ac) {
        ConnectivityManager connec = (ConnectivityManager) ac
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connec.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Same request as drawable_from_url but decodes to a Bitmap; undecodable data returns null.
     */
    public static Bitmap getDrawableFromUrl(String url)
            throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-agent", "Mozilla/4.0");

        connection.connect();
        try (InputStream input = connection.getInputStream()) {
            return BitmapFactory.decodeStream(input);
        }
    }

    /**
     * Each call downloads the image through drawable_from_url on the calling thread, so that
     * thread blocks for the whole request.
     */
    public static class ImageGetter implements Html.ImageGetter {
        public Drawable getDrawable(String uri) {
            Drawable drawable = null;
            try {
                drawable = drawable_from_url(uri);
                // Bounds are set to the intrinsic size so the image is drawn at its natural
                // dimensions; a null drawable or a failed download is returned as null after the
                // stack trace is printed.
                if (drawable != null)
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }
    }

    /**
     * The receiver reads the boolean "error" and the string "errorCode" from the message data.
     */
    private void sendError(String errorCode) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putBoolean("error", true);
        b.putString("errorCode", errorCode);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Any failure, such as null input, no 'T' or 'Z', fewer than three fields or a non-numeric
     * part, returns the input unchanged.
     */
    public static String FormatDate(String datestring) {
        String dateFormatString = datestring;
        try {
            Format formatter = new SimpleDateFormat("dd MMMM yyyy");

            String datePart = datestring.substring(0, datestring.indexOf('T'));
            Date date = new Date();

            String[] dateFields = datePart.split("-");
            String year = dateFields[0];
            String month = dateFields[1];
            String day = dateFields[2];

            date.setDate(Integer.parseInt(day));
            // Date months start at 0 and years count from 1900, so a month field "03" becomes 2
            // and a year field "2021" becomes 121.
            date.setMonth(Integer.parseInt(month) - 1);
            date.setYear(Integer.parseInt(year) - 1900);

            // Seconds with a fraction such as "09.5" fail parseInt, so the original string is
            // returned; otherwise the time fields do not show in the "dd MMMM yyyy" output.
            String timePart = datestring.substring(datestring.indexOf('T') + 1,
                    datestring.indexOf('Z'));
            String[] timeFields = timePart.split(":");
            String hour = timeFields[0];
            String minutes = timeFields[1];
            String second = timeFields[2];

            date.setHours(Integer.parseInt(hour));
            date.setMinutes(Integer.parseInt(minutes));
            date.setSeconds(Integer.parseInt(second));
            // The month name follows the default locale used by SimpleDateFormat.
            dateFormatString = formatter.format(date);
        } catch (Exception ex) {
            dateFormatString = datestring;
        }

        return dateFormatString;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
        }
    }
}
