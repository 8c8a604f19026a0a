/*
 * Plain holder for one banner entry: an id, an integer type, a name, a URL and an image string,
 * set and read through paired accessors with no checks or conversion.
 */
package com.ss.banmen.model;

public class Banner {
	private int bannerId;			// banner id
    private int bannerType;			// banner type
    private String bannerName;		// banner name
    private String bannerUrl;		// banner url
    private String bannerImg;		// banner img
    
    /**
     * setId and getId read and write bannerId; the other accessors likewise drop the banner prefix
     * from their field names.
     */
    public void setId(int bannerId) {
    	this.bannerId = bannerId;
    }
    
    public int getId() {
    	return bannerId;
    }
    
    public void setType(int bannerType) {
    	this.bannerType = bannerType;
    }
    
    public int getType() {
    	return bannerType;
    }
    
    public void setName(String bannerName) {
    	this.bannerName = bannerName;
    }
    
    public String getName() {
    	return bannerName;
    }
    
    public void setUrl(String bannerUrl) {
    	this.bannerUrl = bannerUrl;
    }
    
    public String getUrl() {
    	return bannerUrl;
    }
    
    public void setImg(String bannerImg) {
    	this.bannerImg = bannerImg;
    }
    
    public String getImg() {
    	return bannerImg;
    }
    
    /**
     * Builds a one-line text form of all five fields. For example, id 3 with nothing else set
     * gives "Banner: [id = 3, type = 0, name = null, url = null, img = null]".
     */
    public String toString() {
    	return "Banner: [id = " + bannerId +", type = " + bannerType + ", name = " + bannerName 
    			+ ", url = " + bannerUrl + ", img = " + bannerImg + "]";
    }
}
