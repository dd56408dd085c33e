/*
 * Downloads an image over HTTP on a background thread and puts the decoded bitmap into an
 * ImageView back on the UI thread. If the task is cancelled or the download fails, the view is
 * cleared instead.
 */
package com.IxmeRex.sdk_android.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * A weak reference, so a pending download does not keep the view alive. If the view has been
     * collected, the result is dropped.
     */
    private final WeakReference<ImageView> imageViewReference;

    public ImageDownloaderTask(final ImageView imageView) {
        this.imageViewReference = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(final String... params) {
        // Only the first argument is used as the URL.
        return downloadBitmap(params[0]);
    }

    @Override
    protected void onPostExecute(@Nullable Bitmap bitmap) {
        if (isCancelled()) {
            // A cancelled task clears the view rather than showing a late image.
            bitmap = null;
        }

        if (this.imageViewReference != null) {
            final ImageView imageView = this.imageViewReference.get();
            if (imageView != null) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // A null bitmap from a failed download empties the view.
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    @Nullable
    private Bitmap downloadBitmap(final String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();

            // Any status other than 200 counts as failure and leaves the image cleared.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            final InputStream inputStream = urlConnection.getInputStream();
            if (inputStream != null) {
                // decodeStream returns null for data it cannot decode, which also clears the view.
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (final Exception e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Log.w("ImageDownloader", "Error durante il download da " + urlString);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }
}
