/*
 * Shows a paged, pull-to-refresh customer list inside a MainTabsActivity tab, loading pages from
 * the sales interface through Volley and letting the user switch project area or search by a
 * chosen field. onCreate picks a customer kind from the parent's currentView, wires the list's
 * refresh and load-more callbacks, and then either checks access first (view 0) or loads the first
 * page directly. The parent's shared Area object holds the current area id: replies overwrite it
 * from the first returned customer, and the area dialog overwrites it and then broadcasts a
 * refresh that this activity's own receiver handles. The receiver also turns phone and SMS
 * broadcasts into log requests for customers of the matching kind.
 */
package com.evlenor.activity.SalesSystem.CustomerManagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.adapter.CustomerListAdapter;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.PullListView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.frame.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.model.Area;
import com.ssm.model.Customers;
import com.ssm.model.Field;
import com.ssm.service.CustomerService;
import com.youfang.activity.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_salessystem_cus_customerlist)
public class CustomerList extends BaseActivity
{
	/**
	 * Holds the parent activity, not this one; toasts, dialogs and Volley requests are all started
	 * with it, since this activity runs embedded in a tab host.
	 */
	private Context ctx;
	@ViewInject(R.id.listview)
	private PullListView listView;
	// 按钮
	@ViewInject(R.id.addButton)
	private Button addButton;
	// 加载更多时是否按搜索条件加载
	private boolean isSearchMode;
	@ViewInject(R.id.searchText)
	private EditText searchText;
	@ViewInject(R.id.condition)
	private TextView condition;
	// 标题
	@ViewInject(R.id.title)
	private TextView title;

	/**
	 * Cache of project areas for the area dialog; getAreas fills it only while it is empty, and
	 * later clicks reuse it.
	 */
	private List<Area> areaList;
	private CustomerListAdapter adapter;
	/**
	 * Backs the adapter; setFootViewContent receives it with each fetched page, and it is cleared
	 * on a "no data" reply, while customerListTemp holds the last parsed reply that
	 * setTitleAndArea reads.
	 */
	private List<Customers> customerList;
	private List<Customers> customerListTemp;
	/**
	 * The same list object the parent holds, so getSearchType's clear and addAll change the
	 * parent's list as well.
	 */
	private List<Field> searchTypeList;
	private Field currentField;

	/**
	 * Sent as cstkind with every list and search request and compared with log broadcasts; setView
	 * overwrites this default from currentView.
	 */
	private String cstkind = "yx";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before setView, because every request helper started from there uses ctx.
		ctx = this.getParent();
		ViewUtils.inject(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("YFREFRESCUSLIST");
		filter.addAction("YFINSERTLOG");
		// Registered on the parent, so onDestroy has to unregister it there too; broadcasts are
		// global, so the one sent by showAreaDialog from this activity still reaches it.
		getParent().registerReceiver(receiver, filter);
		setView();
	}

