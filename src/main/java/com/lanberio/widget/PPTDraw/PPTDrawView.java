/*
 * Overlays a slide with the remote teacher's strokes and text, the local student's freehand
 * stroke, and a watermark that jumps to a new spot from time to time. Callback methods put teacher
 * data into RemoteTeacher's per-color queues and request a redraw. onDraw then paints the teacher
 * layer, the student path and the watermark, in that order. Student touches grow a path plus a set
 * of points normalized to 640x480, which is handed to ClientCallback when the finger lifts. An
 * EventManager thread ticks every difftime ms and queues timestamped tasks; their age decides when
 * the watermark moves.
 */
package com.lanberio.widget.PPTDraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ClientCallback;
import com.lanberio.callback.ValsafenNativeViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * PPT窗口
 */

public class PPTDrawView extends View implements ValsafenNativeViewCallback.DrawViewCallback {
    private static final String TAG = "PPTDrawView";
    private ClientCallback cb;
    private RemoteTeacher remoteTeacher;//远程教师
    private float startx;//起始点x坐标
    private float starty;//起始点y坐标
    private float endx;//结束点x坐标
    private float endy;//结束点y坐标
    private DrawPointBean bean;//坐标点bean类
    private ClientStudent clienStudent;//客户端
    /**
     * Set true by canClientDraw and on each ACTION_DOWN, and false by drawclean. While it is
     * false, moves are neither recorded nor drawn, and onDraw skips the student path.
     */
    private boolean collectStudentData;//学生点数收集
    private Random random = new Random();
    /**
     * Null between detach and the next attach, and after onDestory; code that schedules ticks
     * checks for this.
     */
    private EventManager eventManager;//缓存数据
    private Watermark watermark;//水印
    /**
     * Keeps the last object built by drawLine or drawText.
     */
    DrawObj mDrawObj;

    public PPTDrawView(Context context) {
        this(context, null);
    }


