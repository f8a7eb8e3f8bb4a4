package com.callevo.commercialcommon.lib.net.pgws.domain.data;

/**
 * POJO class for holding one movie image of the movie images response.
 */
public class MovieImageData {

	private String id;
	private String type;
	private String uri;
	private String caption;
	private String category;

	public String getUri() {
		return uri;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
