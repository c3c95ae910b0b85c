/*
 * Copies one stream into another in 1024-byte chunks until read returns -1. Neither stream is
 * closed here.
 */
package si.bravario.android.mobile.news.lazylist;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static void CopyStream(InputStream is, OutputStream os)
    {
        // Any exception ends the copy and is not passed on, so the caller gets no signal of it.
        try {
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            while(true) {
                int count = is.read(bytes, 0, buffer_size);
                if(count==-1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ignored) {
        }
    }
}