    public PPTDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        remoteTeacher = new RemoteTeacher();
        eventManager = new EventManager();
        watermark = new Watermark();
    }

    public void setClientCallback(ClientCallback call) {
        cb = call;
    }


    /**
     * The watermark is drawn only while the tick queue holds a task. The head task decides whether
     * the text stays put or moves first.
     */
    public void doReDraw(Canvas canvas) {
        if (canvas != null) {
            remoteTeacher.draw(canvas, getMeasuredWidth(), getMeasuredHeight());
            if (clienStudent != null && clienStudent.canDraw) {
                if (collectStudentData) clienStudent.drawPath(canvas);
            }
            if (!eventManager.blockingQueue.isEmpty() && (canWaterMark(eventManager.blockingQueue.element()))) {
                canvas.drawText(watermark.waterContent, watermark.CurrentWaterX, watermark.CurrentWaterY, watermark.weatermarkPaint);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doReDraw(canvas);

    }

    /**
     * Within difftime ms of the task's timestamp the watermark stays where it is; after that it
     * jumps to a new random spot and the task is removed. If the view is not wider or taller than
     * the text, that coordinate is 0.
     */
    private boolean canWaterMark(final EventManager.Task task) {
        // With no text nothing is drawn, and the head task stays queued.
        if (TextUtils.isEmpty(watermark.waterContent)) return false;
        long now = SystemClock.elapsedRealtime();
        if (now - task.timestmp <= watermark.difftime) return true;
        // Example: with difftime 5000 and a task stamped at 1000, a frame at 5500 keeps the
        // position. A frame at 6100 picks new coordinates and removes the task, so later frames
        // look at the next one. For a 1080-wide view and 200-pixel text, x falls in 0..879.
        watermark.CurrentWaterX = random.nextInt(Math.max(1, getMeasuredWidth() - watermark.getContentWidth()));
        watermark.CurrentWaterY = random.nextInt(Math.max(1, getMeasuredHeight() - watermark.getContentHeight()));
        eventManager.blockingQueue.remove(task);
        return true;
    }


    /**
     * Wipes the teacher content and, when the student may draw, the student's points and path.
     * Resetting collectStudentData stops the current stroke from recording more moves until the
     * next ACTION_DOWN or canClientDraw.
     */
    @Override
    public void drawclean() {
        remoteTeacher.allColorsDatas.clear();
        if (clienStudent != null && clienStudent.canDraw) {
            clienStudent.pointList.clear();
            clienStudent.clientDrawPath.reset();
        }
        startRedraw();
        collectStudentData = false;

    }

    /**
     * Strokes are grouped by color, and a color's queue is created on first use, so RemoteTeacher
     * can stroke one combined path per color.
     */
    @Override
    public void drawLine(ArrayList<DrawPointBean> drawPointBeanList, int hexcolor) {
        mDrawObj = new DrawObj(hexcolor, drawPointBeanList);
        if (!remoteTeacher.allColorsDatas.containsKey(hexcolor)) {
            LinkedBlockingQueue<DrawObj> queue = new LinkedBlockingQueue<>();
            remoteTeacher.allColorsDatas.put(hexcolor, queue);
        }
        remoteTeacher.allColorsDatas.get(hexcolor).add(mDrawObj);
        startRedraw();
    }


    /**
     * 延时重新绘制
     */
    private void sendMessage2DrawOnTime(int delayMs) {
        // arg1 carries the delay so the handler can resend the message with the same interval,
        // which keeps a periodic tick going. Without an EventManager or handler, nothing is sent
        // and the tick chain ends.
        Message msg = Message.obtain();
        msg.what = EventManager.DRAW_WATERMARK;
        msg.arg1 = delayMs;
        EventManager manager = eventManager;
        Handler handler = manager != null ? manager.msgHandler : null;
        if (handler == null) return;
        handler.sendMessageDelayed(msg, delayMs);
    }


    @Override
    public void drawText(DrawTextBean drawTextBean) {
        // Text always goes into the Color.RED queue with red as its own color, so RemoteTeacher
        // paints it red.
        mDrawObj = new DrawObj(Color.RED, drawTextBean);
        if (!remoteTeacher.allColorsDatas.containsKey(Color.RED)) {
            LinkedBlockingQueue<DrawObj> queue = new LinkedBlockingQueue<>();
            remoteTeacher.allColorsDatas.put(Color.RED, queue);
        }
        remoteTeacher.allColorsDatas.get(Color.RED).add(mDrawObj);
        startRedraw();
    }


    @Override
    public void draw(List<DrawObj> teacherDrawData) {

        // Each DrawObj already holds its color and its point list or text, so it joins its
        // color's queue as drawLine and drawText would put it there.
        for (DrawObj drawObj : teacherDrawData) {
            if (!remoteTeacher.allColorsDatas.containsKey(drawObj.getColor())) {
                LinkedBlockingQueue<DrawObj> queue = new LinkedBlockingQueue<>();
                remoteTeacher.allColorsDatas.put(drawObj.getColor(), queue);
            }
            remoteTeacher.allColorsDatas.get(drawObj.getColor()).add(drawObj);
        }
        startRedraw();
    }

    /**
     * A ClientStudent is created lazily the first time drawing is enabled. When drawing is
     * disabled later it is kept, and only its flag changes.
     */
    @Override
    public void canClientDraw(boolean candraw) {
        if (clienStudent == null && candraw) {
            clienStudent = new ClientStudent();
        }
        if (clienStudent != null) clienStudent.canDraw = candraw;
        collectStudentData = true;
    }


    @Override
    public void onDestory() {
        // Stops the event thread and drops all drawing state. remoteTeacher and watermark are null
        // afterwards.
        if (eventManager != null) {
            eventManager.destory();
            eventManager = null;
        }
        if (mDrawObj != null) {
            mDrawObj = null;
        }
        if (clienStudent != null) {
            clienStudent.destory();
            clienStudent = null;
        }
        if (remoteTeacher != null) {
            remoteTeacher.destory();
            remoteTeacher = null;
        }
        if (watermark != null) watermark = null;

    }

    /**
     * The event thread runs while the view is attached: one quit on detach is started again here,
     * and a watermark already set resumes its ticks. Nothing restarts after onDestory.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a fresh attach after a detach recreates the manager; after onDestory, watermark is
        // null, so nothing restarts.
        if (eventManager == null && watermark != null) {
            eventManager = new EventManager();
            if (!TextUtils.isEmpty(watermark.waterContent)) sendMessage2DrawOnTime(watermark.difftime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventManager != null) {
            eventManager.destory();
            eventManager = null;
        }
    }

    /**
     * Empty text is ignored, so any previous watermark stays. Otherwise the first tick comes after
     * draw_watermark_time ms.
     */
    @Override
    public void setWatermarkContent(String waterContent, int draw_watermark_time) {
        if (TextUtils.isEmpty(waterContent)) {
            return;
        }
        watermark.waterContent = waterContent;
        watermark.difftime = draw_watermark_time;
        sendMessage2DrawOnTime(draw_watermark_time);
    }

    /**
     * Drops all teacher content and, when the student may draw, the student's points. The student
     * path itself is not reset here.
     */
    @Override
    public void slideChange(int totalslides, String curslideUrl) {
        remoteTeacher.allColorsDatas.clear();
        if (clienStudent != null && clienStudent.canDraw) {
            clienStudent.pointList.clear();
        }
        startRedraw();
    }

    /**
     * A new presentation clears the overlay the same way a slide change does.
     */
    @Override
    public void pptChanged(int totalslides, String curslideUrl) {
        slideChange(totalslides, curslideUrl);
    }

    /**
     * The end of playback clears the overlay with a slide count of 0.
     */
    @Override
    public void playFinish(String curslideUrl) {
        slideChange(0, curslideUrl);
    }


    /**
     * Touches are consumed only while the student may draw. Otherwise false is returned so the
     * events pass on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clienStudent != null && clienStudent.canDraw) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    clienStudent.pointList.clear();////清空点数
                    startx = event.getX();
                    starty = event.getY();
                    // The path is not reset on a new press, so earlier strokes stay visible until
                    // drawclean.
                    clienStudent.clientDrawPath.moveTo(startx, starty);
                    // Points are normalized to a 640x480 space, and the height base is width*3/4.
                    // For a width of 1280, touch (640, 480) becomes (320, 240), because
                    // 480*480/960 = 240.
                    bean = new DrawPointBean(startx * (float) 640 / getMeasuredWidth(), starty * (float) 480 / (getMeasuredWidth() * 3 / 4));
                    clienStudent.pointList.add(bean);
                    collectStudentData = true;
                    break;
                case MotionEvent.ACTION_MOVE://移动
                    endx = event.getX();
                    endy = event.getY();
                    bean = new DrawPointBean(endx * (float) 640 / getMeasuredWidth(), endy * (float) 480 / (getMeasuredWidth() * 3 / 4));
                    // The segment is added only when the set reports the point as newly added. A
                    // point the set already holds is neither drawn nor redrawn.
                    if (collectStudentData && clienStudent.pointList.add(bean)) {
                        //新的点加入后绘制
                        clienStudent.clientDrawPath.quadTo(startx, starty, endx, endy);
                        startRedraw();
                    }
                    // The previous point advances even when the new point was not added.
                    startx = endx;
                    starty = endy;
                    break;
                case MotionEvent.ACTION_UP://离开
                    if (cb != null) {
                        // The set is copied into the ArrayList the callback takes. Strokes with a
                        // single point, such as taps, are not published.
                        ArrayList<DrawPointBean> arrayList = new ArrayList<>();
                        arrayList.addAll(clienStudent.pointList);
                        if (arrayList.size() > 1) {
                            cb.publicDrawLineMsg(arrayList);
                            startRedraw();
                        }
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses postInvalidate, so redraws can be requested from the event thread as well as the UI
     * thread.
     */
    final private void startRedraw() {
        postInvalidate();
    }

    /**
     * Owns a HandlerThread, a Handler on its looper, and a bounded queue of timestamped tasks.
     * Each DRAW_WATERMARK message adds a task, requests a redraw and schedules the next message.
     */
    public class EventManager {
        final private static int DRAW_WATERMARK = 3;//水印绘制消息
        private static final String TAG = "EventManager";
        private HandlerThread eventQuecuThread = null;
        private Handler msgHandler = null;
        private Handler.Callback callback = null;

        final private int TASK_SIZE = 50;//缓冲队列大小

        //队列
        private BlockingQueue<Task> blockingQueue;

        public EventManager() {
            eventQuecuThread = new HandlerThread(TAG);
            eventQuecuThread.start();
            callback = new HandlerCallback();
            msgHandler = new Handler(eventQuecuThread.getLooper(), callback);
            blockingQueue = new ArrayBlockingQueue<>(TASK_SIZE);
        }

        public void sendMessage(Message msg) {
            msgHandler.sendMessage(msg);
        }

        private boolean addTask(Task task) {

            if (TASK_SIZE < blockingQueue.size() - 1) {

                blockingQueue = new ArrayBlockingQueue<>(TASK_SIZE * 2, true, blockingQueue);

            }
            // offer does not block: when the queue is full, the task is not added.
            blockingQueue.offer(task);

            return true;
        }

        /**
         * Clears the queue, quits the looper and removes pending messages. With msgHandler null,
         * sendMessage2DrawOnTime returns without sending.
         */
        public void destory() {
            blockingQueue.clear();
            if (eventQuecuThread != null) {
                eventQuecuThread.quit();
                eventQuecuThread = null;
            }
            if (msgHandler != null) {
                msgHandler.removeCallbacksAndMessages(null);
                msgHandler = null;
            }
        }


        /**
         * The timestamp comes from elapsedRealtime at creation, the same clock canWaterMark
         * compares against.
         */
        private class Task {
            public long timestmp;
            public int task = -1;

            public Task(int TASK_TYPE) {
                this.task = TASK_TYPE;
                timestmp = SystemClock.elapsedRealtime();
            }
        }

        private class HandlerCallback implements Handler.Callback {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Runs on the event thread; the redraw and the next tick are both requested
                    // from there.
                    case DRAW_WATERMARK:
                        addTask(new Task(DRAW_WATERMARK));
                        startRedraw();
                        sendMessage2DrawOnTime(msg.arg1);
                        break;
                }
                return true;
            }
        }
    }
}
