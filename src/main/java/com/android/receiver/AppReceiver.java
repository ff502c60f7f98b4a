/*
 * Handles two broadcast actions named from the package name. A custom-message action only has its
 * title, message and extras logged. A notification-click action has its extras parsed into a
 * PushEntry and routed to a screen by type. A yxgw entry with direction "0" opens its web page
 * directly and is recorded in the same "yxgw" JSON history that PushListAdapter updates, so it
 * counts as read there too.
 */
package com.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.util.LogUtil;
import com.android.util.SharedPreferenceUtils;
import com.dm.push.ExampleUtil;
import com.ssm.activity.HWebViewActivity;
import com.ssm.activity.PushListActivity;
import com.ssm.activity.YXGWListActivity;
import com.ssm.model.PushEntry;
import com.ssm.service.PushEntryService;
import com.youfang.activity.R;

import java.util.List;

public class AppReceiver extends BroadcastReceiver {
	 
    private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Action strings are the package name followed directly by a suffix, with no separator.
		if ((context.getPackageName() + "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").equals(intent.getAction())) {
			String message = intent.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			String title = intent.getStringExtra("title");
			StringBuilder showMsg = new StringBuilder();
			showMsg.append("收到自定义信息：\n");
			showMsg.append("title : " + title + "\n");
			showMsg.append("message : " + message + "\n");
			// Extras are added to the log only when non-empty.
			if (!ExampleUtil.isEmpty(extras)) {
				showMsg.append("extras : " + extras + "\n");
			}
			LogUtil.i(showMsg);
			
		} else if ((context.getPackageName() + "ALERT_CLICK_ACTION").equals(intent.getAction())) {
			
			String extras = intent.getStringExtra("extras");
			
			PushEntry entry = PushEntryService.parsePushEntryString(extras);
			
			// Extras that parse to no entry leave the click ignored.
			if (entry != null) {
				if (entry.getType().equals("yxgw")) {
					
					if (entry.getDirection().equals("0")) {
						Intent intent2 = new Intent(context, HWebViewActivity.class);
						// A receiver context is not an activity, so NEW_TASK is needed to start
						// one; EXCLUDE_FROM_RECENTS keeps these screens out of the recents list.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent2.putExtra("URL", entry.getUrl()+"&uid="+SharedPreferenceUtils.getPrefString(context, "sys", "userId"));
						intent2.putExtra("TITLE", context.getString(R.string.yxgw_infotitle));
						intent2.putExtra("WATERMARKTEXT", SharedPreferenceUtils.getPrefString(context, "sys", "userNameAtSalesSys"));
						context.startActivity(intent2);
						
						// The history is read fresh from preferences, so this append and the
						// adapter's append both build on whatever was last saved.
						List<PushEntry> historyList = PushEntryService.parsePushEntryListStringFromHis(SharedPreferenceUtils.getPrefString(context, "yxgw", "yxgw"));
						
						if (!historyList.contains(entry)) {
							entry.setIsReaded("true");
							
							PushEntry entryForHis = new PushEntry();
							
							entryForHis.setId(entry.getId());
							entryForHis.setType(entry.getType());
							historyList.add(entryForHis);
							SharedPreferenceUtils.setPrefString(context, "yxgw", "yxgw", JSON.toJSONString(historyList));
						}
						
						
					}else {
						// Any other direction opens the yxgw list instead of a single page.
						Intent yxgw = new Intent(context, YXGWListActivity.class);
						yxgw.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(yxgw);
					}
				}else if (entry.getType().equals("sms")) {
					// sms and every other type both open the push list.
					Intent pushList = new Intent(context, PushListActivity.class);
					pushList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(pushList);
					
				}else {
					Intent pushList = new Intent(context, PushListActivity.class);
					pushList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(pushList);
				}
			}

		}
	}
}
