package com.calvalio.model;

/**
 * A message from the game server, mapped by JsonMapping from its JSON fields.
 */
public class Message {
	private String title;
	private String content;
	private Integer msgType;

	public Message() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getMsgType() {
		return msgType;
	}

	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}
}
