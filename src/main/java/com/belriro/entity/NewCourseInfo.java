package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 课程: a course of the course lists and the course page.
 */
public class NewCourseInfo implements Parcelable {
    private int id;
    private String title;
    private String subtitle;
    private String extTitle;
    private String about;
    private String type;
    private String platform;
    private String price;
    private String studentNum;
    private int status;
    private int stick;
    private String tags;
    private String tag_img;
    private String largePicture;
    private String middlePicture;
    private String smallPicture;
    private String facePaper;
    private String courseHelpWeixin;
    private boolean student;
    private List<UserInfo> teacherList;
    private List<LessonInfo> freeLessonList;
    private CourseLinkInfo courseLinkInfo;
    private CourseHelpInfo courseHelp;

    public NewCourseInfo() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExtTitle() {
        return extTitle;
    }

    public String getAbout() {
        return about;
    }

    public String getType() {
        return type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPrice() {
        return price;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public int getStatus() {
        return status;
    }

    public int getStick() {
        return stick;
    }

    public String getTags() {
        return tags;
    }

    public String getTag_img() {
        return tag_img;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public String getFacePaper() {
        return facePaper;
    }

    public String getCourseHelpWeixin() {
        return courseHelpWeixin;
    }

    public boolean isStudent() {
        return student;
    }

    public List<UserInfo> getTeacherList() {
        return teacherList;
    }

    public List<LessonInfo> getFreeLessonList() {
        return freeLessonList;
    }

    public CourseLinkInfo getCourseLinkInfo() {
        return courseLinkInfo;
    }

    public CourseHelpInfo getCourseHelp() {
        return courseHelp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.extTitle);
        dest.writeString(this.about);
        dest.writeString(this.type);
        dest.writeString(this.platform);
        dest.writeString(this.price);
        dest.writeString(this.studentNum);
        dest.writeInt(this.status);
        dest.writeInt(this.stick);
        dest.writeString(this.tags);
        dest.writeString(this.tag_img);
        dest.writeString(this.largePicture);
        dest.writeString(this.middlePicture);
        dest.writeString(this.smallPicture);
        dest.writeString(this.facePaper);
        dest.writeString(this.courseHelpWeixin);
        dest.writeByte(this.student ? (byte) 1 : (byte) 0);
        dest.writeSerializable((java.io.Serializable) this.teacherList);
        dest.writeSerializable((java.io.Serializable) this.freeLessonList);
        dest.writeSerializable(this.courseLinkInfo);
        dest.writeSerializable(this.courseHelp);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected NewCourseInfo(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.extTitle = in.readString();
        this.about = in.readString();
        this.type = in.readString();
        this.platform = in.readString();
        this.price = in.readString();
        this.studentNum = in.readString();
        this.status = in.readInt();
        this.stick = in.readInt();
        this.tags = in.readString();
        this.tag_img = in.readString();
        this.largePicture = in.readString();
        this.middlePicture = in.readString();
        this.smallPicture = in.readString();
        this.facePaper = in.readString();
        this.courseHelpWeixin = in.readString();
        this.student = in.readByte() != 0;
        this.teacherList = (List<UserInfo>) in.readSerializable();
        this.freeLessonList = (List<LessonInfo>) in.readSerializable();
        this.courseLinkInfo = (CourseLinkInfo) in.readSerializable();
        this.courseHelp = (CourseHelpInfo) in.readSerializable();
    }

    public static final Creator<NewCourseInfo> CREATOR = new Creator<NewCourseInfo>() {
        @Override
        public NewCourseInfo createFromParcel(Parcel source) {
            return new NewCourseInfo(source);
        }

        @Override
        public NewCourseInfo[] newArray(int size) {
            return new NewCourseInfo[size];
        }
    };
}