	private void setView()
	{
		listView.setOnRefreshListener(new PullListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A pull-down refresh leaves search mode and clears the keyword, so the following
				// load-more pages come from the plain list request instead of searchByCondition.
				isSearchMode = false;
				searchText.setText("");
				getCustomersData(((MainTabsActivity) getParent()).area
						.getAreaid(), cstkind, false, false);
			}

		});
		listView.setOnLoadMoreListener(new PullListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// Load-more repeats whichever request filled the list, so paging through search
				// results keeps the same keyword and search type.
				if (isSearchMode)
				{
					searchByCondition();
				}
				else
				{
					getCustomersData(((MainTabsActivity) getParent()).area
							.getAreaid(), cstkind, false, false);
				}

			}
		});
		customerList = new ArrayList<Customers>();
		customerListTemp = new ArrayList<Customers>();
		// Seeds the search field from the parent's list when it is already filled; otherwise
		// currentField stays null until getSearchType answers, and searchByCondition refuses to
		// search until then.
		searchTypeList = ((MainTabsActivity) this.getParent()).searchTypeList;
		if (searchTypeList.size() > 0)
		{
			currentField = searchTypeList.get(0);
			condition.setText(currentField.getFieldName());
		}
		areaList = new ArrayList<Area>();
		// currentView chooses the kind: 0 gives "yx", 1 "cj", 2 "sx", 3 "all", 4 "gg". Only view 0
		// keeps the add button and goes through authJudge; the others show the parent's area name
		// and load the first page at once with isInit true, which also fetches search types. Any
		// other value creates no adapter.
		int currentView = ((MainTabsActivity) getParent()).currentView;
		if (currentView == 0)
		{
			cstkind = "yx";
			adapter = new CustomerListAdapter(ctx, customerList,
					((MainTabsActivity) getParent()).area, cstkind);
			listView.setAdapter(adapter);
			// Shows the refresh state before the request; replies end it through
			// setFootViewContent or onRefreshComplete.
			listView.onRefreshStart();
			authJudge();
		}
		else if (currentView == 1)
		{
			cstkind = "cj";
			addButton.setVisibility(View.GONE);
			adapter = new CustomerListAdapter(ctx, customerList,
					((MainTabsActivity) getParent()).area, cstkind);
			listView.setAdapter(adapter);
			listView.onRefreshStart();
			title.setText(((MainTabsActivity) getParent()).area.getAreaname());
			getCustomersData(((MainTabsActivity) getParent()).area.getAreaid(),
					cstkind, false, true);
		}
		else if (currentView == 2)
		{
			cstkind = "sx";
			addButton.setVisibility(View.GONE);
			adapter = new CustomerListAdapter(ctx, customerList,
					((MainTabsActivity) getParent()).area, cstkind);
			listView.setAdapter(adapter);
			listView.onRefreshStart();
			title.setText(((MainTabsActivity) getParent()).area.getAreaname());
			getCustomersData(((MainTabsActivity) getParent()).area.getAreaid(),
					cstkind, false, true);
		}
		else if (currentView == 3)
		{
			cstkind = "all";
			addButton.setVisibility(View.GONE);
			adapter = new CustomerListAdapter(ctx, customerList,
					((MainTabsActivity) getParent()).area, cstkind);
			listView.setAdapter(adapter);
			listView.onRefreshStart();
			title.setText(((MainTabsActivity) getParent()).area.getAreaname());
			getCustomersData(((MainTabsActivity) getParent()).area.getAreaid(),
					cstkind, false, true);
		}
		else if (currentView == 4)
		{
			cstkind = "gg";
			addButton.setVisibility(View.GONE);
			adapter = new CustomerListAdapter(ctx, customerList,
					((MainTabsActivity) getParent()).area, cstkind);
			listView.setAdapter(adapter);
			listView.onRefreshStart();
			title.setText(((MainTabsActivity) getParent()).area.getAreaname());
			getCustomersData(((MainTabsActivity) getParent()).area.getAreaid(),
					cstkind, false, true);
		}
		// 监听键盘EditView
		searchText
				.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView arg0, int actionId,
							KeyEvent event)
					{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// 切换软键盘的开启与关闭状态
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						// The page index is not reset on this path, unlike the search button,
						// which calls setRefreshIndex first.
						listView.onRefreshStart();
						searchByCondition();
						return true;
					}
				});
	}

	/**
	 * Asks customer_main about this user; an empty reply is read as no permission and closes the
	 * activity with a toast, otherwise the first customer's area becomes current and the first
	 * page loads with isInit true. A network error also closes the activity.
	 */
	private void authJudge()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_main");
		params.put("userid", Organization.getInstance(ctx).getUser().getUserID());
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		BGYVolley.startRequest(ctx, false, Url.saleInterface, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String arg0)
					{
						customerListTemp = com.ssm.service.CustomerService
								.parseCustomersString(ctx, arg0);
						// Empties the list so the first page is shown on its own.
						customerList.clear();
						if (customerListTemp.size() > 0)
						{
							setTitleAndArea();
							getCustomersData(
									((MainTabsActivity) getParent()).area
											.getAreaid(), cstkind, false, true);
						}
						else
						{
							UIUtil.showToast(ctx,
									getString(R.string.nopower));
							finish();
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						UIUtil.showToast(getParent(), "网络异常，请重试");
						finish();
					}
				});
	}

	// 服务器返回的楼盘作为当前区域，并显示在标题上
	private void setTitleAndArea()
	{
		// Changes the parent's shared Area in place, so later requests and the adapter, which was
		// built with the same object, see the new id. customerListTemp must not be empty; every
		// caller checks its size first.
		Area area = ((MainTabsActivity) getParent()).area;
		area.setAreaid(customerListTemp.get(0).getAreaid());
		area.setAreaname(customerListTemp.get(0).getProj());
		title.setText(customerListTemp.get(0).getProj());
	}

	/**
	 * Appends the parsed areas and opens the dialog; it only runs while areaList is empty, so
	 * entries are never added twice.
	 */
	private void getAreas()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_proj");
		params.put("userid", Organization.getInstance(ctx).getUser().getUserID());
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
		BGYVolley.startRequest(ctx, Url.saleInterface, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String arg0)
					{
						List<Area> areaListTemp = com.ssm.service.CustomerService
								.parseAreaString(ctx, arg0);
						areaList.addAll(areaListTemp);
						showAreaDialog();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						UIUtil.showToast(getParent(), "网络异常，请重试");
					}
				});

	}

	public void onEventAsync(String action)
	{

	}

	// 获取数据
	private void getCustomersData(String areaid, String cstkind,
			boolean needProgress, final boolean isInit)
	{
		// Requests one page of customer_tab, with pageNo taken from listView.index; needProgress
		// goes to BGYVolley, and isInit also triggers getSearchType. A reply of exactly one
		// customer with an empty cstid means no data: the list is cleared and the footer shows the
		// empty message. Otherwise the page goes to setFootViewContent with a page size of 20. An
		// empty parse only ends the refresh.
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_tab");
		params.put("userid", Organization.getInstance(ctx).getUser().getUserID());
		params.put("areaid", areaid);
		params.put("cstkind", cstkind);
		params.put("pageNo", listView.index + "");
		params.put("cn", Organization.getInstance(ctx).getUser().getCompany());

		BGYVolley.startRequest(ctx, needProgress, Url.saleInterface, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String arg0)
					{
						customerListTemp = com.ssm.service.CustomerService
								.parseCustomersString(ctx, arg0);
						// Runs before the reply is checked, so search types are reloaded even when
						// no customers come back.
						if (isInit)
						{
							LogUtil.i("获取搜索类型");
							getSearchType();
						}
						if (customerListTemp.size() > 0)
						{
							setTitleAndArea();
							if (customerListTemp.size() == 1
									&& customerListTemp.get(0).getCstid()
											.equals(""))
							{
								customerList.clear();
								listView.setFootViewContent(customerList, null,
										20, "暂无数据");
								adapter.notifyDataSetChanged();
							}
							else
							{
								listView.setFootViewContent(customerList,
										customerListTemp, 20, "暂无数据");
								adapter.notifyDataSetChanged();
							}
						}
						else
						{
							listView.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						// On error the footer shows the empty message, but rows loaded earlier
						// stay in customerList.
						listView.setFootViewContent(customerList, null, 20,
								"暂无数据");
						adapter.notifyDataSetChanged();
						UIUtil.showToast(ctx, "通讯错误请重试");
					}
				});

	}

	// 根据搜索栏内容进行搜索
	private void searchByCondition()
	{
		// A keyword and a selected field are both required; if either is missing the method only
		// shows a toast, sends nothing and leaves isSearchMode unchanged. isSearchMode is set
		// before the request, so load-more keeps searching even if this request fails. Replies are
		// handled as in getCustomersData, including the single empty cstid case.
		String conditionContent = searchText.getText().toString();
		if (StringUtil.isNotNullOrEmpty(conditionContent))
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("api", "customer_search");
			params.put("userid", Organization.getInstance(ctx).getUser().getUserID());
			params.put("areaid",
					((MainTabsActivity) this.getParent()).area.getAreaid());
			params.put("cstkind", cstkind);
			params.put("cn", Organization.getInstance(ctx).getUser().getCompany());
			params.put("pageNo", listView.index + "");// 分页参数
			if (currentField == null)
			{
				UIUtil.showToast(ctx, "请重新选择搜索类型");
			}
			else
			{
				isSearchMode = true;
				params.put("searchtype", currentField.getFieldID());
				params.put("keyword", conditionContent);
				BGYVolley.startRequest(ctx, false, Url.saleInterface, params,
						new Response.Listener<String>()
						{
							@Override
							public void onResponse(String arg0)
							{
								customerListTemp = com.ssm.service.CustomerService
										.parseCustomersString(ctx, arg0);

								if (customerListTemp.size() > 0)
								{
									setTitleAndArea();
									if (customerListTemp.size() == 1
											&& customerListTemp.get(0)
													.getCstid().equals(""))
									{
										customerList.clear();
										listView.setFootViewContent(
												customerList, null, 20, "暂无数据");
										adapter.notifyDataSetChanged();
									}
									else
									{
										listView.setFootViewContent(
												customerList, customerListTemp,
												20, "暂无数据");
										adapter.notifyDataSetChanged();
									}
								}
								else
								{
									listView.onRefreshComplete();
								}
							}
						}, new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError arg0)
							{
								listView.onRefreshComplete();
								UIUtil.showToast(getParent(), "网络异常，请重试");
							}
						});
			}
		}
		else
		{
			UIUtil.showToast(ctx, "请输入内容");
		}
	}

	// 添加电话流水
	private void insertTelLog(String cstid, String logtype, String logcontent)
	{
		// Reply and error are both ignored, so a failed log entry goes unnoticed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_newlog");
		params.put("cstid", cstid);
		params.put("logtype", logtype);
		params.put("varchar01", logcontent);
		BGYVolley.startRequest(ctx, false, Url.saleInterface, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String arg0)
					{
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
					}
				});
	}

	// 获取搜索类型
	private void getSearchType()
	{
		// Replaces the search types with those of the current area and selects the first, updating
		// the condition label; on an empty reply currentField keeps its previous value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("api", "customer_searchtype");
		params.put("areaid",
				((MainTabsActivity) this.getParent()).area.getAreaid());
		BGYVolley.startRequest(ctx, false, Url.saleInterface, params,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String arg0)
					{
						searchTypeList.clear();
						searchTypeList.addAll(CustomerService
								.ParseFieldString(arg0));
						if (searchTypeList.size() > 0)
						{
							currentField = searchTypeList.get(0);
							condition.setText(currentField.getFieldName());
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						UIUtil.showToast(getParent(), "网络异常，请重试");
					}
				});
	}

	/**
	 * A refresh broadcast resets paging and reloads the first page with isInit true, so search
	 * types are fetched again for the new area.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// 接收广播
			if (action.equals("YFREFRESCUSLIST"))
			{
				// 重新获取数据
				listView.onRefreshStart();
				listView.setRefreshIndex();
				getCustomersData(
						((MainTabsActivity) getParent()).area.getAreaid(),
						cstkind, false, true);
			}
			else if (action.equals("YFINSERTLOG"))
			{
				String tel = intent.getExtras().getString("tel");
				LogUtil.i("收到广播：" + getParent());
				if (tel.startsWith("tel"))
				{
					try
					{
						// 格式：tel&cstkind&cstid&类型（0电话，1短信）
						LogUtil.i(tel);
						// Example: for "tel&yx&123&0", part 1 is "yx"; if it equals cstkind, a
						// part 3 of "0" logs a call and "1" logs a message for customer id "123",
						// and any other value is ignored. Each registered list receives the
						// broadcast, and the kind check limits logging to matching lists. Too few
						// parts throw here and are caught below.
						String cstkindFromSend = tel.split("&")[1];
						LogUtil.i("cstkindFromSend:" + cstkindFromSend);
						LogUtil.i("cstkind:" + cstkind);
						if (cstkindFromSend.equals(cstkind))
						{
							if (tel.split("&")[3].equals("0"))
							{
								insertTelLog(tel.split("&")[2], "致电客户",
										"致电客户（APP）");
							}
							else if (tel.split("&")[3].equals("1"))
							{
								insertTelLog(tel.split("&")[2], "发短信",
										"发短信（APP）");
							}
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			}
		}

	};

	@OnClick(
	{ R.id.backButton, R.id.title, R.id.chooseButton, R.id.addButton,
			R.id.condition, R.id.seachButton })
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.backButton:
			finish();
			break;
		case R.id.title:
		case R.id.chooseButton:
			// 获取areaList
			if (areaList.size() == 0)
			{
				getAreas();
			}
			else
			{
				showAreaDialog();
			}
			break;
		case R.id.addButton:
			Intent intent = new Intent(this, AddCustomerActivity.class);
			intent.putExtra("area",
					((MainTabsActivity) getParent()).area);
			startActivity(intent);
			break;
		case R.id.condition:
			// If no search types have arrived yet, this click only fetches them and selects the
			// first; a second click opens the chooser.
			if (searchTypeList.size() > 0)
			{
				showSearchType(searchTypeList);
			}
			else
			{
				getSearchType();
			}
			break;
		case R.id.seachButton:
			// Resets paging so a button search starts from the first page.
			listView.setRefreshIndex();
			searchByCondition();
			break;
		}
	}

	// 搜索条件
	private void showSearchType(final List<Field> searchTypeList)
	{
		UIUtil.showSpinnerWindow(ctx, searchTypeList, "FieldName", condition,
				condition, new OnDialogListener()
				{
					@Override
					public void onSelect(int position)
					{
						super.onSelect(position);
						// Only currentField changes here; the new type applies to the next search,
						// and the current results stay as they are.
						currentField = searchTypeList.get(position);
					}
				});
	}

	// 按区域过滤
	private void showAreaDialog()
	{
		// Picking an area writes its id and name into the parent's shared Area, then broadcasts a
		// refresh that the receiver turns into a first-page reload; the title updates when that
		// reply reaches setTitleAndArea.
		UIUtil.showFilterChoiceDialog(ctx, areaList, "areaname",
				new OnDialogListener()
				{
					@Override
					public void onSelect(int position, String content)
					{
						super.onSelect(position);
						((MainTabsActivity) getParent()).area
								.setAreaid(areaList.get(position).getAreaid());
						((MainTabsActivity) getParent())
								.area
								.setAreaname(areaList.get(position)
										.getAreaname());
						// 发广播刷新list
						Intent i = new Intent("YFREFRESCUSLIST");
						sendBroadcast(i);
					}
				});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 接收器注册在父Activity上，需从同一Context注销
		getParent().unregisterReceiver(receiver);
		LogUtil.i("来到这里销毁");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
}
