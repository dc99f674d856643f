/*
 * Static, process-wide values: a fixed list endpoint and two mutable fields holding the most
 * recently picked video until they are overwritten or the process ends.
 */
package com.calteno.chat.random.videocall.helper;

public class VideoConstants {

    public static final String VIDEO_LIST_URL = "https://media.example/videos_newly/Webservices/getdata.php";

    /**
     * The last video picked from the list: its folder name and its file name.
     */
    public static String videoName;
    public static String videoFile;
}
