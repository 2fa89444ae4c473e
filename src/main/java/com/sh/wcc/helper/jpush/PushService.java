/*
 * Extends JPush's JCommonService without adding any behaviour.
 */
package com.sh.wcc.helper.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
	public PushService() {
	}
}
