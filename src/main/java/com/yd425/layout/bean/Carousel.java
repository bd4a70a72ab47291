/*
 * Plain holder for one carousel entry's id, image, link, name and pid, all kept as strings. The
 * no-argument constructor leaves every field null, so callers must set or null-check them before
 * use.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class Carousel {
	private String carousel_id;
	private String carousel_image;
	private String carousel_link;
	private String carousel_name;
	private String carousel_pid;
	
	public Carousel(){
		super();
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}

	/**
	 * The id is kept as text, so comparing two entries by id needs equals rather than ==.
	 */
	public String getCarousel_id() {
		return carousel_id;
	}

	public String getCarousel_image() {
		return carousel_image;
	}
	
	public String getCarousel_link() {
		return carousel_link;
	}

	public String getCarousel_name() {
		return carousel_name;
	}
	
	public String getCarousel_pid() {
		return carousel_pid;
	}

	public void setCarousel_id(String carousel_id) {
		this.carousel_id = carousel_id;
	}

	public void setCarousel_image(String carousel_image) {
		this.carousel_image = carousel_image;
	}
	
	public void setCarousel_link(String carousel_link){
		this.carousel_link = carousel_link;
	}

	public void setCarousel_name(String carousel_name) {
		this.carousel_name = carousel_name;
	}
	
	public void setCarousel_pid(String carousel_pid) {
		this.carousel_pid = carousel_pid;
	}

}
