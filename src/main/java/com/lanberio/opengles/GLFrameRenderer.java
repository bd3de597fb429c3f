package com.lanberio.opengles;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.lanberio.callback.OpenglSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 把I420(YUV420P)视频帧画到GLFrameSurface上：Y、U、V三张亮度纹理，片元着色器转成RGB
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER = "attribute vec4 vPosition;attribute vec2 a_texCoord;varying vec2 tc;"
            + "void main(){gl_Position=vPosition;tc=a_texCoord;}";
    private static final String FRAGMENT_SHADER = "precision mediump float;uniform sampler2D tex_y;uniform sampler2D tex_u;"
            + "uniform sampler2D tex_v;varying vec2 tc;void main(){vec4 c=vec4((texture2D(tex_y,tc).r-16./255.)*1.164);"
            + "vec4 U=vec4(texture2D(tex_u,tc).r-128./255.);vec4 V=vec4(texture2D(tex_v,tc).r-128./255.);"
            + "c+=V*vec4(1.596,-0.813,0,0);c+=U*vec4(0,-0.392,2.017,0);c.a=1.0;gl_FragColor=c;}";
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView surface;
    private final DisplayMetrics metrics;
    private OpenglSupport openglSupport;
    private volatile boolean initSuccess;

    private int program;
    private final int[] textures = new int[3];
    private int videoWidth, videoHeight;
    private ByteBuffer y, u, v;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texBuffer = floatBuffer(TEX_COORDS);

    public GLFrameRenderer(GLSurfaceView surface, DisplayMetrics metrics) {
        this.surface = surface;
        this.metrics = metrics;
    }

    public void setOpenglSupport(OpenglSupport openglSupport) {
        this.openglSupport = openglSupport;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** 视频尺寸变化时重新分配三个平面的缓冲 */
    public synchronized void setWidth_Height(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        int ySize = width * height;
        y = ByteBuffer.allocate(ySize);
        u = ByteBuffer.allocate(ySize / 4);
        v = ByteBuffer.allocate(ySize / 4);
    }

    public synchronized void update(int width, int height) {
        if (width != videoWidth || height != videoHeight || y == null) setWidth_Height(width, height);
    }

    /** 一帧I420数据：Y平面后接U、V平面 */
    public void update(ByteBuffer frame) {
        synchronized (this) {
            if (y == null || frame == null) return;
            frame.rewind();
            y.clear();
            u.clear();
            v.clear();
            byte[] plane = new byte[y.capacity()];
            frame.get(plane, 0, Math.min(plane.length, frame.remaining()));
            y.put(plane);
            byte[] chroma = new byte[u.capacity()];
            frame.get(chroma, 0, Math.min(chroma.length, frame.remaining()));
            u.put(chroma);
            frame.get(chroma, 0, Math.min(chroma.length, frame.remaining()));
            v.put(chroma);
        }
        surface.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = buildProgram();
        initSuccess = program != 0;
        if (initSuccess) GLES20.glGenTextures(3, textures, 0);
        if (openglSupport != null) openglSupport.openglSupport(initSuccess);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (!initSuccess || y == null) return;
            GLES20.glUseProgram(program);
            upload(0, textures[0], y, videoWidth, videoHeight, "tex_y");
            upload(1, textures[1], u, videoWidth / 2, videoHeight / 2, "tex_u");
            upload(2, textures[2], v, videoWidth / 2, videoHeight / 2, "tex_v");
        }
        int position = GLES20.glGetAttribLocation(program, "vPosition");
        int coord = GLES20.glGetAttribLocation(program, "a_texCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void release() {
        initSuccess = false;
        synchronized (this) {
            y = u = v = null;
        }
    }

    private void upload(int unit, int texture, ByteBuffer data, int width, int height, String name) {
        data.position(0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    private static int buildProgram() {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vs == 0 || fs == 0) return 0;
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        int[] status = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, status, 0);
        return status[0] == GLES20.GL_TRUE ? p : 0;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        return status[0] == 0 ? 0 : shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
