/*
 * Builds the request addresses the app uses for its position, radar, tweet, interview, quiz,
 * course, order and member features, one static method per endpoint. Two forms come out of it.
 * Some methods join a base read through ExamApplication.getString, under the key POSITION_BASE_URL
 * or MOBILE_BASE_URL, to an "api/v1/..." path (one joins MOBILE_BASE_URL to a "course/..." page
 * instead). The others return a bare relative path with no host. The class keeps no state and no
 * method depends on another, so calls can come in any order and from any thread.
 */
package com.belriro.util;

import com.belriro.gwy.ExamApplication;

/**
 * Each method only concatenates strings and returns a new one; nothing is stored, so the base
 * lookup is repeated on every call. The relative paths have no leading slash, and the absolute
 * ones rely on the configured base ending in a separator.
 */
public class Urls {

    // 搜索Url
    public static String getPositionUrl() {
        // The base is read with an empty-string fallback argument; if the lookup yields "", the
        // method returns the bare "api/v1/search". With a base of "X/" it returns
        // "X/api/v1/search".
        return ExamApplication.getString("POSITION_BASE_URL", "") + "api/v1/search";
    }

    // 搜索职位筛选Url
    public static String getPositionFilterUrl() {
        // Shares the "api/v1/search" prefix with getPositionUrl and adds "/filter", so both follow
        // whatever POSITION_BASE_URL holds.
        return ExamApplication.getString("POSITION_BASE_URL", "") + "api/v1/search/filter";
    }

    //职位首页
    public static String getPositionHomeUrl() {
        return ExamApplication.getString("POSITION_BASE_URL", "") + "api/v1/home";
    }

    //地区
    public static String getPositionAreaUrl() {
        return ExamApplication.getString("POSITION_BASE_URL", "") + "api/v1/area";
    }

    //招警详情
    public static String getPositionDetailUrl(String id) {
        // The id is appended as the last path segment exactly as given, with no encoding or check.
        // For example, id "12" gives base + "api/v1/position/12", and a null id becomes the text
        // "null" through Java string concatenation.
        return ExamApplication.getString("POSITION_BASE_URL", "") + "api/v1/position/" + id;
    }

    //招录雷达: 岗位分类
    public static String getRadarCateUrl() {
        // The two radar methods build on POSITION_BASE_URL, while the relative "radar/..." paths
        // further down carry no base at all.
        return ExamApplication.getString("POSITION_BASE_URL", "") + "api/v1/radar/cate";
    }

    //招录雷达: 全部地区
    public static String getRadarAreaUrl() {
        return ExamApplication.getString("POSITION_BASE_URL", "") + "api/v1/radar/area";
    }

    //职位列表
    public static String getPositionListUrl() {
        // From here on, methods that return a literal carry no host or base key. The result is
        // only a path fragment, which has to be joined to a base wherever it is sent.
        return "position/list";
    }

    //职位详情
    public static String getJobDetailUrl() {
        return "job/detail";
    }

    //加入我的职位
    public static String getAddJobUrl() {
        return "job/add";
    }

    //我的职位
    public static String getJobListUrl() {
        return "job/list";
    }

    //移出我的职位
    public static String getRemoveJobUrl() {
        return "job/remove";
    }

    //我的职位匹配度
    public static String getMatchDetailUrl() {
        return "job/match";
    }

    //招录列表
    public static String getRecruitListUrl() {
        return "radar/list";
    }

    //招录详情
    public static String getRecruitDetailUrl() {
        return "radar/detail";
    }

    //用户订阅的招录地区
    public static String getRadarUserAreaUrl() {
        return "radar/userArea";
    }

    //保存订阅的招录地区
    public static String getRadarToggleareaUrl() {
        return "radar/toggleArea";
    }

    //专题列表
    public static String getSubjectListUrl(){
        // Tweet, setting, face and quiz-index addresses switch to the MOBILE_BASE_URL key, so
        // pointing that key elsewhere moves all of them together while the position endpoints stay
        // put.
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/topic";
    }

