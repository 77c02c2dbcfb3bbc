/*
 * Rebuilds a DownloadBean from a parcel for the download broadcasts, reading the fields in the
 * order writeToParcel writes them.
 */
package com.qihoo.haosou.download;

import android.os.Parcel;
import android.os.Parcelable;

class DownloadBeanCreator implements Parcelable.Creator<DownloadBean> {
    @Override
    public DownloadBean createFromParcel(Parcel in) {
        return new DownloadBean(in);
    }

    @Override
    public DownloadBean[] newArray(int size) {
        return new DownloadBean[size];
    }
}
