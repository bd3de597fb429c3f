/*
 * Hosts the app's five bottom tabs, opening on the second one. Each content fragment comes from
 * parallel arrays. onCreate marks the app as entered, reads an optional starting tab, builds the
 * tabs, fetches support contacts and subscribes to EventBus; a type-6 event later moves to the
 * third tab. Every onResume registers a receiver that recreates the activity, refreshes the user's
 * profile into ConfigManager, offers offline content when no network is connected, and requests
 * storage permission, whose grant starts VersionManager. Two back presses within two seconds
 * finish the activity, with a Timer clearing the first press in between.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.adapter.ChannelFragment;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.News;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.MineFragment;
import com.belriro.gwy.fragment.NewCourseFragment;
import com.belriro.gwy.fragment.SmallVideoFragment;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.util.VersionManager;
import com.belriro.view.MyFragmentTabHost;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页面底部导航栏点击触发事件
 *
 */
public class MainActivity extends NewBaseActivity implements
        TabHost.OnTabChangeListener {

    /**
     * Set at the start of initView and used by getTabItemView, so it must exist before any tab
     * indicator is built.
     */
    private LayoutInflater layoutInflater;
    private MyFragmentTabHost mTabHost;

    //退出程序
    Boolean isExit = false;
    /**
     * hasTask is set once the exit timer has run; a TimerTask cannot be scheduled twice, so
     * onKeyDown then builds a new task before scheduling the 2-second reset again.
     */
    Boolean hasTask = false;
    /**
     * Created once in onCreate and shared by every back press; its background thread runs the
     * reset task.
     */
    Timer tExit;
    /**
     * The pending reset; it is replaced only after it has run, as tracked by hasTask.
     */
    TimerTask task;

    /**
     * Left as the empty string when the launching intent has no "init_tab" extra.
     */
    private String init_tab = "";

    // 是否正在初始化学校
    public boolean hasInitSchool = false;

    // 当前TAB
    private String current_tab = "";

    // 标识是否已经初始化完成了goods
    public boolean hasInitStore = false;

    // Tab选项卡的Fragment
    private Class fragmentArray[] = {ChannelFragment.class, ExamFragment.class
            , NewCourseFragment.class, SmallVideoFragment.class
            , MineFragment.class};


    // 定义数组来存放按钮图片
    private int mImageViewArray[] = {R.drawable.selector_btn_news_main, R.drawable.selector_btn_exam_main,
            R.drawable.selector_btn_course_main, R.drawable.selector_btn_video_main
            , R.drawable.selector_btn_my_main};


    // Tab选项卡的文字
    private String mTextviewArray[] = {"资讯", "题库"
            , "课程", "小视频", "我的"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_main);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .init();

        try {
            // Storing "enter_app" as true is wrapped in a catch that only prints, so a preferences
            // failure does not stop startup; commit writes synchronously.
            SharedPreferences.Editor editor = ExamApplication.getConfig().edit();
            editor.putBoolean("enter_app", true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


        //退出程序
        tExit = new Timer();
        // Built before any back press so the first press can schedule it directly without a
        // hasTask check.
        task = newExitTask();

        // getExtras returns null when the intent carried no extras, hence the null check before
        // containsKey.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("init_tab")) {
                init_tab = bundle.getString("init_tab");
            }
        }

        // Tabs are built before EventBus registration below, so updateEventBus always finds
        // mTabHost set.
        initView();

        lianxiKefu();

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already registered.
        if( !EventBus.getDefault().isRegistered( this ) ){
            EventBus.getDefault().register(this);// 注册EventBus
        }

    }


    /**
     * 初始化组件
     */
    private void initView() {
        // 实例化布局对象
        layoutInflater = LayoutInflater.from(this);

        // 实例化TabHost对象，得到TabHost
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        // Fragments for the tabs are placed into the R.id.main_layout container through the
        // support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_layout);
        // The loop runs once per entry of fragmentArray and indexes mImageViewArray and
        // mTextviewArray with the same i. All three arrays must keep the same order and hold at
        // least this many entries, five here; otherwise the icon or label of a tab goes out of
        // bounds.
        int count = fragmentArray.length;
        mTabHost.setOnTabChangedListener(this);
        // Each tab's tag is its label text, so labels must stay distinct to tell tabs apart.
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        // Index 1 selects the ExamFragment tab, labelled "题库", as the starting tab.
        mTabHost.setCurrentTab(1);
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_home_image);
        // The selector drawable lets the icon follow the tab's selected state.
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.iv_home_text);
        textView.setText(mTextviewArray[index]);

        return view;
    }

    /**
     * 联系客服
     */
    private void lianxiKefu() {
        HttpApiClient client = new HttpApiClient( this );

        Map<String, Object> map = new HashMap<String, Object>();
        // Sends an empty parameter map. Only a response code of 0 is used; a missing "kefu" or
        // "teach" object leaves the stored values untouched. optString stores the empty string for
        // an absent key.
        client.sendNormalRequest(0, Urls.getSettingIndex(), map, new HttpApiListener() {
            @Override
            public void handleResponse( JSONObject response, JSONObject object ) throws JSONException {
                int errcode = response.getInt("code");
                if( errcode == 0 ){
                    JSONObject kefu = object.optJSONObject( "kefu" );
                    if( kefu != null ){
                        ConfigManager.instance().setKefuQq( kefu.optString("qq") );
                        ConfigManager.instance().setKefuWx( kefu.optString("weixin") );
                    }

                    JSONObject teach = object.optJSONObject( "teach" );
                    if( teach != null ){
                        ConfigManager.instance().setTeacherWx( teach.optString("weixin") );
                    }
                }
            }
        });
    }

    /** The one-shot reset of the double-press window: isExit is cleared and hasTask set. */
    private TimerTask newExitTask() {
        // A new instance is needed per schedule, because a TimerTask that has already been
        // scheduled cannot be scheduled again.
        return new TimerTask() {
            @Override
            public void run() {
                isExit = false;
                hasTask = true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 ignores auto-repeat events from a held key, so holding back counts
        // as one press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Trace: a press at 0 ms sets isExit and schedules the reset at 2000 ms. A second
            // press at 1500 ms finishes the activity. If the second press comes at 2500 ms
            // instead, the reset has already run, so that press counts as a first press again.
            if (!isExit) {
                isExit = true; // 准备退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // Scheduling the same task again would throw IllegalStateException, so a task
                // that has already run is replaced by a new one first.
                if (hasTask) {
                    task = newExitTask();
                    hasTask = false;
                }
                tExit.schedule(task, 2000);
            } else {
                setResult(RESULT_OK);
                this.finish();
            }
        }
        // super.onKeyDown is never called, so the platform's default back handling does not start
        // from here. The activity closes only through finish() above.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered on every pause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belriro.exam.receiver.news_update_cat");
        // Pairs with the unregister in onPause, so the receiver gets broadcasts only while the
        // activity is in the foreground.
        registerReceiver(broadcastcatReceiver, intentFilter);

        // The profile refresh, offline check and permission request all run again on every resume,
        // not only at creation.
        getUserToken();

        checkInterNet();

        changePermission();
    }

    // 无网络时显示离线内容
    private void checkInterNet(){
        // The offline dialog appears again on every resume while there is no connected network.
        if(!isNetworkAvailable( MainActivity.this)){
            LikeIosDialog dialog = new LikeIosDialog(MainActivity.this,"网络未连接，去看看离线内容吧！",true);
            dialog.setCertainButtonText("看离线");
            dialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    // The confirm button opens DownloadActivity; cancel only closes the dialog.
                    SysUtils.startAct(MainActivity.this, new DownloadActivity());
                }

                @Override
                public void onCancleButtonClick() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true only when the connectivity service exists, an active network is reported, and
     * that network is both connected and in state CONNECTED. getActiveNetworkInfo returns null
     * when no network is active, which gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected() && netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in the matching onResume.
        unregisterReceiver(broadcastcatReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // onPause has already unregistered the receiver by the time onDestroy runs.
            // Unregistering again normally throws IllegalArgumentException, which the empty catch
            // absorbs.
            unregisterReceiver(broadcastcatReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver broadcastcatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the "news_update_cat" action rebuilds this activity through
            // SysUtils.recreate.
            SysUtils.recreate(MainActivity.this);
        }

    };


    @Override
    public void onTabChanged(String tabId) {
    }


    /**
     * 申请读写外部存储权限
     */
    private void changePermission() {
        // Request code 126 must match the checks in listener, which ignores results for any other
        // code. rationaleListener is consulted when an explanation must be shown before asking
        // again.
        AndPermission.with(this)
                .requestCode(126)
                .permission(PermissionsSetUtils.PERMISSIONS_STORAGE)
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }

    /**
     * Rationale支持，这里自定义对话框。
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            DialogUtils.showSubmitDialog(MainActivity.this, "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String result) {
                    if ("2".equals(result)) {
                        // 这里不要调用cancel（），它内部会回调callback.onFailed();
                        // 要使用rationale.resume()，因为它会再次去请求权限。
                        rationale.resume();
                    }
                }
            });
        }
    };


    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantList) {
            if (requestCode == 126) {
                // Version handling starts only after storage access is granted, and gets the
                // platform value from the base class's getPlatform.
                VersionManager.instance().init(MainActivity.this, getPlatform());

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedList) {
            if (requestCode == 126) {
                // A denial shows a toast and nothing else; the activity keeps running without
                // storage access.
                ToastUtil.showToast(MainActivity.this, "没有存储权限某些功能受限");
            }
        }
    };

    /**
     * 检测是否有系统写入权限
     */
    private void checkWriteSettings() {
        // Settings.System.canWrite exists from API 23 (M); below that, nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                // Request code 200 links this screen to onActivityResult, which checks again when
                // the user returns.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri
                        .parse("package:" + getPackageName())), 200);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen without the grant opens it again, so it repeats until
        // access is given.
        if (requestCode == 200) {
            checkWriteSettings();
        }
    }


    /**
     * 右上角按钮事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // While current_tab is neither "school" nor "store", as with its initial empty value,
        // every item falls through to super.
        if (current_tab.equals("school")) {
            if (id == R.id.menu_list) {
                SysUtils.startAct(this, new SchoolActivity());
                return true;
            }
        } else if (current_tab.equals("store")) {
            if (id == R.id.menu_list) {
                SysUtils.startAct(this, new StoreActivity());
                return true;
            } else if (id == R.id.menu_cart) {
                SysUtils.startAct(this, new CartActivity());
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 跳转到第一个选项卡
     */
    public void switchTiku() {
        // Index 0 is the ChannelFragment tab, labelled "资讯".
        mTabHost.setCurrentTab(0);
    }

    /**
     * 跳转到第三个选项卡
     */
    public void switchBook(){ mTabHost.setCurrentTab(2); }

    /**
     * 跳转到第二个选项卡
     */
    public void switchCourse() {
        // Index 1 is the ExamFragment tab, the same one selected at startup.
        mTabHost.setCurrentTab(1);
    }

    /**
     * 加载广告
     */
    public void loadAd() {

        // Without a stored user ID, no request is sent.
        if( TextUtils.isEmpty( ConfigManager.instance().getUserID() )){
            return;
        }

        MobileApiClient client = new MobileApiClient( this );

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "launch");
        map.put("uid", ConfigManager.instance().getUserID());
        // Asks "setting/head" for the "launch" ad of this user. Only code 0 with status 1 leads to
        // a dialog.
        client.sendNormalRequest("setting/head", map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject object) throws JSONException {
                int errCode = response.getInt("code");
                if ( errCode == 0 ) {
                    JSONObject jsonObjectParams = object;
                    int _status = jsonObjectParams.optInt("status");
                    if( _status == 1 ){
                        int _version = jsonObjectParams.optInt("version");

                        // A new version is shown at once, even if an ad was already shown today.
                        // Example: stored version 3, server version 4 gives a dialog, stores
                        // today's date, and saves 4 at the end.
                        if (_version != ConfigManager.instance().getBannerVersion()){

                            //修改广告时间
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // Dates use the "yyyy-MM-dd" pattern in the device's default time
                            // zone. A new local day therefore allows one more display.
                            String time = simpleDateFormat.format(new Date()).toString();
                            ConfigManager.instance().setSystemTime(time);

                            final News mNews = new News( jsonObjectParams.optInt("targetId"), jsonObjectParams.optInt("target"), 0,
                                                        jsonObjectParams.optString("title"), jsonObjectParams.optString("linkUrl"),
                                                        jsonObjectParams.optString("rectangle_images"), "", "");
                            //显示弹窗广告
                            DialogUtils.showLaunchDialog(MainActivity.this, mNews.getPic_url(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SysUtils.newsClick(MainActivity.this, mNews);
                                        }
                                    }
                            );
                        }else{
                            //一天只显示一次广告
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String time = simpleDateFormat.format(new Date()).toString();

                            String sharedTime = ConfigManager.instance().getSystemTime();

                            // Same version and already shown today: the method returns before the
                            // version is saved again, which leaves it unchanged anyway.
                            if (sharedTime.equals(time)){
                                return;
                            }

                            //修改广告时间
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                            String time1 = simpleDateFormat1.format(new Date()).toString();
                            ConfigManager.instance().setSystemTime(time1);

                            final News mNews = new News( jsonObjectParams.optInt("targetId"), jsonObjectParams.optInt("target"), 0,
                                    jsonObjectParams.optString("title"), jsonObjectParams.optString("linkUrl"),
                                    jsonObjectParams.optString("rectangle_images"), "", "");
                            //显示弹窗广告
                            DialogUtils.showLaunchDialog(MainActivity.this, mNews.getPic_url(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SysUtils.newsClick(MainActivity.this, mNews);
                                        }
                                    }
                            );
                        }

                        // Reached only after a dialog was shown, so the stored version always
                        // matches the last ad displayed.
                        ConfigManager.instance().setBannerVersion( _version );

                    }
                }
            }
        });
    }

    /**
     * 获取用户令牌
     */
    private void getUserToken(){
        HashMap<String, Object> map = new HashMap<>();
        MobileApiClient client = new MobileApiClient( getApplicationContext() );
        // The token response refreshes the cached profile on every resume.
        client.sendNormalRequest( "user/token", map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject object) throws JSONException {

                int errCode = response.getInt( "code" );
                if( errCode == 0 ){

                    // getString throws JSONException when "token" is absent, which leaves
                    // handleResponse without running the rest. An empty token logs the user out
                    // through LoginUtils with argument 0.
                    if(object.getString("token").isEmpty()){
                        //处理token为空情况
                        LoginUtils.logout(getApplicationContext(), 0);
                    }else{
                        JSONObject user = object.optJSONObject("user");
                        if( user != null ){
                            ConfigManager.instance().setSetName( user.optString("setName") );
                            ConfigManager.instance().setNickName( user.optString("nickname") );
                            ConfigManager.instance().setUserId( user.optString("id") );
                            ConfigManager.instance().setLearnAreaId(user.optString("areaId"));
                            ConfigManager.instance().setLearnAreaName(user.optString("areaName"));
                            ConfigManager.instance().setShopUrl(user.optString("shopUrl"));
                            ConfigManager.instance().setUserRole(user.optString("role"));

                            String last_exam_type = ConfigManager.instance().getExamType();
                            String cur_exam_type = user.optString("menu");

                            // A changed exam type posts EventBusInfo type 4 with the new value. It
                            // is stored right after, so the next refresh with the same value posts
                            // nothing.
                            if( !last_exam_type.equals( cur_exam_type ) ){
                                //考试类型变更，发送通知
                                EventBus.getDefault().post(new EventBusInfo( 4, cur_exam_type ));
                            }

                            ConfigManager.instance().setExamType( cur_exam_type );
                        }

                        if( user != null ) {
                            // Saves the user's mobile number under "login_username" only when a
                            // user object came back.
                            ExamApplication.putString( "login_username", user.optString("mobile") );
                        }

                        // 更新简历
                        try {
                            // Each invite field is written only when non-empty, so an empty value
                            // keeps what was saved before. Any exception here is printed and the
                            // area check below still runs.
                            JSONObject invite = object.optJSONObject("invite");
                            if( invite != null ) {
                                String resume = invite.optString("resume");
                                if (!TextUtils.isEmpty(resume)) {
                                    SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume", resume);
                                }

                                resume = invite.optString("title");
                                if (!TextUtils.isEmpty(resume)) {
                                    SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume_title", resume);
                                }

                                resume = invite.optString("url");
                                if (!TextUtils.isEmpty(resume)) {
                                    SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume_url", resume);
                                }

                                resume = invite.optString("icon");
                                if (!TextUtils.isEmpty(resume)) {
                                    SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume_icon", resume);
                                }
                            }
                        }catch ( Exception e ){
                            e.printStackTrace();
                        }

                        //获取当前用户的登录区域ID
                        String areaId = ConfigManager.instance().getLearnAreaId();
                        // Reads the area ID just stored from the user object, or the earlier
                        // stored value when none came back. "0" opens ExamTypeActivity, presumably
                        // so the user can choose an area.
                        if ("0".equals(areaId)) {
                            Intent intent = new Intent(getApplicationContext(), ExamTypeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    //事件监听
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void updateEventBus(EventBusInfo info){

        // Only type 6 is handled: after 500 ms the tab host moves to index 2, the
        // NewCourseFragment tab; other types are ignored here.
        if( info.getType() == 6 ){
            mTabHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabHost.setCurrentTab( 2 );
                }
            }, 500);
        }
    }

}