    //专题详情
    public static String getSubjectDetailUrl(String id){
        // Same concatenation rule as getPositionDetailUrl: id "5" gives base +
        // "api/v1/tweet/topic/5", and nothing is encoded.
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/topic/" + id;
    }

    //晒图列表
    public static String getTweetListUrl(){
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet";
    }

    //我的晒图列表
    public static String getMyTweetListUrl(){
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/my";
    }

    //晒图详情
    public static String getTweetDetailUrl(String id){
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/"+ id;
    }

    //晒图点赞
    public static String getTweetLikeUrl(String id){
        // The id sits in the middle, so "7" yields base + "api/v1/tweet/7/like". The cancel
        // variant below differs only in its last segment.
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/"+ id + "/like";
    }

    //晒图取消点赞
    public static String getTweetCancelLikeUrl(String id){
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/"+ id + "/cancelLike";
    }

    // 晒图上传图片
    public static String getTweetImgUploadUrl() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/image/upload";
    }

    //发布晒图
    public static String getSendCommentUrl() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/tweet/review";
    }

    //获取app设置
    public static String getSettingIndex(){
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/setting/index";
    }

    //题目列表
    public static String getFacePaper() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/paper";
    }

    //题目详情
    public static String getFacePaperById(String paperId) {
        // The paperId follows "api/v1/face/paper/" directly, so "p1" gives base +
        // "api/v1/face/paper/p1".
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/paper/"+paperId;
    }

    //提交面试试卷
    public static String getSubmitInterviewUrl() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/exercise/submit";
    }

    //面试练习列表
    public static String getInterviewHistoryUrl() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/exercise";
    }

    //面试练习详情
    public static String getInterviewDetailByIdUrl(String exerciseId) {
        // The exerciseId is a String here, while the quiz exercise methods further down take an
        // int.
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/exercise/"+exerciseId;
    }

    //面试批改列表
    public static String getFaceManageListUrl() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/manage";
    }

    //面试批改详情
    public static String getFaceManageByIdUrl(String manageId) {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/manage/"+manageId;
    }

    //提交批改
    public static String getInterviewMarkUrl(String manageId){
        // Builds on the same prefix as getFaceManageByIdUrl and adds "/mark". For example,
        // manageId "9" gives base + "api/v1/face/manage/9/mark".
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/face/manage/"+manageId+"/mark";
    }

    //公考模块首页
    public static String getQuizIndexUrl() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/quiz/index";
    }

    //选择地区列表
    public static String getQuizAreaUrl(String cityType) {
        // The cityType is placed between "quiz/" and "/area" rather than at the end. For example,
        // "city" gives base + "api/v1/quiz/city/area".
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/quiz/"+cityType+"/area";
    }

    //设置地区返回地区详情
    public static String setQuizAreaUrl(String areaCode){
        // Despite the "set" prefix, the method only returns a string. For example, areaCode
        // "110000" gives base + "api/v1/quiz/area/110000".
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/quiz/area/"+areaCode;
    }

    //开始做题
    public static String getDoExerciseUrl(String id){
        // This is a relative path with the id in the middle. For example, id "3" gives
        // "quiz/course/3/doExercise".
        return "quiz/course/"+id+"/doExercise";
    }

    //课程试卷列表
    public static String getCoursePapersUrl(String id){
        return "quiz/course/"+id+"/papers";
    }

    //答题提交
    public static String getExerciseSubmitUrl(int exerciseId){
        // The int is turned into decimal text by concatenation, so 42 gives
        // "quiz/exercise/42/submit" and a negative value keeps its minus sign.
        return "quiz/exercise/"+exerciseId+"/submit";
    }

    //测试报告详情
    public static String getExerciseReportUrl(int reportId){
        // This produces the same string as getMockReportUrl for the same number. For example, 8
        // gives "quiz/report/8" from both.
        return "quiz/report/"+reportId;
    }

    //做题详情
    public static String getExerciseDetailUrl(int reportId){
        // The parameter is named reportId but goes into the "quiz/exercise/" path. For example, 8
        // gives "quiz/exercise/8".
        return "quiz/exercise/"+reportId;
    }

    //收藏或取消收藏题目
    public static String getFavoriteToggleUrl(int questionId){
        // The question id is the middle segment, so 100 gives "quiz/favorite/100/toggle".
        // getIncorrectRemoveUrl follows the same shape under "incorrect".
        return "quiz/favorite/"+questionId+"/toggle";
    }

    //删除错题
    public static String getIncorrectRemoveUrl(int questionId){
        return "quiz/incorrect/"+questionId+"/remove";
    }

    //开始下一次练习
    public static String getExerciseNextDoUrl(int exerciseId){
        return "quiz/exercise/"+exerciseId+"/nextDo";
    }

    //发表评论
    public static String getReviewCreateUrl(String questionId){
        // This method takes the question id as a String, while getTimuReviewsUrl takes its id as
        // an int. Both put it after "quiz/timu/".
        return "quiz/timu/"+questionId+"/review/create";
    }

    //点赞
    public static String getReviewLike(int reviewId){
        // The review id goes after "quiz/timu/review/". For example, 4 gives
        // "quiz/timu/review/4/like", and getReviewCancelLike differs only in the last segment.
        return "quiz/timu/review/"+reviewId+"/like";
    }

    //取消点赞
    public static String getReviewCancelLike(int reviewId){
        return "quiz/timu/review/"+reviewId+"/cancelLike";
    }

    //题目评论列表
    public static String getTimuReviewsUrl(int timuId){
        return "quiz/timu/"+timuId+"/reviews";
    }

    //真题列表
    public static String getZhentiListUrl(int zhentiId){
        // For example, 2019 gives "quiz/zhenti/2019".
        return "quiz/zhenti/"+zhentiId;
    }

    //获取专业课程列表
    public static String getCourseList(){
        // The result is absolute, base + "api/v1/course/home", which is a different address from
        // the bare "course/home" returned by getCourseHomeList.
        return  ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/course/home";
    }

    //课程首页分类列表
    public static String getCourseHomeList(){
        return "course/home";
    }

    //课程地区列表
    public static String getAreaUrl(){
        return "course/area";
    }

    //收藏招录
    public static String getArticleFavUrl(){
        return "article/fav";
    }

    //取消收藏招录
    public static String getArticleRemoveFavUrl(){
        return "article/unfav";
    }

    //收藏的招录
    public static String getArticleFavListUrl(){
        return "article/favList";
    }

    //老师的课程列表
    public static String getTeacherCourseUrl(){
        return "teacher/course";
    }

    //资讯文章列表
    public static String getArticleList(){
        return "article/lists";
    }

    //资讯文章详情
    public static String getArticleDetail(){
        return "article/detail";
    }

    //文章评论列表
    public static String getArticleComment(){
        return "review/lists";
    }

    //发表文章评论或回复
    public static String getArticleSendComment(){
        return "review/create";
    }

    //课程评价列表
    public static String getCourseCommentUrl(){
        return "course/comment/list";
    }

    //发表课程评价
    public static String sendCourseCommentUrl(){
        return "course/comment/add";
    }

    //课程分享页
    public static String getCourseShareUrl(int courseId){
        // Unlike the other MOBILE_BASE_URL methods, this page is not under "api/v1" and ends in
        // ".html". For example, courseId 15 gives base + "course/15.html".
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "course/" + courseId + ".html";
    }

    //课程助学页
    public static String getCourseHelpUrl(String helpUrl, int courseId, String expireday, String helpNum){
        // Only this method works on a caller-supplied address and picks the separator at run time.
        // "?" is used when helpUrl has none, otherwise "&", so existing parameters are kept. For
        // example, ("h/help", 7, "30", "2") gives "h/help?courseId=7&expireday=30&help_num=2", and
        // "h/help?a=1" gives "h/help?a=1&courseId=7&expireday=30&help_num=2". No value is encoded.
        // A null helpUrl throws at contains, and null strings in the other arguments appear as
        // "null".
        return helpUrl + (helpUrl.contains("?") ? "&" : "?") + "courseId=" + courseId + "&expireday=" + expireday + "&help_num=" + helpNum;
    }

    //试看课时播放凭证
    public static String getRecommendAliyunPlayauthUrl(){
        return "lesson/playauth";
    }

    //题目视频、音频播放凭证
    public static String getTimuAliyunPlayauthUrl(){
        return "timu/playauth";
    }

    //短视频STS凭证
    public static String getShortVideoAuthUrl(){
        return "video/sts";
    }

    //录音上传凭证
    public static String getAudioAuthUrl(){
        return "audio/auth";
    }

    //课程日历课时列表
    public static String getCourseLessonListUrl(){
        return "lesson/calendar";
    }

    //我的课程置顶
    public static String getCourseStickUrl(){
        return "course/stick";
    }

    //我的课程取消置顶
    public static String getCourseUnstickUrl(){
        return "course/unstick";
    }

    //我的课程标记学完
    public static String getCourseSetlearnUrl(){
        return "course/setlearn";
    }

    //优惠券列表
    public static String getCouponListUrl(){
        return "ucenter/coupon";
    }

    //试题反馈
    public static String getExamFeedback(){
        return "quiz/timu/review/feedback";
    }

    //历年真题抽题
    public static String getExerciseChoutiUrl(){
        return "quiz/chouti";
    }

    //练习统计
    public static String getExerciseDataUrl(){
        return "quiz/stat";
    }

    //练习记录
    public static String getExerciseHistoryUrl(){
        return "quiz/history";
    }

    //面授加入
    public static String getFaceJoinexamUrl(){
        return "face/joinexam";
    }

    //面授模考列表
    public static String getFaceSimListUrl(){
        return "face/simlist";
    }

    //面授模考测试
    public static String getFaceSimUrl(){
        return "face/sim";
    }

    //面试题库目录
    public static String getInterviewTree(){
        return "faceview/tree";
    }

    //面试专项训练详情
    public static String getInterviewCatedetail(){
        return "faceview/catedetail";
    }

    //面试题目详情
    public static String getInterviewDetail(){
        return "faceview/detail";
    }

    //提交面试题作答
    public static String getUploadAnswerComment(){
        return "faceview/answer";
    }

    //面试题评论列表
    public static String getInterviewCommentList(){
        return "faceview/comment/lists";
    }

    //发表面试题评论
    public static String getInterviewSendComment(){
        return "faceview/comment/create";
    }

    //删除面试题评论
    public static String getInterviewSendDelComment(){
        return "faceview/comment/delete";
    }

    //面试打卡活动详情
    public static String getFaceviewActive(){
        return "faceview/active";
    }

    //面试打卡完成用户
    public static String getFaceviewActiveUser(){
        return "faceview/active/user";
    }

    //开启面试打卡任务
    public static String getOpenactive(){
        return "faceview/openactive";
    }

    //面试免费试听次数
    public static String getFaceInfo(){
        return "faceview/info";
    }

    //面试试听
    public static String getFaceviewTimu(){
        return "faceview/viewtimu";
    }

    //申论免费试听次数
    public static String getshenlunInfo(){
        return "shenlun/info";
    }

    //申论试听
    public static String getShenlunviewtimu(){
        return "shenlun/viewtimu";
    }

    //我收藏的题目列表
    public static String getFavoriteFetchUrl(){
        return "quiz/favorite/fetch";
    }

    //收藏的题目题号列表
    public static String getFavoriteRangeUrl(){
        return "quiz/favorite/range";
    }

    //我不会的题目列表
    public static String getIncorrectFetchUrl(){
        return "quiz/incorrect/fetch";
    }

    //不会的题目题号列表
    public static String getIncorrectRangeUrl(){
        return "quiz/incorrect/range";
    }

    //集训加入
    public static String getJoinexamUrl(){
        return "quiz/special/joinexam";
    }

    //知识点列表
    public static String getKnowledgesUrl(){
        return "quiz/knowledges";
    }

    //申论批改列表
    public static String getLessonPaperUrl(){
        return "lesson/paper";
    }

    //申论分类详情（申论首页）
    public static String getShenlunCatedetail(){
        return "shenlun/catedetail";
    }

    //申论题目详情
    public static String getShenlunIntrodetail(){
        return "shenlun/introdetail";
    }

    //申论真题列表
    public static String getShenlunRealexam(){
        return "shenlun/realexam";
    }

    //申论真题详情
    public static String getShenlunRealdetail(){
        return "shenlun/realdetail";
    }

    //申论提交答案
    public static String getShenlunAnswer(){
        return "shenlun/answer";
    }

    //申论题目的用户答案列表
    public static String getShenlunAnswerList(){
        return "shenlun/answerlist";
    }

    //我的评论列表
    public static String getMyReview(){
        return "quiz/timu/review/my";
    }

    //当前订单可用优惠券
    public static String getOrderCouponUrl(){
        return "order/coupon";
    }

    //使用优惠券
    public static String getOrderUserCouponUrl(){
        return "order/usecoupon";
    }

    //模考列表
    public static String getPapersListUrl(){
        return "quiz/papers";
    }

    //记录错题
    public static String getSaveIncorrect(){
        return "quiz/position/save";
    }

    //集训模考测试
    public static String getSimUrl(){
        return "quiz/special/sim";
    }

    //集训模考历史记录
    public static String getSimlistsUrl(){
        return "quiz/special/simlists";
    }

    //模考列表
    public static String getMokaolistsUrl(){
        return "quiz/mokao/lists";
    }

    //模考报名
    public static String getJoinMokaoUrl(){
        return "quiz/mokao/join";
    }

    //模考交卷
    public static String getMockdoneUrl(){
        return "quiz/mokao/done";
    }

    //模考历史记录
    public static String getMockhistoryUrl(){
        return "quiz/mokao/history";
    }

    //模考报告
    public static String getMockReportUrl(int exerciseId){
        // This is identical to getExerciseReportUrl for the same number, so both lead to one
        // "quiz/report/<id>" path.
        return "quiz/report/" + exerciseId;
    }

    //小视频列表
    public static String getSmallVideoUrl(){
        return "video/lists";
    }

    //专项练习列表
    public static String getSpecialSortListUrl(){
        return "quiz/special/sortlist";
    }

    //更新学习时长
    public static String getUpdateLearnTime(){
        return "lesson/learnTime";
    }

    //小视频进入更新时间
    public static String getUpfateSmallVideoUrl(){
        return "video/upatescan";
    }

    //专项练习分类列表
    public static String getZxlxList(){
        return "quiz/special/lists";
    }

    //专项练习试题列表
    public static String getZxlxPaperListUrl(){
        return "quiz/special/paperlists";
    }

    //设置重点题目
    public static String getZxlxSetUrl(){
        return "quiz/special/fav";
    }

    //会员信息
    public static String getUserVipUrl() {
        // The two user endpoints are absolute MOBILE_BASE_URL addresses, while the member package
        // and order methods below return relative "vip/..." paths.
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/user/vip";
    }

    //账户注销
    public static String getUserCancelUrl() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/v1/user/cancel";
    }

    //会员套餐与特权
    public static String getVipDetail() {
        return "vip/detail";
    }

    //创建会员订单
    public static String getVipOrder() {
        return "vip/order";
    }
}
