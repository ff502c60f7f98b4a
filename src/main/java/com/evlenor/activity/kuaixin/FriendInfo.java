/*
 * Shows one colleague's profile, taken from the serialized "info" extra or, failing that, looked
 * up locally by the "jid" extra. It fills the name, account, sex, department, mobile and avatar
 * views from that record. Tapping the avatar opens the full head image, and tapping the phone row
 * passes the number to UIUtil.showTel. When "needOperationButton" is exactly "true", add and
 * delete buttons appear; their background service calls report back through handler by message
 * code. The current user's stored friend string is read from the private "friends" preferences
 * during setup.
 */
package com.evlenor.activity.kuaixin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.util.DateUtil;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.evlenor.activity.frame.BaseActivityForMainTint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssm.common.FileUtils;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.common.UtilTools;
import com.ssm.db.KuaiXinFriendsDB;
import com.ssm.model.CommonThread;
import com.ssm.model.KuaiXinFriends;
import com.ssm.service.KuaiXinService;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.List;

public class FriendInfo extends BaseActivityForMainTint implements View.OnClickListener {

	private Context ctx;
	private KuaiXinFriends friend;
	private String jid;
	private ImageView icon;
	private ViewGroup telLayout;
	private TextView name;
	private TextView bip;
	private TextView tel;
	private TextView dept;//部门
	private TextView sex;
	private Button sendButton;
	private ImageButton backButton;
	private CommonThread thread;
	private List<KuaiXinFriends> friends;

