/*
 * Downloads an image from a URL on an AsyncTask and returns the decoded Bitmap to a caller that
 * waits for it. getImage starts DownloadTask and then blocks on get(), so the calling thread waits
 * until the download ends or fails. The background side turns every failure into null rather than
 * throwing. getImage logs only what get() itself throws, such as an interruption.
 */
package syvofen.pla.cz.mainapp.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import syvofen.pla.cz.mainapp.utils.AppRegistry;
import syvofen.pla.cz.mainapp.utils.Logger;

/**
 * Stazeni fotky; stahuje a dekoduje mimo UI vlakno a na vysledek ceka.
 */
public class DownloadImageService {
    private static final String TAG = "DownloadImageService";

    /**
     * @return the decoded image, or null when there is none (no answer, an HTTP error, no image).
     * Closes the progress dialog of the main activity either way.
     */
    public Bitmap getImage(URL url) {
        Bitmap bitmap = null;
        try {
            // get() waits for doInBackground to finish; if the wait or the task fails, the catch
            // runs and bitmap stays null.
            bitmap = new DownloadTask().execute(url).get();
        } catch (Exception e) {
            Logger.e(TAG, "getImage(" + url + "), e:" + e.toString());
        }
        // Both checks are needed: getMain() can return null, and the activity's progressDialog
        // field can be unset.
        if (AppRegistry.getMain() != null && AppRegistry.getMain().progressDialog != null) {
            AppRegistry.getMain().progressDialog.dismiss();
        }
        return bitmap;
    }

    private static class DownloadTask extends AsyncTask<URL, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(URL... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) urls[0].openConnection();
                connection.setConnectTimeout(SaP_ServerUrls.WEBSERVICE_TIMEOUT);
                connection.setReadTimeout(SaP_ServerUrls.WEBSERVICE_TIMEOUT);
                try {
                    // Any status other than 200 ends with null without reading the body; the outer
                    // finally still disconnects.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    try {
                        // BitmapFactory.decodeStream returns null when it cannot decode the bytes,
                        // so a non-image body also gives null.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Logger.e(TAG, "download " + urls[0] + ", e:" + e.toString());
                return null;
            }
        }
    }
}
