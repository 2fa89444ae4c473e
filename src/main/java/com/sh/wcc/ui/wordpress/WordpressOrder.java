package com.sh.wcc.ui.wordpress;

/**
 * Sort orders for post lists, each holding the field name passed on as its order value. NONE holds
 * null.
 */
public enum WordpressOrder {
	BEST("view_count"), NEW("post_date"), NONE(null);

	String value;

	private WordpressOrder(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
