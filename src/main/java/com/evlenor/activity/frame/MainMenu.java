/*
 * Builds a list of menu entries from names enabled in the "menu_info" SharedPreferences, and opens
 * a content fragment in the hosting MainFrame when an entry is tapped. onCreateView reads the
 * stored names and fills the shared leftMenus list, either in a fixed default order (getData) or
 * in stored order (getDataWithOrder), then hands that list to MainMenuAdapter. A receiver for the
 * "YFREFRESHMENU" broadcast re-reads the names and refills the same list. onItemClick maps the
 * tapped entry's drawable id to a fragment and passes it to switchFragment, and the add button
 * swaps in MainMenuSetting.
 */
package com.evlenor.activity.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.adapter.MainMenuAdapter;
import com.android.util.AppHelper;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.ListViewCompat;
import com.evlenor.activity.tool.CalculatorActivity;
import com.evlenor.activity.tool.CompassActivity;
import com.evlenor.activity.tool.CountActivity;
import com.evlenor.activity.tool.MirrorActivity;
import com.evlenor.activity.tool.PersontaxCountActivity;
import com.evlenor.activity.tool.TorchActivity;
import com.ssm.activity.AboutActivity;
import com.ssm.activity.LoginActivity;
import com.ssm.activity.SalesMainActivity;
import com.ssm.common.Organization;
import com.ssm.model.LeftMenu;
import com.ssm.model.User;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainMenu extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; the context, preferences and lists below are also first
	 * set there, so the receiver and click handlers rely on onCreateView having run.
	 */
	private View v;
	private Context ctx;
	private ListViewCompat mListView;
	private Button addFuncButton;
	private MainMenuAdapter adapter;
	/**
	 * The same list instance given to the adapter; it is only cleared and refilled, never
	 * reassigned, so notifyDataSetChanged keeps showing it.
	 */
	private List<LeftMenu> leftMenus;
	private SharedPreferences menuInfo;
	/**
	 * Raw stored strings: dash-joined menu names, e.g. "A-B" splits into ["A","B"], so a name that
	 * itself contains "-" would be split apart.
	 */
	private String menus,menusPosition;
	/**
	 * checkMenus holds the enabled names and is only read, via contains and iteration, which lets
	 * it be the fixed-size list from Arrays.asList; positionMenus is used only to choose between
	 * default and stored order.
	 */
	private List<String> checkMenus, positionMenus;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		v = inflater.inflate(R.layout.activity_frame_menu_list, container, false);
		mListView = (ListViewCompat) v.findViewById(R.id.list);
		addFuncButton = (Button)v.findViewById(R.id.addFuncButton);
		addFuncButton.setOnClickListener(this);
		
		leftMenus = new ArrayList<LeftMenu>();
		checkMenus = new ArrayList<String>();
		positionMenus = new ArrayList<String>();
		
		menuInfo = ctx.getSharedPreferences("menu_info", Context.MODE_PRIVATE);
		/* 获取 SharedPreferences中关于主菜单项的信息 */
		menus = menuInfo.getString("menus", "");
		menusPosition = menuInfo.getString("menusPosition", "");
		
		// On an empty string checkMenus stays empty, so getData then yields only the entries it
		// always adds.
		if(StringUtil.isNotNullOrEmpty(menus)){
			String [] s = menus.split("-");
			checkMenus = Arrays.asList(s);
		}
		
		if(StringUtil.isNotNullOrEmpty(menusPosition)){
			String [] s = menusPosition.split("-");
			List<String> temp = Arrays.asList(s);
			if(temp!=null){
				positionMenus.addAll(Arrays.asList(s));
			}
		}

		// With no stored position string the default order is used; otherwise entries follow the
		// order of names in the menus string.
		if(positionMenus.isEmpty()){
			leftMenus.addAll(getData());
		}else{
			leftMenus.addAll(getDataWithOrder());
		}
        
        
        mListView.setOnItemClickListener(this);
        adapter = new MainMenuAdapter(ctx, leftMenus);
        mListView.setAdapter(adapter);

        // The receiver is registered on the activity context each time the view is created; it
        // reacts only to the "YFREFRESHMENU" action.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("YFREFRESHMENU");
        ctx.registerReceiver(receiver, mFilter);   
	    return v;
	}
	
	/*
	 * 刷新菜单广播的接收动作。
	 * 当新增功能项后，自动刷新MainMenu菜单项
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
	    // Rebuilds the list through getData, so after a refresh entries appear in the default
	    // order even if a stored order exists. If the new menus string is empty, the previous
	    // checkMenus is kept.
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	String action = intent.getAction();
	    	if ("YFREFRESHMENU".equals(action)) {
	    		menus = menuInfo.getString("menus", "");
	    		if(StringUtil.isNotNullOrEmpty(menus)){
	    			String [] s = menus.split("-");
	    			checkMenus = Arrays.asList(s);
	    		}
	    		leftMenus.clear();
	    		leftMenus.addAll(getData());
		    	adapter.notifyDataSetChanged();
	    	}
	    }
	};
	
	
	/*
	 * 添加菜单项
	 */
	private List<LeftMenu> getData() {
        // Fixed order: the instant-messaging and home entries come first, the about and bug
        // entries last, and these four are always added; each tool in between appears only if its
        // display name is in checkMenus.
        List<LeftMenu> tempMenus = new ArrayList<LeftMenu>();
        
	    LeftMenu leftMenu = new LeftMenu();
	    leftMenu.setResId(R.drawable.zhixin);
	    leftMenu.setFragmentName("即时通信平台");
	    tempMenus.add(leftMenu);
	    
	    leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.salelogo);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_home));
        tempMenus.add(leftMenu);
	    
        leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.navitem_compass);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_compass));
        if(checkMenus.contains(leftMenu.getFragmentName())){
        	tempMenus.add(leftMenu);
        }
        
        leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.navitem_torch);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_torch));
        if(checkMenus.contains(leftMenu.getFragmentName())){
        	tempMenus.add(leftMenu);
        }
        
        leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.mortgage);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.title));
        if(checkMenus.contains(leftMenu.getFragmentName())){
        	tempMenus.add(leftMenu);
        }
        
        leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.jisuanqi);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.calculatorActivityName));
        if(checkMenus.contains(leftMenu.getFragmentName())){
        	tempMenus.add(leftMenu);
        }
	    
        leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.navitem_mirror);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_mirror));
        if(checkMenus.contains(leftMenu.getFragmentName())){
        	tempMenus.add(leftMenu);
        }
        
        leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.shui);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.personActivityName));
        if(checkMenus.contains(leftMenu.getFragmentName())){
        	tempMenus.add(leftMenu);
        }
        

        leftMenu = new LeftMenu();
        // This entry's id comes from a different package's R class; onItemClick relies on it
        // differing from every other entry's drawable id to open the about screen.
        leftMenu.setResId(cn.kuaipan.sdk.R.drawable.kp_divider);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.aboutActivityName));
        tempMenus.add(leftMenu);
        
        leftMenu = new LeftMenu();
        leftMenu.setResId(R.drawable.bug);
        leftMenu.setFragmentName(ctx.getResources().getString(R.string.bugActivityName));
        tempMenus.add(leftMenu);
        
        return tempMenus;
	}
	
	/**
	 * Walks checkMenus in stored order and builds one entry per recognised name. Unknown names are
	 * dropped, duplicates yield duplicate entries, and names missing from the string never appear,
	 * even the ones getData always adds.
	 */
	private List<LeftMenu> getDataWithOrder(){
		List<LeftMenu> tempMenus = new ArrayList<LeftMenu>();
		for (String s : checkMenus) {
			if(s.equals("即时通信平台")){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.zhixin);
			    leftMenu.setFragmentName("即时通信平台");
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.nav_home))||
					s.contains(ctx.getResources().getString(R.string.nav_home))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.salelogo);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_home));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.projectInroductTitle))){
				// These stored names are recognised but produce no entry.
				continue;
			}else if(s.equals(ctx.getResources().getString(R.string.nav_compass))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.navitem_compass);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_compass));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.nav_torch))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.navitem_torch);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_torch));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.title))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.mortgage);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.title));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.calculatorActivityName))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.jisuanqi);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.calculatorActivityName));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.nav_mirror))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.navitem_mirror);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.nav_mirror));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.personActivityName))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.shui);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.personActivityName));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.folderBrowserActivityName))){
				continue;
			}else if(s.equals(ctx.getResources().getString(R.string.aboutActivityName))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(cn.kuaipan.sdk.R.drawable.kp_divider);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.aboutActivityName));
			    tempMenus.add(leftMenu);
			}else if(s.equals(ctx.getResources().getString(R.string.bugActivityName))){
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.bug);
			    leftMenu.setFragmentName(ctx.getResources().getString(R.string.bugActivityName));
			    tempMenus.add(leftMenu);
			}
		}
		return tempMenus;
	}
	
	/*
	 * 选中某个组件后进行Fragment的切换
	 */
	private void switchFragment(Fragment fragment) {
		// Returns when the fragment is detached; a host that is not a MainFrame is left unchanged.
		if (getActivity() == null) {
			return;
		}
		if(getActivity() instanceof MainFrame){
			MainFrame mainFrame = (MainFrame) getActivity();
			mainFrame.switchContent(fragment);
		}
	}
	
	
	/**
	 * Entries are told apart by drawable id, not by position or name, so each entry's drawable
	 * must be unique. Entries whose id has no case, such as the instant-messaging one, leave
	 * newContent null.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/* 以下是 选中某个主菜单项后 做出的相应动作 */
        Fragment newContent = null;
        // The position indexes leftMenus directly, so this relies on the adapter showing that list
        // in the same order.
        switch (leftMenus.get(position).getResId()){
        case R.drawable.salelogo:
        	User user = Organization.getInstance(ctx).getValidUser();
        	// No valid user opens login; a user with an ID opens the sales screen unless it is
        	// already shown; a user with an empty ID gets a binding hint but still opens the sales
        	// screen.
        	if(user==null){
        		newContent = new LoginActivity();
        	}else if(StringUtil.isNotNullOrEmpty(user.getUserID())){
        		LogUtil.i(1);
        		// Each fragment case compares the class name recorded in
        		// MainFrame.currentFragmentName, so tapping the screen already shown leaves
        		// newContent null instead of creating a fresh instance.
        		if(!MainFrame.currentFragmentName.equals(SalesMainActivity.class.getName())){
            		newContent = new SalesMainActivity();
            		LogUtil.i(2);
            	}else{
            		LogUtil.i(3);
            	}
        	}else{
        		UIUtil.showInfo(ctx, "使用售楼系统功能,请到【我的账号】进行绑定");
        		newContent = new SalesMainActivity();
        	}
			break;
        case R.drawable.mortgage:
        	if(!MainFrame.currentFragmentName.equals(CountActivity.class.getName())){
        		newContent = new CountActivity();
        	}
        	break;
        case R.drawable.jisuanqi:
        	if(!MainFrame.currentFragmentName.equals(CalculatorActivity.class.getName())){
        		newContent = new CalculatorActivity();
        	}
        	break;
        case R.drawable.navitem_torch:
        	if(!MainFrame.currentFragmentName.equals(TorchActivity.class.getName())){
        		newContent = new TorchActivity();
        	}
        	break;
        case R.drawable.navitem_compass:
        	if(!MainFrame.currentFragmentName.equals(CompassActivity.class.getName())){
        		newContent = new CompassActivity();
        	}
        	break;
        case R.drawable.navitem_mirror:
        	if(!MainFrame.currentFragmentName.equals(MirrorActivity.class.getName())){
        		newContent = new MirrorActivity();
        	}
        	break;
        case R.drawable.shui:
        	if(!MainFrame.currentFragmentName.equals(PersontaxCountActivity.class.getName())){
        		newContent = new PersontaxCountActivity();
        	}
        	break;
        case cn.kuaipan.sdk.R.drawable.kp_divider:
        	if(!MainFrame.currentFragmentName.equals(AboutActivity.class.getName())){
        		newContent = new AboutActivity();
        	}
        	break;
        case R.drawable.bug:
        	// The bug entry only shows a confirm dialog and sets no fragment; on confirm, the
        	// email subject is the fixed title joined by "-" with device model, SDK level and
        	// release version.
        	UIUtil.showAskDialog(ctx, "你的支持是我们无限的动力,请在稍候的弹出框中选择电子邮件的方式进行发送", new OnDialogListener(){
        		@Override
        		public void onConfirmClick() {
        			super.onConfirmClick();
        			AppHelper.sendEmail(ctx,"示例地产销售系统Android版运行故障"+"-"+Build.MODEL
        					+"-"+Build.VERSION.SDK
        					+"-"+Build.VERSION.RELEASE
        					, "故障内容");
        		}
        	});
        }
        /* 添加功能完毕,其它类似，添加新的组件只要另加case即可 */
		/* 切换Fragment */
		switchFragment(newContent);
	}

	/*
	 * 点击添加功能按钮后切换到菜单设置页面。
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.addFuncButton:{
				// Replaces whatever is in the menu_frame container with the menu settings
				// fragment; this fragment relies on that screen sending "YFREFRESHMENU" to update
				// its list.
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MainMenuSetting()).commit();
				break;
			}
		}
	}

}