	private SharedPreferences friendsPreferences;
	private String friendsString;
	private ClipboardManager cmb;
	private String needOperationButton;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Created on the main thread, so results posted from worker threads are handled there: each
	 * message dismisses the progress dialog, 1 opens the full head image, 2 and 5 show toasts, and
	 * any other code only dismisses the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UIUtil.dismissProgressDialog();
			switch (msg.what) {
			case 1:
				FileUtils.openImageFiles(ctx, "http://203.0.113.10:9090/plugins/exampleplugin/fileserver?api=downloadHeadImage&bipAccount=" + friend.getBipAccount());
				break;
			case 2:
				UIUtil.showToast(ctx, "此图片无法加载");
				break;
			case 5:
				UIUtil.showToast(ctx, "操作失败");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaixin_friendinfo);
		ctx = this;
		// These preferences are keyed by the current user's account, read at the end of setView.
		friendsPreferences = getSharedPreferences("friends", Context.MODE_PRIVATE);
		setView();
	}

	private void setView() {
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);
		icon = (ImageView) findViewById(R.id.headImage);
		icon.setOnClickListener(this);
		telLayout = (ViewGroup) findViewById(R.id.tellayout);
		telLayout.setOnClickListener(this);

		name = (TextView) findViewById(R.id.name);
		bip = (TextView) findViewById(R.id.bip);
		sex = (TextView) findViewById(R.id.sex);
		dept = (TextView) findViewById(R.id.dept);
		tel = (TextView) findViewById(R.id.tel);

		// The serialized "info" extra wins; "jid" is used only when "info" is absent.
		friend = (KuaiXinFriends) getIntent().getSerializableExtra("info");
		jid = getIntent().getExtras().getString("jid");
		needOperationButton = getIntent().getExtras().getString("needOperationButton");
		// "true"时显示布局中隐藏的添加/删除好友按钮(布局的android:onClick交给onClick)
		if ("true".equals(needOperationButton)) {
			findViewById(R.id.addButton).setVisibility(View.VISIBLE);
			findViewById(R.id.deletedButton).setVisibility(View.VISIBLE);
		}

		if (friend != null) {
			setContent(friend);
		} else if (jid != null) {
			friend = KuaiXinService.queryFriendByBipAccount(ctx, jid);
			if (friend != null) {
				setContent(friend);
			}
		}
		// Defaults to an empty string when nothing is stored for this user; checkIsFriend shows a
		// progress dialog only in that case.
		friendsString = friendsPreferences.getString(Organization.getInstance(ctx).getUser().getBipAccount(), "");
	}

	private void checkIsFriend() {
		if (!StringUtil.isNotNullOrEmpty(friendsString)) {
			UIUtil.showProgressDialog(ctx, new OnDialogListener() {
				@Override
				public void onCancel() {
					super.onCancel();
					if (thread != null) {
						thread.setFlag(false);
					}
				}
			});
		}

		// The runnable reads the thread field when it runs, after the assignment and start(), and
		// posts code 6 with the service's int result only if no cancel cleared the flag.
		thread = new CommonThread(new Runnable() {
			@Override
			public void run() {
				int isFriend = KuaiXinService.checkFriend(Organization.getInstance(ctx).getUser().getBipAccount(), friend.getBipAccount());
				if (thread.isFlag()) {
					Message msg = handler.obtainMessage();
					msg.what = 6;
					msg.obj = isFriend;
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}

	private void setContent(KuaiXinFriends friend) {

		// Tags the record with the current user's account before display; the same object is later
		// passed on to addFriend, deletedFriend and updateDB.
		friend.setPartOf(Organization.getInstance(ctx).getUser().getBipAccount());
		name.setText(friend.getUserName());
		bip.setText(friend.getBipAccount());
		sex.setText(friend.getSex());
		dept.setText(friend.getDept());
		tel.setText(friend.getMobile());
		// The avatar URL is the download constant followed by the friend's account.
		imageLoader.displayImage(Url.REQUEST_URL_DOWNLOADHEADIMAGE + friend.getBipAccount(), icon, UtilTools.getOptions(true, true));
		// With no account there is nobody to message, so the send button is hidden.
		if (!StringUtil.isNotNullOrEmpty(friend.getBipAccount())) {
			sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.headImage:
			// A jid not found locally leaves friend null, with no image to open.
			if (friend != null) {
				FileUtils.openImageFiles(ctx, "http://203.0.113.10:9090/plugins/exampleplugin/fileserver?api=downloadHeadImage&bipAccount=" + friend.getBipAccount());
			}
			break;
		case R.id.tellayout:
			// A null mobile, or no friend found for the jid, is passed on as an empty number.
			if (friend != null && friend.getMobile() != null) {
				UIUtil.showTel(ctx, friend.getMobile());
			} else {
				UIUtil.showTel(ctx, "");
			}
			break;
		case R.id.sendButton:
			finish();
			break;
		case R.id.addButton:
			addFriend(friend);
			break;
		case R.id.deletedButton:
			deletedFriend(friend);
			break;
		default:
			break;
		}
	}

	/**showTele dialog
	 * @param id*/
	private void showAlertDialog(int id) {
		// Only id 1 builds a dialog, whose three items map by index: 0 calls, 1 opens an SMS, 2
		// copies the mobile.
		switch (id) {
		case 1:
			String[] items = new String[]{"打电话","发短信", "复制"};
			AlertDialog.Builder telDialog = new AlertDialog.Builder(this);
			telDialog.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0://tel
						if (friend.getMobile() != null) {
							// ACTION_CALL places the call directly, which Android allows only with
							// the CALL_PHONE permission; with no mobile it falls back to an empty
							// dialer.
							Intent I = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + friend.getMobile()));
							startActivity(I);
						} else {
							Intent I = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
							startActivity(I);
						}
						break;
					case 1://message
						if (friend.getMobile() != null) {
							Intent I = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.getMobile()));
							startActivity(I);
						} else {
							Intent I = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
							startActivity(I);
						}
						break;
					case 2://copy
						cmb = (ClipboardManager) FriendInfo.this.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(friend.getMobile());
						UIUtil.showToast(ctx, "已复制到剪切板");
						break;
					}
				}
			});
			telDialog.create().show();
			break;
		}
	}

	private void addFriend(final KuaiXinFriends friend) {
		// The service takes a list, so the worker wraps this one friend in a new single-item list
		// stored in friends; a result of 0 posts 3, anything else posts 5.
		UIUtil.showProgressDialog(ctx, null);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				friends = new ArrayList<KuaiXinFriends>();
				friends.add(friend);
				int isSuccess = KuaiXinService.addFriend(Organization.getInstance(ctx).getUser().getBipAccount(), friends);
				if (isSuccess == 0) {//添加成功
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		});
		t.start();
	}

	private void deletedFriend(final KuaiXinFriends friend) {
		// Removes the friend by account on a worker thread; 0 posts 4, anything else posts 5.
		UIUtil.showProgressDialog(ctx, null);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				int isSuccess = KuaiXinService.deletedFriend(Organization.getInstance(ctx).getUser().getBipAccount(), friend.getBipAccount());
				if (isSuccess == 0) {//"删除成功"
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		});
		t.start();
	}

	/**
	 * 查询头像路径并设置
	 */
	private void showHeadImage() {
		// Stores a non-null head path on the friend before posting 1, which opens the image from
		// the account-based URL; a null path posts 2.
		UIUtil.showProgressDialog(ctx, null);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String iconPath = KuaiXinService.getHeadImage(friend.getBipAccount());
				if (iconPath != null) {
					friend.setHeadPath(iconPath);
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		t.start();
	}

	private void updateDB() {
		// Saves the friend as a recent contact on a worker thread. The head path is cleared, and
		// the owner account and current time are stamped first.
		Thread updateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				friend.setHeadPath("");
				KuaiXinFriends friendsFromDB = KuaiXinService.queryFriendByBipAccount(ctx, friend.getBipAccount());
				friend.setPartOf(Organization.getInstance(ctx).getUser().getBipAccount());
				friend.setMsgDateTime(DateUtil.getDateAndTime());

				// A friend not yet in the local table is inserted with type "1"; an existing one
				// has type "2" turned into "0" (other types kept), its recent message and both
				// counters reset, and a broadcast is sent only on this update path.
				if (friendsFromDB == null) {
					friend.setType("1");
					KuaiXinFriendsDB.getInstance(ctx).insertIntoRecentFriends(friend, false);
				} else {
					if (friendsFromDB.getType().equals("2")) {
						friend.setType("0");
					}
					KuaiXinFriendsDB.getInstance(ctx).updateFriendsRecentMsg(friend.getBipAccount(), "", 0, friend.getMsgDateTime(), 0, friend.getType());
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("YFroster.newkuaixinmessage");
					sendBroadcast(broadcastIntent);
				}
			}
		});
		updateThread.start();
	}
}
