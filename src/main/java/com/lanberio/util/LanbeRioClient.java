/*
 * Reads downloaded offline playback packages from local storage, builds a PlayInfoBean from them,
 * and manages the package files and their download URLs. Each room id maps to the folder
 * getBasePath(id) + changeRoomID(id), where ids containing "_v" go under the video folder and the
 * flag is removed from the folder name. getPlayInfo reads two JSON files, decrypting the first
 * with DES using the given secret. It then chooses the local video or the audio file, and takes
 * the lesson start and end either from config.json or from underscore-separated fields of the
 * media file name. BASE_URL is mutable: changeurl rotates it through the default and the
 * configured mirrors, and getDownloadUrl and containsVideo build their URLs from whatever it holds
 * at call time.
 */
package com.lanberio.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lanberio.bean.PPTBean;
import com.lanberio.bean.PlayInfoBean;
import com.lanberio.callback.IOfflineVideoSource;
import com.lanberio.configure.URLBean;
import com.lanberio.util.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanbeRioClient {

    private static final String TAG = LanbeRioClient.class.getSimpleName();

    /**
     * Every local path is derived from this at call time, so setSavePath must run before packages
     * are checked or read.
     */
    public static String savePath= Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"classroom"+ File.separator;//手机存储路径
    /**
     * Starts at the default resource host and is replaced by changeurl.
     */
    public static String BASE_URL=Constants.RESOURCEANDROIDURL;
    /**
     * Marks ids of packages that contain video, e.g. id "123_v" maps to savePath + "video/123"
     * while "123" maps to savePath + "normal/123".
     */
    public static final String VIDEO_FLAG ="_v";

    /**
     * Rebuilt from scratch on every changeurl call.
     */
    private static List<String> urlist;

    public static void setSavePath(String path){
        savePath=path;
    }

    //获取回放信息
    public static PlayInfoBean getPlayInfo(String id,String secret) throws Exception {
        // Throws when a playback file is missing, decryption fails, or the times cannot be read,
        // so callers get no partial bean.
        String playinfoString=getPlaybackInfo(id,secret);//得到Json字符串,得到解密的
        JSONObject jsonObject=new JSONObject(playinfoString);//得到Json对象

        String videoName=getVideoName(jsonObject);//得到videoName
        String audioName=getAudioName(jsonObject);//得到音频名

        String audioUrl=getAudioUrl(id,audioName);//得到音频地址
        String videoUrl=getVideoUrl(id,jsonObject);//得到视频地址

        List<JSONObject> eventList=getEventList(jsonObject);//事件列表
        PPTBean pptBean=getPPtBean(eventList);

        // Falls back to audio when the package names no offline video or the named video file is
        // not present in the package folder; the short-circuit skips the file check for an empty
        // name.
        if(TextUtils.isEmpty(videoName)||!checkVideoExists(videoUrl)){//如果没有视频可以播放
            long lessonStartTime=getLessonStartTime(id,audioName);//课程开始时间。
            long lessonEndTime=getLessonEndTime(id,audioName);
            long duration=getDurationTime(lessonStartTime,lessonEndTime);

            long audioStartTime=getAudioStartTime(lessonStartTime,audioName);//差值，也是音频开始播放时间
            long diffAudio=getDiffAudioTime(lessonStartTime,audioStartTime);

            // The fifth value is not a timestamp but the offset of the lesson start into the media
            // file, clamped at 0.
            return new PlayInfoBean(audioUrl,lessonStartTime,lessonEndTime,duration,audioStartTime,eventList,pptBean);
        }else {//视频文件存在，可以播放
            long lessonStartTime=getLessonStartTimeByVideo(id,videoName);//课程开始时间。
            long lessonEndTime=getLessonEndTimeByVideo(id,videoName);
            long duration=getDurationTime(lessonStartTime,lessonEndTime);

            long audioStartTime = getVideoStartTime(lessonStartTime, videoName);
            long diffAudio=getDiffAudioTime(lessonStartTime,audioStartTime);

            return new PlayInfoBean(videoUrl,lessonStartTime,lessonEndTime,duration,audioStartTime,eventList,pptBean);
        }
    }

    private static boolean checkVideoExists(String videoUrl) {
        // Checks a local path only, not the server.
        File file=new File(videoUrl);
        if(file.exists()) return true;
        else return false;
    }

    //获取回放内容String
    private static String getPlaybackInfo(String id, String secret) throws Exception {
        // Both playback_mb_1.json and playback_mb_2.json must exist. Only the first is decrypted;
        // the second is appended as plain text, and the combined string is what getPlayInfo parses
        // as one JSONObject. A decryption failure is rethrown as a new Exception without its
        // cause.
        StringBuilder sb=new StringBuilder();
        String dirPath = getBasePath(id);
        String playInfosJson1String;
        String rawId = changeRoomID(id);

        File file1=new File(dirPath+rawId+File.separator+"playback_mb_1.json");//要解密的部分
        Log.d(TAG,"file1--->"+dirPath+rawId+File.separator+"playback_mb_1.json");
        File file2=new File(dirPath+rawId+File.separator+"playback_mb_2.json");
        Log.d(TAG,"file2--->"+dirPath+rawId+File.separator+"playback_mb_2.json");

        //将File中的字符串拿出来，sb
        if(file1.exists()&&file2.exists()){
            playInfosJson1String=FileUtil.readFile(file1).toString();
            try {
                playInfosJson1String= EncryptUtils.decryptDES(playInfosJson1String,secret);
            }catch (Exception e){
                throw new Exception("解密失败");
            }
            sb.append(playInfosJson1String);
            sb.append(FileUtil.readFile(file2).toString());

        }else{
            throw new Exception("playback_json1或2不存在");
        }
        return sb.toString();
    }



    /**
     * Removes the downloaded zip, if present, and the extracted folder. The result reports only
     * whether the folder existed, so a lone zip is deleted but false is returned.
     */
    public static boolean delete(String id){
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);
        String zipfile=dirPath+rawId+".zip";
        if(new File(zipfile).exists()){
            FileUtil.deleteFile(zipfile);
        }
        String filePath=dirPath+rawId;
        File file=new File(filePath);
        if(file.exists()){
            FileUtil.deleteFile(filePath);
            return true;
        }else {
            return false;
        }

    }

    /**
     * A folder that exists but has a size of 0 counts as absent.
     */
    public static boolean isResourceExist(String id){
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        File resfile = new File(dirPath+rawId);
        if(resfile.exists()&& FileUtil.sizeOfDirectory(new File(dirPath+rawId))>0){
            return true;
        }
        return false;
    }


    public static boolean isUnzipSuccess(String id){
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        //dir下面有ok.txt表示解压成功
        String filePath = dirPath+rawId+ File.separator+"ok.txt";
        File file = new File(filePath);
        if(file.exists()){
            return true;
        }
        return false;
    }


    /**
     * Returns true when the marker already exists as a file or is created now; false only when
     * createNewFile throws, for example when the package folder is missing.
     */
    public static boolean createTxtFlag(String id){
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        File okFlagFile=new File(dirPath+rawId+File.separator+"ok.txt");
        if(okFlagFile.exists()&&!okFlagFile.isDirectory()){
            return true;
        }else{
            try {
                okFlagFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG,"创建ok.txt失败");
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Removes only the extracted folder and keeps the zip, unlike delete.
     */
    public static void deleteRes(String id){
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        String filePath=dirPath+rawId;
        File resDir=new File(filePath);
        if(resDir.exists()) FileUtil.deleteFile(filePath);
    }

    //从解密后的Json信息中获得欲获得的对象
    private static String getAudioName(JSONObject jsonObject)throws Exception{
        String audioName="";
        try {
            final JSONArray audioArray = jsonObject.optJSONArray("audios");
            if (audioArray != null && audioArray.length() > 0) {
                audioName = audioArray.getString(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception("");
        }
        audioName = audioName.replace("mp3", "amr");
        return audioName;
    }

    private static String getVideoName(JSONObject jsonObject) throws Exception{
        // optString gives "" when the key is absent, which sends getPlayInfo down the audio
        // branch.
        return jsonObject.optString("offlineVideo");//视频name
    }

    private static String getVideoUrl(String id, JSONObject jsonObject) {
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);
        // With an empty name this is just the folder path, but getPlayInfo never checks it in that
        // case.
        return dirPath+rawId+File.separator+jsonObject.optString("offlineVideo");
    }

    private static String getAudioUrl(String id, String audioPlayUrlPostfix) {
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);
        return dirPath+rawId+File.separator+audioPlayUrlPostfix;
    }

    /**
     * A nonzero playStartTime in config.json wins. Otherwise the start is the later of
     * courseStartTime and field 2 of the audio name split on "_". E.g. "a_b_1000_c_5000.amr" with
     * courseStartTime 1200 gives max(1200, 1000) = 1200. Only JSONException is converted; number
     * or index errors from the name propagate unchanged.
     */
    private static long getLessonStartTime(String id, String audioPlayUrlPostfix) throws Exception {
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        long startTime = 0l;
        File configFile = new File(dirPath+rawId+File.separator+"config.json");//要解析的文件
        try {
            JSONObject configJsonObject=new JSONObject(FileUtil.readFile(configFile).toString());//配置文件信息
            if (configJsonObject.optLong("playStartTime", 0l) != 0l) {
                startTime = configJsonObject.optLong("playStartTime", 0l);
            } else {
                long offlineAudioStartTime = Long.parseLong(audioPlayUrlPostfix.replace(".amr", "").split("_")[2]);
                long courseStartTime = configJsonObject.optLong("courseStartTime",0l);
                startTime = Math.max(courseStartTime, offlineAudioStartTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return startTime;
    }

    /**
     * 按id是否带视频标记，分别放在normal或video文件夹下
     * @param id
     * @return
     */
    public static String getBasePath(String id) {
        // An empty id gives savePath itself. Because needChangeDir returns true, any other id gets
        // the normal or video subfolder, chosen by whether it contains "_v".
        String basepath;
        if (TextUtils.isEmpty(id)) {
            basepath = savePath;
        } else {
            if (needChangeDir()) {
                basepath = savePath;
                if (!id.contains(VIDEO_FLAG)) {
                    basepath += NORMAL_DIR + File.separator;
                } else {
                    basepath += VIDEO_DIR + File.separator;
                }
            } else {
                basepath = savePath;
            }
        }
        return basepath;
    }



    /**
     * replace removes every "_v" occurrence, e.g. "12_v" becomes "12"; a null rid throws
     * NullPointerException from contains.
     */
    public static String changeRoomID(String rid) {
        String rawId = rid;
        if (rid.contains(VIDEO_FLAG)) {
            rawId = rid.replace(VIDEO_FLAG, "");
        }
        return rawId;
    }

    /**
     * Same rule as getLessonStartTime, but strips ".mp4" from the video name before splitting.
     */
    private static long getLessonStartTimeByVideo(String id, String videoName) throws Exception {
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        long startTime = 0l;
        File configFile = new File(dirPath+rawId+File.separator+"config.json");//要解析的文件
        try {
            JSONObject configJsonObject=new JSONObject(FileUtil.readFile(configFile).toString());//配置文件信息
            if (configJsonObject.optLong("playStartTime", 0l) != 0l) {
                startTime = configJsonObject.optLong("playStartTime", 0l);
            } else {
                long offlineAudioStartTime = Long.parseLong(videoName.replace(".mp4", "").split("_")[2]);
                long courseStartTime = configJsonObject.optLong("courseStartTime",0l);
                startTime = Math.max(courseStartTime, offlineAudioStartTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return startTime;
    }

    /**
     * When playStartTime is nonzero, playEndTime is used, and it is 0 if absent. Otherwise field 4
     * of the name is used, e.g. 5000 for "a_b_1000_c_5000.amr". Unlike the start, any exception
     * here becomes the generic time error.
     */
    private static long getLessonEndTime(String id, String audioPlayUrlPostfix) throws Exception {
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        long endTime = 0l;
        File configFile = new File(dirPath+rawId+File.separator+"config.json");//要解析的文件
        try{
            JSONObject configJsonObject=new JSONObject(FileUtil.readFile(configFile).toString());//配置文件信息
            if (configJsonObject.optLong("playStartTime", 0l) != 0l) {
                endTime = configJsonObject.optLong("playEndTime", 0l);
            } else {
                String[] split = audioPlayUrlPostfix.replace(".amr", "").split("_");
                endTime = Long.parseLong(split[4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return endTime;
    }

    private static long getLessonEndTimeByVideo(String id, String videoName) throws Exception {
        String dirPath = getBasePath(id);
        String rawId = changeRoomID(id);

        long endTime = 0l;
        File configFile = new File(dirPath+rawId+File.separator+"config.json");//要解析的文件
        try{
            JSONObject configJsonObject=new JSONObject(FileUtil.readFile(configFile).toString());//配置文件信息
            if (configJsonObject.optLong("playStartTime", 0l) != 0l) {
                endTime = configJsonObject.optLong("playEndTime", 0l);
            } else {
                String[] split = videoName.replace(".mp4", "").split("_");
                endTime = Long.parseLong(split[4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("获取课程时间出错");
        }
        return endTime;
    }

    /**
     * Returns the offset of the lesson start into the audio, lessonStartTime minus the file's
     * start field, never negative: a lesson start of 1200 and a file start of 1000 give 200, and a
     * lesson start of 900 gives 0.
     */
    private static long getAudioStartTime(long lessonStartTime, String audioName) throws Exception {
        long audioStartTime = 0l;
        try {
            audioStartTime = Long.parseLong(audioName.replace(".amr", "").split("_")[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new Exception("获取音频开始时间错误");
        }
        long diffAudioTime = lessonStartTime - audioStartTime;
        return Math.max(diffAudioTime, 0);
    }

    private static long getVideoStartTime(long lessonStartTime, String videoName) throws Exception {
        long audioStartTime = 0l;
        try {
            // The extension is not stripped here, so this relies on field 2 lying before ".mp4" in
            // the name.
            audioStartTime = Long.parseLong(videoName.split("_")[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new Exception("获取音频开始时间错误");
        }
        long diffAudioTime = lessonStartTime - audioStartTime;
        return Math.max(diffAudioTime, 0);
    }

    private static long getDiffAudioTime(long lessonStartTime, long audioStartTime) {
        long diffAudio = lessonStartTime - audioStartTime;
        return diffAudio <= 0 ? 0 : diffAudio;
    }

    /**
     * getJSONArray throws when "events" is missing, so a playback without an events array fails as
     * a whole instead of yielding an empty list.
     */
    private static List<JSONObject> getEventList(JSONObject jsonObject) throws Exception{
        List<JSONObject> eventList = new ArrayList<JSONObject>();
        try{
            final JSONArray events = jsonObject.getJSONArray("events");
            if (events != null && events.length() > 0) {
                for (int i = 0, c = events.length(); i < c; i++) {
                    eventList.add(events.getJSONObject(i));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            throw new Exception("获取事件列表失败");
        }
        return eventList;
    }


    /**
     * Each presentationChanged event overwrites the bean, so the last one in the list wins.
     * Missing uuid and page fields fall back to "" and 0, and no such event leaves a default bean.
     */
    private static PPTBean getPPtBean(List<JSONObject> eventList) throws Exception{
        PPTBean pptBean = new PPTBean();
        try {
            if (eventList != null && eventList.size() > 0) {
                for (int i = 0, c = eventList.size(); i < c; i++) {
                    JSONObject jsonObject = eventList.get(i);
                    String type = jsonObject.optString("type", "");
                    if (type.equals("presentationChanged")) {
                        JSONArray arguments=jsonObject.getJSONArray("arguments");//参数
                        JSONObject firstArgument=arguments.getJSONObject(0);

                        String uuid = firstArgument.optString("uuid", "");
                        int totalPage = firstArgument.optInt("slideCount", 0);
                        int currentPage = firstArgument.optInt("currentSlidePageNumber", 0);
                        pptBean.setUuid(uuid);
                        pptBean.setTotalPage(totalPage);
                        pptBean.setCurrentPage(currentPage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("获取ppt相关信息失败");
        }
        return pptBean;
    }

    private static long getDurationTime(long lessonStartTime, long lessonEndTime) {
        // Can be negative, e.g. when playEndTime is absent and the end is read as 0.
        return lessonEndTime - lessonStartTime;
    }

    /**
     * Counts changeurl calls and is passed to switchServer as the attempt number; nothing resets
     * it.
     */
    private static int reReloadCount=0;
    public static void changeurl(){
        if(urlist==null){
            urlist=new ArrayList<>();
        }
        // The list is refilled on every call, with the default host first and then any configured
        // ANDROID_1VNOFFLINE_DOWNLOAD_URL entries.
        urlist.clear();
        urlist.add(Constants.RESOURCEANDROIDURL);
        if(Constants.GlobalConfigure!=null&&Constants.GlobalConfigure.configureAndroid!=null){
            ArrayList<URLBean> urls=Constants.GlobalConfigure.configureAndroid.ANDROID_1VNOFFLINE_DOWNLOAD_URL;
            if(urls!=null){
                for(URLBean url:urls){
                    urlist.add(url.url);
                }
            }
        }
        BASE_URL= CommonUtils.switchServer(BASE_URL,urlist,reReloadCount);
        reReloadCount++;
    }


    public static String getDownloadUrl(String roomId){
        // The room id is used as given, flag included, e.g. BASE_URL + "123_v.zip".
        return new StringBuffer().append(BASE_URL).append(roomId).append(".zip").toString();
    }





    /**
     * The check runs on a pool thread and the callback is invoked on that thread, with false for
     * any network error or any status other than 200.
     */
    public static void containsVideo(final String roomId, final IOfflineVideoSource source){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = realCheckContainingVideo(roomId);
                if(source!=null){
                    source.containsVideo(flag);
                }
            }
        });
    }

    /**
     * Requests the video zip for the room and returns true only for status 200; the body is not
     * read and the response is closed on every path.
     */
    private static boolean realCheckContainingVideo(String roomId) {
        String requestURL=getVideoURL(roomId);
        OkHttpClient client=new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(8, TimeUnit.SECONDS).readTimeout(5,TimeUnit.SECONDS).writeTimeout(5,TimeUnit.SECONDS).build();//初始化okhttpclient实例
        final Request request=new Request.Builder().url(requestURL).build();//初始化request对象。
        //同步发请求
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccessful()) {//验证返回码为200，并且执行正常
            if (response.code() == 200) {
                LogUtils.d("containsVideo", "containsVideo:onSuccess");
                response.close();
                return true;
            }
        }
        if (response != null) {
            response.close();
        }
        LogUtils.d("containsVideo", "containsVideo:onFail");
        return false;
    }

    private static String getVideoURL(String roomId) {
        return new StringBuffer().append(BASE_URL).append(roomId).append(VIDEO_FLAG).append(".zip").toString();
    }

    /**
     * Always true, so getBasePath always separates packages into normal and video folders.
     */
    private static boolean needChangeDir() {
        return true;
    }

    /**
     * Subfolder names under savePath; they are public and mutable, and getBasePath reads them at
     * call time.
     */
    public static String VIDEO_DIR="video";
    public static String NORMAL_DIR="normal";
}
