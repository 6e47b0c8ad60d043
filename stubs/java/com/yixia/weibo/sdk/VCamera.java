// Stands in for VCamera of the Yixia video recorder SDK (com.yixia.weibo.sdk), which no registry
// serves: only the recorder's cache folder, which the app empties after taking a clip over.
package com.yixia.weibo.sdk;

import java.io.File;

public class VCamera {

    /** The recorder's own folder under the temp folder (the app's cache folder on a device),
     *  ending with a separator. */
    public static String getVideoCachePath() {
        return new File(System.getProperty("java.io.tmpdir"), "VCamera").getAbsolutePath() + File.separator;
    }
}
