/*
 * Drives an android.hardware.Camera preview into a SurfaceView and forwards each NV21 frame, with
 * a rotation value, to a FrameCallback. startPublishVideo probes camera access and opens the
 * chosen camera. If the static CURRENT_WIDTH x CURRENT_HEIGHT is unsupported, it falls back to a
 * landscape preview size near 176x144, then registers one reusable callback buffer that
 * onPreviewFrame hands back after every frame. Display orientation comes from the screen rotation,
 * the camera's facing and mounting angle, and the isLand flag, and is reapplied when isLand or the
 * camera changes. The SurfaceHolder callbacks resume or stop the preview as the surface comes and
 * goes.
 */
package com.lanberio.media.publisher;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 视频推流模块
 * 处理视频流过程，
 * 并将处理后的视频流回调到前端应用层。
 */

public class VideoPublisher implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "VideoPublisher";

    /**
     * Static, so a fallback size chosen in startPublishVideo persists for every later call and
     * every instance.
     */
    public static int CURRENT_WIDTH = 320;
    public static int CURRENT_HEIGHT = 240;
    /**
     * Holds one NV21 frame and is reused for every preview frame.
     */
    private byte[] buffer;

    /**
     * Target area for the fallback size: 176x144 is 25344 pixels.
     */
    private int minWidth = 176;
    private int minHeight = 144;

    private FrameCallback cb;
    private SurfaceView mCameraView;

    private Camera mCamera;
    /**
     * Defaults to 1; startPublishVideo drops it to 0 when the device has fewer cameras.
     */
    private int cameraId = 1;
    private Camera.CameraInfo info;
    private WindowManager windowManager;


    private Context mcontext;
    /**
     * Selects which formula getDisplayOrientation applies.
     */
    private boolean isLand = true;

    public VideoPublisher(Context context){
        mcontext = context;
        windowManager = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);

    }

    public void setFrameCallback(FrameCallback cb){
        this.cb = cb;
    }

    public void setSurfaceView(SurfaceView surfaceView){
        this.mCameraView = surfaceView;
        mCameraView.setVisibility(View.VISIBLE);
        // Registering here lets surfaceCreated and surfaceDestroyed resume or stop the preview
        // along with the view's surface.
        mCameraView.getHolder().addCallback(this);

    }


    public void startPublishVideo(){
        // An open camera means publishing is already active; stopPublishVideo must run first to
        // reopen with new settings.
        if (mCamera != null){
            return;
        }
        if (mCameraView!=null&&mCameraView.getVisibility() == View.GONE){
            mCameraView.setVisibility(View.VISIBLE);
        }

        if (!checkPermission()){
            return;
        }
        if (Camera.getNumberOfCameras() < 1) {
            return;
        }
        if (cameraId >= Camera.getNumberOfCameras()) {
            cameraId = 0;
        }

        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            Size size = mCamera.new Size(CURRENT_WIDTH,CURRENT_HEIGHT);
            // Camera.Size equality compares width and height, so this checks whether the exact
            // current size is listed.
            if(!parameters.getSupportedPreviewSizes().contains(size)){
                Size fallbackSize = getExceptVideoSize();
                if (fallbackSize != null){
                    CURRENT_HEIGHT = fallbackSize.height;
                    CURRENT_WIDTH = fallbackSize.width;
                }
            }
            parameters.setPreviewSize(CURRENT_WIDTH,CURRENT_HEIGHT);
            // NV21 uses 12 bits per pixel, so 320x240 needs 320*240*3/2 = 115200 bytes.
            buffer = new byte[ CURRENT_WIDTH * CURRENT_HEIGHT * 3 / 2];
            int format = ImageFormat.NV21;

            parameters.setPreviewFormat(format);
            mCamera.addCallbackBuffer(buffer);
            int degree = setCameraDisplayOrientation(cameraId);
            // Angles from 1 to 179 set 90. Otherwise 0 stays 0, 180 stays 180, and 270 becomes 90.
            if (degree>0 && degree<180){
                mCamera.setDisplayOrientation(90);
            }else{
                mCamera.setDisplayOrientation(degree == 0 ? 0 : 360-degree);
            }
            mCamera.setParameters(parameters);
        }catch (Exception e){
            // Releases any half-configured camera before reporting the failure; the preview
            // callback and display are never attached on this path.
            stopPublishVideo();
            e.printStackTrace();
            if (cb!=null){
                cb.cameraOpenFail();
            }
            return ;
        }

        // With-buffer delivery fills only buffers queued through addCallbackBuffer, so each frame
        // depends on onPreviewFrame re-queuing buffer.
        mCamera.setPreviewCallbackWithBuffer(VideoPublisher.this);

        try {
            // Without a view, no display surface is set before the preview starts.
            if(mCameraView != null) {
                mCamera.setPreviewDisplay(mCameraView.getHolder());
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        mCamera.startPreview();
    }


    public void stopPublishVideo(){

        if (mCameraView != null && mCameraView.getVisibility() == View.VISIBLE){
            mCameraView.setVisibility(View.GONE);
        }
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Resumes the preview only when a camera was opened earlier, for example after the surface
        // was destroyed and recreated.
        if (mCamera!=null) {
            try {
                if(mCameraView != null) {
                    mCameraView.setVisibility(View.VISIBLE);
                    mCamera.setPreviewDisplay(mCameraView.getHolder());
                    mCamera.startPreview();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops only the preview; the camera stays open so surfaceCreated can resume it.
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (cb!=null){
            int degree = setCameraDisplayOrientation(cameraId);
            // The angle is passed shifted: 0 becomes 1, 90 becomes 271, and 270 becomes 91.
            cb.onPreviewFrame(data, data.length,  degree==0 ? 1 : 360-degree+1);
        }
        // Returns the single buffer to the camera's queue so the next frame can be delivered.
        mCamera.addCallbackBuffer(buffer);
    }




    /**
     * Reads the CameraInfo for cameraId into info, which getDisplayOrientation depends on, and
     * returns the computed angle without changing the camera.
     */
    public int setCameraDisplayOrientation(int cameraId) {
        info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return getDisplayOrientation();
    }

    private int getDisplayOrientation(){
        int rotation;
        // Without a WindowManager the angle is 0 whatever the camera.
        if (windowManager == null){
            return 0;
        }else {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        int degree=0;
        switch(rotation){
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        // Example: landscape with screen rotation 0. A front camera mounted at 270 gives (360 -
        // 270) % 360 = 90, and a back camera at 90 gives (360 - 90) % 360 = 270.
        if (isLand){
             if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                return (360 - ((info.orientation + degree) % 360)) % 360;
            }else {
                 return (360 - ((info.orientation - degree + 360) % 360)) % 360;
            }
        }else {
            // Example: portrait with rotation 0. A back camera at 90 gives 270, and a front camera
            // at 270 gives (270 + 180) % 360 = 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                return (360 - ((info.orientation - degree) % 360)) % 360;
            }else {
                return (info.orientation - degree +180) % 360;
            }
        }


    }


    /**
     * Switches the formula and, if a camera is open, reapplies the display orientation with the
     * same mapping as startPublishVideo.
     */
    public void isLand(boolean land){
        isLand = land;
        try {
            if (mCamera != null) {
                int degree = setCameraDisplayOrientation(cameraId);
                if (degree > 0 && degree < 180) {
                    mCamera.setDisplayOrientation(90);
                } else {
                    mCamera.setDisplayOrientation(degree == 0 ? 0 : 360 - degree);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void exchangeCamera(int camera){
        // Closes and reopens the camera. A size chosen for the previous camera stays in
        // CURRENT_WIDTH and CURRENT_HEIGHT and is checked again against the new camera.
        cameraId = camera;
        stopPublishVideo();
        startPublishVideo();
    }


    private Size getExceptVideoSize(){
        List<Size> supportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        if (supportedPreviewSizes == null){
            return null;
        }
        // Picks the landscape size (width > height) whose area is nearest 25344; on a tie the
        // earlier entry is kept.
        int exceptWidth = minWidth * minHeight;
        int exceptIndex = -1;
        int min = Integer.MAX_VALUE;
        int index = 0;
        for (Size size:supportedPreviewSizes){
            int num = Math.abs(size.width * size.height - exceptWidth);
            if (num < min &&size.width>size.height){
                min = num;
                exceptIndex = index;
            }
            index++;
        }
        // If no listed size is landscape, the index stays -1 and get throws, which
        // startPublishVideo's catch reports through cameraOpenFail.
        return supportedPreviewSizes.get(exceptIndex);
    }





    /**
     * degree receives the shifted angle computed in onPreviewFrame.
     */
    public interface FrameCallback{
        void onPreviewFrame(byte[] data, int size, int degree);
        void cameraOpenFail();
    }

    /**
     * Access is judged by whether a camera opens and accepts its own parameters; a failure also
     * fires cameraOpenFail.
     */
    public boolean checkPermission() {
        Camera camera = null;
        boolean result = true;
        try {
            // Opens the first camera, not cameraId, and always releases it before returning.
            camera = Camera.open(0);
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        }catch (Exception e){
            result = false;
            if (cb!=null){
                cb.cameraOpenFail();
            }
        }finally {
            try {
                if(camera != null)
                    camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
