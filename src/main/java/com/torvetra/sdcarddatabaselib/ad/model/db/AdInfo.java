/*
 * Carries one ad record through getters and setters and implements Parcelable so it can be written
 * to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor walk the fields
 * in one fixed order, and that order is the whole wire format; neither side writes field names.
 * Each array goes out as a count followed by the array, with a count of 0 standing for both null
 * and empty. CREATOR is the entry point the framework uses to rebuild instances through that
 * constructor.
 */
package com.torvetra.sdcarddatabaselib.ad.model.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告的具体内容
 */
public class AdInfo implements Parcelable {

	/** 广告的ID */
	private int adId;
	/** 平台 */
	private int isTorvetra;
	/** 容器 */
	private int isSreen;
	/** 广告主编号 */
	private String advertiserNumber;
	/** 跳过的时间 */
	private int skip_time;
	/** 是否轮播 */
	private int carousel;
	/** 图标的路径 */
	private String localIconPath;
	/** 轮播的间隔时间 */
	private int carousel_interval;
	/** 所有需要显示的广告ID */
	private int[] adIds;

	/** 轮播的数组图片路径 */
	private String[] localBannerPath;

	/** 轮播的数组图片目标链接 */
	private String[] icon_dest_link;

	/** 第一个广告的 排序 */
	private int sort;
	/** 第一个图标的 跳过次数 */
	private int skipCount;

	/** 应用下载链接 */
	private String appLink;

	/** 第一个广告的 刷新时间间隔 */
	private String refreshTime;
	/** 第一个图标的开始播放到到轮播的次数 */
	private int refreshCount;
	/** 容器广告位 里面的每一个轮播图的 刷新时间间隔 */
	private String[] bannerRefreshTime;
	/** 容器广告位 里面的每一个轮播图刷新的次数 */
	private int[] bannerRefreshCount;

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public void setRefreshCount(int refreshCount) {
		this.refreshCount = refreshCount;
	}

	public String[] getBannerRefreshTime() {
		return bannerRefreshTime;
	}

	public void setBannerRefreshTime(String[] bannerRefreshTime) {
		this.bannerRefreshTime = bannerRefreshTime;
	}

	public int[] getBannerRefreshCount() {
		return bannerRefreshCount;
	}

	public void setBannerRefreshCount(int[] bannerRefreshCount) {
		this.bannerRefreshCount = bannerRefreshCount;
	}

	public int getSkipCount() {
		return skipCount;
	}

