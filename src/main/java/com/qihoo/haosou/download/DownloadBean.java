package com.qihoo.haosou.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download task: the URL, the file it goes to, its state and its byte counts (speed in bytes
 * per second). Sent with the download broadcasts.
 */
public class DownloadBean implements Parcelable {
    public static final Parcelable.Creator<DownloadBean> CREATOR = new DownloadBeanCreator();

    public String url;
    public String filePath;
    public volatile DownloadState downloadState;
    public volatile long current;
    /**
     * The total size, 0 while unknown.
     */
    public volatile long count;
    public volatile long speed;

    public DownloadBean(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
        this.downloadState = DownloadState.Downloading;
    }

    DownloadBean(Parcel in) {
        url = in.readString();
        filePath = in.readString();
        downloadState = DownloadState.valueOf(in.readString());
        current = in.readLong();
        count = in.readLong();
        speed = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeString(downloadState.name());
        dest.writeLong(current);
        dest.writeLong(count);
        dest.writeLong(speed);
    }
}
