/*
 * Serializable program entry with its own String id instead of Base, plus a name, a long time, a
 * url and an enabled string; time is a long, unlike the int posttime elsewhere, and only state and
 * playing have setters.
 */
package com.smart.model;

import java.io.Serializable;

public class LiveProgram implements Serializable {

	private static final long serialVersionUID = 6651049274339101352L;

	private String id;
	private String name;
	private long time;
	private String url;
	private String enabled;
	private int state;
	private boolean playing;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public String getEnabled() {
		return enabled;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

}
