/*
 * Flat mutable bean for one position record, made up of thirty-five String fields, two int fields
 * and a selected flag, read and written through plain accessors with no checks. It implements
 * neither Serializable nor Parcelable, so it cannot go through Java serialization or a Parcel as
 * is. Setters exist for every field except post_detail_id, the three zwxx_ fields and
 * match_percent, which have getters only. All strings start null and all numbers start 0 until
 * assigned.
 */
package com.belriro.entity;

public class PositionInfo {
    /**
     * id is a String, unlike the int ids in Paper and SchoolCourse, so equality checks must use
     * equals and not ==.
     */
    private String id;
    private String cat;
    /**
     * Underscore names such as cat_name and bm_cat carry into the accessors, for example
     * getCat_name, so mapping by accessor name sees the underscore form.
     */
    private String cat_name;
    /**
     * bmdm and zwdm are strings, so any leading zeros in their values survive, and comparing them
     * needs equals.
     */
    private String bmdm;
    private String bmmc;
    private String bm_cat;
    private String yrsj;
    private String jgxz;
    private String zwmc;
    private String zwsx;
    private String zwfb;
    private String zwjj;
    private String zwdm;
    private String jgcj;
    private String kslb;
    private String zkrs;
    private String zy;
    private String xl;
    private String xw;
    private String zzmm;
    private String jcnx;
    private String fwjc;
    private String zyks;
    private String lybl;
    private String gzdd;
    private String lhdd;
    private String bz;
    private String bmwz;
    /**
     * The three phone fields are independent rather than a list, so any one may be null while the
     * others are set.
     */
    private String phone1;
    private String phone2;
    private String phone3;
    /**
     * post_detail_id and the three zwxx_ fields below have getters only. Nothing in this class
     * assigns them, so they read null unless set by reflection.
     */
    private String post_detail_id;
    private String zwxx_job_title;
    private String zwxx_work_units;
    private String zwxx_job_num;
    /**
     * This field also has a getter only. As an int it reads 0 when never assigned, which a caller
     * cannot tell apart from a real 0.
     */
    private int match_percent;
    /**
     * Though named like a flag, this is an int, and setIs_addjob stores any value unchecked, not
     * just 0 or 1.
     */
    private int is_addjob;
    /**
     * This is the only boolean here, read through isSelected. It starts false and changes only
     * through setSelected, independently of every other field.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getBmdm() {
        return bmdm;
    }

    public void setBmdm(String bmdm) {
        this.bmdm = bmdm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getBm_cat() {
        return bm_cat;
    }

    public void setBm_cat(String bm_cat) {
        this.bm_cat = bm_cat;
    }

    public String getYrsj() {
        return yrsj;
    }

    public void setYrsj(String yrsj) {
        this.yrsj = yrsj;
    }

    public String getJgxz() {
        return jgxz;
    }

    public void setJgxz(String jgxz) {
        this.jgxz = jgxz;
    }

    public String getZwmc() {
        return zwmc;
    }

    public void setZwmc(String zwmc) {
        this.zwmc = zwmc;
    }

    public String getZwsx() {
        return zwsx;
    }

    public void setZwsx(String zwsx) {
        this.zwsx = zwsx;
    }

    public String getZwfb() {
        return zwfb;
    }

    public void setZwfb(String zwfb) {
        this.zwfb = zwfb;
    }

    public String getZwjj() {
        return zwjj;
    }

    public void setZwjj(String zwjj) {
        this.zwjj = zwjj;
    }

    public String getZwdm() {
        return zwdm;
    }

    public void setZwdm(String zwdm) {
        this.zwdm = zwdm;
    }

    public String getJgcj() {
        return jgcj;
    }

    public void setJgcj(String jgcj) {
        this.jgcj = jgcj;
    }

    public String getKslb() {
        return kslb;
    }

    public void setKslb(String kslb) {
        this.kslb = kslb;
    }

    public String getZkrs() {
        return zkrs;
    }

    public void setZkrs(String zkrs) {
        this.zkrs = zkrs;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    public String getXw() {
        return xw;
    }

    public void setXw(String xw) {
        this.xw = xw;
    }

    public String getZzmm() {
        return zzmm;
    }

    public void setZzmm(String zzmm) {
        this.zzmm = zzmm;
    }

    public String getJcnx() {
        return jcnx;
    }

    public void setJcnx(String jcnx) {
        this.jcnx = jcnx;
    }

    public String getFwjc() {
        return fwjc;
    }

    public void setFwjc(String fwjc) {
        this.fwjc = fwjc;
    }

    public String getZyks() {
        return zyks;
    }

    public void setZyks(String zyks) {
        this.zyks = zyks;
    }

    public String getLybl() {
        return lybl;
    }

    public void setLybl(String lybl) {
        this.lybl = lybl;
    }

    public String getGzdd() {
        return gzdd;
    }

    public void setGzdd(String gzdd) {
        this.gzdd = gzdd;
    }

    public String getLhdd() {
        return lhdd;
    }

    public void setLhdd(String lhdd) {
        this.lhdd = lhdd;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBmwz() {
        return bmwz;
    }

    public void setBmwz(String bmwz) {
        this.bmwz = bmwz;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public String getPost_detail_id() {
        return post_detail_id;
    }

    public String getZwxx_job_title() {
        return zwxx_job_title;
    }

    public String getZwxx_work_units() {
        return zwxx_work_units;
    }

    public String getZwxx_job_num() {
        return zwxx_job_num;
    }

    public int getMatch_percent() {
        return match_percent;
    }

    public int getIs_addjob() {
        return is_addjob;
    }

    public void setIs_addjob(int is_addjob) {
        this.is_addjob = is_addjob;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
