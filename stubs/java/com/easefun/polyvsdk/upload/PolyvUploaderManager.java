// Stand-in for the Polyv VOD SDK: makes a PolyvUploader for a file.
package com.easefun.polyvsdk.upload;

public class PolyvUploaderManager {

    /** title, desc and cataId name the video on the vendor's cloud, which the stand-in doesn't have. */
    public static PolyvUploader getPolyvUploader(String filePath, String title, String desc, String cataId) {
        return new PolyvUploader(filePath);
    }
}
