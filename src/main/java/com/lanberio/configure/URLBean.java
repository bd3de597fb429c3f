/*
 * Value for one configured server: its URL and weight as strings, compared and hashed on both
 * fields together.
 */
package com.lanberio.configure;

public class URLBean {
    public String url;
    public String weight;

    @Override
    public String toString() {
        return "URLBean{" +
                "url='" + url + '\'' +
                ", weight='" + weight + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        URLBean urlBean = (URLBean) o;
        // Both fields of this object must be non-null; a null url or weight throws
        // NullPointerException here.
        return url.equals(urlBean.url) && weight.equals(urlBean.weight);
    }

    @Override
    public int hashCode() {
        // Sum of both field hashes, so objects equal under equals always hash alike.
        return url.hashCode() + weight.hashCode();
    }
}
