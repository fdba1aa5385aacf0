/*
 * Reads a whole input stream into a String, used here to load the text lists kept in the app's
 * assets.
 */
package com.garreza.leg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil { 
     
    /**
     * Copies in 1024-byte chunks until read returns -1; a read error ends the loop early and the
     * bytes read so far are still returned, and the caller's stream is closed either way.
     */
    public static String readTextFile(InputStream inputStream) { 
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();					//到暂存
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);							
            }
                outputStream.close();
        } catch (IOException e) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return outputStream.toString();
}
}
