/*
 * Wraps a list of GameGift together with game_log and three integer counters for paging and
 * totals. The values are stored as given, and nothing here relates total, max_page or next_page to
 * the contents of data.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class GameGiftList {
	private ArrayList<GameGift> data;
	private String game_log;
	private int max_page;
	private int next_page;
	private int total;
	
	public GameGiftList(){
		super();
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}
	/**
	 * Returns the stored list itself, so changes made through it show up in this object; it is
	 * null until setData runs.
	 */
	public ArrayList<GameGift> getData() {
		return data;
	}
	public String getGame_log() {
		return game_log;
	}
	public int getMax_page() {
		return max_page;
	}
	public int getNext_page() {
		return next_page;
	}
	public int getTotal() {
		return total;
	}
	public void setData(ArrayList<GameGift> data) {
		this.data = data;
	}
	public void setGame_log(String game_log) {
		this.game_log = game_log;
	}
	public void setMax_page(int max_page) {
		this.max_page = max_page;
	}
	public void setNext_page(int next_page) {
		this.next_page = next_page;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	
}
