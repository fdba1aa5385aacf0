/*
 * Turns a picture URL into a decoded Android Bitmap, closing the connection's input stream once
 * decoding ends, whether or not it succeeded.
 */
package com.garreza.leg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil {

    /**
     * Fetches the picture at the URL and decodes it; useCaches is handed to the connection. A
     * failed fetch or a picture that can't be decoded throws.
     */
    public static Bitmap getURLBitmap(String uri, boolean useCaches) throws IOException {
        URLConnection connection = new URL(uri).openConnection();
        connection.setUseCaches(useCaches);
        InputStream inputStream = connection.getInputStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream gives null, not an exception, for bytes it can't read. This check turns
            // that into the IOException that callers already handle for a failed fetch.
            if (bitmap == null) {
                throw new IOException("no picture at " + uri);
            }
            return bitmap;
        } finally {
            inputStream.close();
        }
    }
}
