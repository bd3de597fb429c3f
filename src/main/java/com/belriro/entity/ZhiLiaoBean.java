package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资料: the downloadable materials (PDF) of a course or paper.
 */
public class ZhiLiaoBean implements Serializable {
    private List<MaterialsBean> materials;

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public static class MaterialsBean implements Serializable {
        private String id;
        private String title;
        private String url;
        private String source;
        private String fileType;
        private int courseId;
        private String localUrl;
        private boolean downloaded;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /** The name the PDF is saved under: the title with path separators made "_", plus ".pdf". */
        public String getPdfFileName() {
            return String.valueOf(title).replaceAll("[\\\\/]", "_") + ".pdf";
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSource() {
            return source;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }
    }
}