	public void setSkipCount(int skipCount) {
		this.skipCount = skipCount;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * display_number is declared further down, after the appLink accessors, and is the last value
	 * in the parcel.
	 */
	public int getDisplay_number() {
		return display_number;
	}

	public void setDisplay_number(int display_number) {
		this.display_number = display_number;
	}



	public String[] getIcon_dest_link() {
		return icon_dest_link;
	}

	public void setIcon_dest_link(String[] icon_dest_link) {
		this.icon_dest_link = icon_dest_link;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	/** 展示次数 */
	private int display_number;


	public int[] getAdIds() {
		return adIds;
	}

	public void setAdIds(int[] adIds) {
		this.adIds = adIds;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getIsTorvetra() {
		return isTorvetra;
	}

	public void setIsTorvetra(int isTorvetra) {
		this.isTorvetra = isTorvetra;
	}

	public int getIsSreen() {
		return isSreen;
	}

	public void setIsSreen(int isSreen) {
		this.isSreen = isSreen;
	}

	public String getAdvertiserNumber() {
		return advertiserNumber;
	}

	public void setAdvertiserNumber(String advertiserNumber) {
		this.advertiserNumber = advertiserNumber;
	}

	public int getSkip_time() {
		return skip_time;
	}

	public void setSkip_time(int skip_time) {
		this.skip_time = skip_time;
	}

	public int getCarousel() {
		return carousel;
	}

	public void setCarousel(int carousel) {
		this.carousel = carousel;
	}

	public String getLocalIconPath() {
		return localIconPath;
	}

	public void setLocalIconPath(String localIconPath) {
		this.localIconPath = localIconPath;
	}

	public int getCarousel_interval() {
		return carousel_interval;
	}

	public void setCarousel_interval(int carousel_interval) {
		this.carousel_interval = carousel_interval;
	}

	public String[] getLocalBannerPath() {
		return localBannerPath;
	}

	public void setLocalBannerPath(String[] localBannerPath) {
		this.localBannerPath = localBannerPath;
	}

	public AdInfo() {
	}

	/**
	 * Reads must match writeToParcel one for one: adding or moving a field on one side only shifts
	 * every later value. With a null parcel all fields keep their defaults.
	 */
	protected AdInfo(Parcel in) {
		if(in != null) {
			adId = in.readInt();
			isTorvetra = in.readInt();
			isSreen = in.readInt();
			advertiserNumber = in.readString();
			skip_time = in.readInt();
			carousel = in.readInt();
			localIconPath = in.readString();
			carousel_interval = in.readInt();
			// A count of 0 leaves the array null, so an empty array written out comes back as
			// null. A positive count only sizes the array; readIntArray then reads the length
			// Parcel stored itself and throws a RuntimeException if it differs.
			int adIdsLen = in.readInt();
			if(adIdsLen > 0) {
				adIds = new int[adIdsLen];
				in.readIntArray(adIds);
			}
			int localBannerPathLen = in.readInt();
			if(localBannerPathLen > 0) {
				localBannerPath = new String[localBannerPathLen];
				in.readStringArray(localBannerPath);
			}

			int dest_link_len = in.readInt();
			if(dest_link_len > 0){
				icon_dest_link = new String[dest_link_len];
				in.readStringArray(icon_dest_link);
			}

			// The scalar run and the two refresh arrays follow, in the same order writeToParcel
			// uses.
			sort =in.readInt();
			skipCount = in.readInt();
			appLink = in.readString();
			refreshTime = in.readString();
			refreshCount = in.readInt();
			int bannerRefreshTimeLen = in.readInt();
			if(bannerRefreshTimeLen > 0){
				bannerRefreshTime = new String[bannerRefreshTimeLen];
				in.readStringArray(bannerRefreshTime);
			}
			int bannerRefreshCountLen = in.readInt();
			if(bannerRefreshCountLen > 0){
				bannerRefreshCount = new int[bannerRefreshCountLen];
				in.readIntArray(bannerRefreshCount);
			}
			display_number = in.readInt();
		}
	}

	/**
	 * No file descriptors are written, so no special content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing is written for a null parcel; otherwise the order below is the format the
		// constructor reads.
		if(dest != null) {
			dest.writeInt(adId);
			dest.writeInt(isTorvetra);
			dest.writeInt(isSreen);
			dest.writeString(advertiserNumber);
			dest.writeInt(skip_time);
			dest.writeInt(carousel);
			dest.writeString(localIconPath);
			dest.writeInt(carousel_interval);
			// Example: adIds {5, 9} writes 2, then writeIntArray writes its own length 2 and the
			// values 5 and 9, four ints in all; the reader uses the first 2 to size the array and
			// readIntArray checks the second. Null and {} each write a single 0.
			if(adIds != null) {
				if(adIds.length > 0) {
					dest.writeInt(adIds.length);
					dest.writeIntArray(adIds);
				}else {
					dest.writeInt(0);
				}
			}else {
				dest.writeInt(0);
			}
			if(localBannerPath != null) {
				if(localBannerPath.length > 0) {
					dest.writeInt(localBannerPath.length);
					dest.writeStringArray(localBannerPath);
				}else {
					dest.writeInt(0);
				}
			}else {
				dest.writeInt(0);
			}

			if(icon_dest_link != null){
				if(icon_dest_link.length > 0){
					dest.writeInt(icon_dest_link.length);
					dest.writeStringArray(icon_dest_link);
				}else {
					dest.writeInt(0);
				}
			}else {
				dest.writeInt(0);
			}

			dest.writeInt(sort);
			dest.writeInt(skipCount);
			dest.writeString(appLink);
			dest.writeString(refreshTime);
			dest.writeInt(refreshCount);
			if(bannerRefreshTime != null){
				if(bannerRefreshTime.length > 0){
					dest.writeInt(bannerRefreshTime.length);
					dest.writeStringArray(bannerRefreshTime);
				}else {
					dest.writeInt(0);
				}
			}else {
				dest.writeInt(0);
			}

			if(bannerRefreshCount != null){
				if(bannerRefreshCount.length > 0){
					dest.writeInt(bannerRefreshCount.length);
					dest.writeIntArray(bannerRefreshCount);
				}else {
					dest.writeInt(0);
				}
			}else {
				dest.writeInt(0);
			}
			dest.writeInt(display_number);


		}
	}

	/**
	 * Parcelable requires this public static field named CREATOR; the framework looks it up to
	 * rebuild single objects and arrays of them.
	 */
	public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
		@Override
		public AdInfo createFromParcel(Parcel in) {
			return new AdInfo(in);
		}

		@Override
		public AdInfo[] newArray(int size) {
			return new AdInfo[size];
		}
	};

}
