package com.sybero.temp;

public interface DoorFS {
	public void exce(String content);
	public void onFailure();
}
