/*
 * Mutable holder for one picture, pairing string identifiers and image references with an
 * optionally loaded Bitmap and a fallback resource id, all filled and read through plain setters
 * and getters.
 */
package cn.torvovio.application.parking.model;

import android.graphics.Bitmap;

public class PictureInfo {
	private String id;
	private String pic_big;
	private String photoUrl;
	private Bitmap bitmap;
	/**
	 * Starts at 0 until setDefaultResId assigns a resource.
	 */
	private int defaultResId=0;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public int getDefaultResId() {
		return defaultResId;
	}
	public void setDefaultResId(int defaultResId) {
		this.defaultResId = defaultResId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPic_big() {
		return pic_big;
	}
	public void setPic_big(String pic_big) {
		this.pic_big = pic_big;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
