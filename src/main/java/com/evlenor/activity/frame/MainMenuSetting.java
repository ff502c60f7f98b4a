/*
 * Lets the user tick and drag-reorder the side menu's entries, then saves both choices and puts
 * MainMenu back in the menu frame. onCreateView reads two dash-joined name lists from the
 * "menu_info" preferences. It builds LeftMenu entries with getData (default order) or
 * getDataWithOrder (saved order) and hands them to MenuDragAdapter on a DragSortListView. The drop
 * listener moves entries within the adapter's list and mirrors the result into normalMenus; the
 * sure button's onClick walks that list to write both strings back. Entry names are the keys for
 * ticks, order and identity, so saved and rebuilt names must match exactly.
 */
package com.evlenor.activity.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.adapter.MenuDragAdapter;
import com.android.util.StringUtil;
import com.evlenor.view.draglist.DragSortListView;
import com.ssm.model.LeftMenu;
import com.youfang.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainMenuSetting extends Fragment implements View.OnClickListener {

	public static String currentFragment = "";

	private View v;

	private DragSortListView dragList;
	private MenuDragAdapter adapter;
	/**
	 * Names saved as ticked under "menus"; an empty list when nothing is saved, so every contains
	 * check fails and the optional entries start unticked.
	 */
	private List<String> checkMenus;
	private String menus;
	private String menusPosition;
	/**
	 * Saved display order under "menusPosition", one name per entry; when it is empty, getData's
	 * built-in order is used instead.
	 */
	private List<String> positionMenus;

	private Context ctx;
	private SharedPreferences menuInfo;
	private Button sureButton;

	/**
	 * Entries shown in the list, refilled from the adapter's list after each drop so both hold the
	 * same order.
	 */
	private List<LeftMenu> normalMenus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ctx = getActivity();
		v = inflater.inflate(R.layout.activity_frame_mainmenusetting, container,
				false);

		dragList = (DragSortListView) v.findViewById(R.id.draglist);
		sureButton = (Button) v.findViewById(R.id.sure);

		sureButton.setOnClickListener(this);

		normalMenus = new ArrayList<LeftMenu>();
		checkMenus = new ArrayList<String>();
		positionMenus = new ArrayList<String>();
		menuInfo = ctx.getSharedPreferences("menu_info", Context.MODE_PRIVATE);
		menus = menuInfo.getString("menus", "");
		menusPosition = menuInfo.getString("menusPosition", "");

		if (StringUtil.isNotNullOrEmpty(menus)) {
			// split drops trailing empty strings, so the '-' that onClick appends after each name
			// leaves no blank entry: "A-B-" gives [A, B].
			String[] s = menus.split("-");
			checkMenus = Arrays.asList(s);
		}

		if (StringUtil.isNotNullOrEmpty(menusPosition)) {
			String[] s = menusPosition.split("-");
			List<String> positionList = Arrays.asList(s);
			if (positionList != null)
				positionMenus.addAll(positionList);
		}
		if (positionMenus.isEmpty()) {
			normalMenus.addAll(getData());
		} else {
			// Only names present in the saved order are built, so the order string alone decides
			// which entries appear and in what sequence.
			normalMenus.addAll(getDataWithOrder());
		}
		adapter = new MenuDragAdapter(ctx, normalMenus);
		adapter.setMenus(normalMenus);

		dragList.setAdapter(adapter);
		dragList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the row acts as a tap on its box: it ticks or unticks the entry, and a
				// fixed entry stays ticked.
				view.findViewById(R.id.check).performClick();
				adapter.notifyDataSetChanged();
			}
		});
		dragList.setDropListener(onDrop);
		return v;
	}

	/**
	 * Moves the dragged entry by removing it and inserting it at the target index. For [A, B, C,
	 * D] with from 0 and to 2, removal gives [B, C, D] and insertion gives [B, C, A, D]. Equal
	 * indices change nothing.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				LeftMenu item = adapter.getMenus().get(from);
				adapter.getMenus().remove(item);
				adapter.getMenus().add(to, item);
				// Copies the new order back so normalMenus and the adapter's list agree.
				normalMenus.clear();
				normalMenus.addAll(adapter.getMenus());
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Builds the default list of nine entries in a fixed order. The literal-named entry, the home
	 * entry, about and bug are always ticked; the other five are ticked only when their name
	 * appears in checkMenus.
	 */
	private List<LeftMenu> getData() {
		List<LeftMenu> tempMenus = new ArrayList<LeftMenu>();
		LeftMenu leftMenu = new LeftMenu();
		leftMenu.setResId(R.drawable.zhixin);
		leftMenu.setFragmentName("即时通信平台");
		leftMenu.setCheck(true);
		tempMenus.add(leftMenu);

		LeftMenu leftMenu1 = new LeftMenu();
		leftMenu1.setResId(R.drawable.salelogo);
		leftMenu1.setFragmentName(ctx.getResources().getString(R.string.nav_home));
		leftMenu1.setCheck(true);
		tempMenus.add(leftMenu1);

		LeftMenu compass = new LeftMenu();
		compass.setResId(R.drawable.navitem_compass);
		compass.setFragmentName(ctx.getResources().getString(R.string.nav_compass));
		if (checkMenus.contains(compass.getFragmentName())) {
			compass.setCheck(true);
		}
		tempMenus.add(compass);

		LeftMenu torch = new LeftMenu();
		torch.setResId(R.drawable.navitem_torch);
		torch.setFragmentName(ctx.getResources().getString(R.string.nav_torch));
		if (checkMenus.contains(torch.getFragmentName())) {
			torch.setCheck(true);
		}
		tempMenus.add(torch);

		LeftMenu mortgage = new LeftMenu();
		mortgage.setResId(R.drawable.mortgage);
		mortgage.setFragmentName(ctx.getResources().getString(
				R.string.title));
		if (checkMenus.contains(mortgage.getFragmentName())) {
			mortgage.setCheck(true);
		}
		tempMenus.add(mortgage);

		LeftMenu calculator = new LeftMenu();
		calculator.setResId(R.drawable.jisuanqi);
		calculator.setFragmentName(ctx.getResources().getString(
				R.string.calculatorActivityName));
		if (checkMenus.contains(calculator.getFragmentName())) {
			calculator.setCheck(true);
		}
		tempMenus.add(calculator);

		LeftMenu mirror = new LeftMenu();
		mirror.setResId(R.drawable.navitem_mirror);
		mirror.setFragmentName(ctx.getResources().getString(R.string.nav_mirror));
		if (checkMenus.contains(mirror.getFragmentName())) {
			mirror.setCheck(true);
		}
		tempMenus.add(mirror);

		LeftMenu person = new LeftMenu();
		person.setResId(R.drawable.shui);
		person.setFragmentName(ctx.getResources().getString(
				R.string.personActivityName));
		if (checkMenus.contains(person.getFragmentName())) {
			person.setCheck(true);
		}
		tempMenus.add(person);

		LeftMenu about = new LeftMenu();
		about.setResId(cn.kuaipan.sdk.R.drawable.kp_divider);
		about.setFragmentName(ctx.getResources().getString(
				R.string.aboutActivityName));
		about.setCheck(true);
		tempMenus.add(about);

		LeftMenu bug = new LeftMenu();
		bug.setResId(R.drawable.bug);
		bug.setFragmentName(ctx.getResources().getString(R.string.bugActivityName));
		bug.setCheck(true);
		tempMenus.add(bug);

		return tempMenus;
	}

	/**
	 * Rebuilds entries in the order of positionMenus, with the same icons and tick rules as
	 * getData. Each name is tested against the branches in turn and the first match wins. Names
	 * matching no branch are ignored, and a name listed twice yields two entries.
	 */
	private List<LeftMenu> getDataWithOrder() {
		List<LeftMenu> tempMenus = new ArrayList<LeftMenu>();
		for (String string : positionMenus) {
			// Unlike the other branches, this name is a literal rather than a resource string, so
			// it is matched as written.
			if (string.equals("即时通信平台")) {
				LeftMenu leftMenu = new LeftMenu();
				leftMenu.setResId(R.drawable.zhixin);
				leftMenu.setFragmentName("即时通信平台");
				leftMenu.setCheck(true);
				tempMenus.add(leftMenu);
			} else if (string.equals(ctx.getResources().getString(
					R.string.nav_home))
					|| string.contains(ctx.getResources().getString(
							R.string.nav_home))) {
				// Besides an exact match, any saved name that contains the home string is taken as
				// the home entry, and the entry is rebuilt with the exact string.
				LeftMenu leftMenu1 = new LeftMenu();
				leftMenu1.setResId(R.drawable.salelogo);
				leftMenu1.setFragmentName(ctx.getResources().getString(R.string.nav_home));
				leftMenu1.setCheck(true);
				tempMenus.add(leftMenu1);
			} else if (string.equals(ctx.getResources().getString(
					R.string.projectInroductTitle))) {
				// skipped: not part of the menu
			} else if (string.equals(ctx.getResources().getString(
					R.string.nav_compass))) {
				LeftMenu compass = new LeftMenu();
				compass.setResId(R.drawable.navitem_compass);
				compass.setFragmentName(ctx.getResources().getString(R.string.nav_compass));
				if (checkMenus.contains(compass.getFragmentName())) {
					compass.setCheck(true);
				}
				tempMenus.add(compass);
			} else if (string.equals(ctx.getResources().getString(
					R.string.nav_torch))) {
				LeftMenu torch = new LeftMenu();
				torch.setResId(R.drawable.navitem_torch);
				torch.setFragmentName(ctx.getResources().getString(R.string.nav_torch));
				if (checkMenus.contains(torch.getFragmentName())) {
					torch.setCheck(true);
				}
				tempMenus.add(torch);

			} else if (string
					.equals(ctx.getResources().getString(R.string.title))) {

				LeftMenu mortgage = new LeftMenu();
				mortgage.setResId(R.drawable.mortgage);
				mortgage.setFragmentName(ctx.getResources()
						.getString(R.string.title));
				if (checkMenus.contains(mortgage
						.getFragmentName())) {
					mortgage.setCheck(true);
				}
				tempMenus.add(mortgage);
			} else if (string.equals(ctx.getResources().getString(
					R.string.calculatorActivityName))) {
				LeftMenu calculator = new LeftMenu();
				calculator.setResId(R.drawable.jisuanqi);
				calculator.setFragmentName(ctx.getResources().getString(
						R.string.calculatorActivityName));
				if (checkMenus.contains(calculator.getFragmentName())) {
					calculator.setCheck(true);
				}
				tempMenus.add(calculator);
			} else if (string.equals(ctx.getResources().getString(
					R.string.nav_mirror))) {
				LeftMenu mirror = new LeftMenu();
				mirror.setResId(R.drawable.navitem_mirror);
				mirror.setFragmentName(ctx.getResources().getString(R.string.nav_mirror));
				if (checkMenus.contains(mirror.getFragmentName())) {
					mirror.setCheck(true);
				}
				tempMenus.add(mirror);
			} else if (string.equals(ctx.getResources().getString(
					R.string.personActivityName))) {
				LeftMenu person = new LeftMenu();
				person.setResId(R.drawable.shui);
				person.setFragmentName(ctx.getResources().getString(
						R.string.personActivityName));
				if (checkMenus.contains(person.getFragmentName())) {
					person.setCheck(true);
				}
				tempMenus.add(person);
			} else if (string.equals(ctx.getResources().getString(
					R.string.folderBrowserActivityName))) {
				// skipped: not part of the menu
			} else if (string.equals(ctx.getResources().getString(
					R.string.aboutActivityName))) {
				LeftMenu about = new LeftMenu();
				about.setResId(cn.kuaipan.sdk.R.drawable.kp_divider);
				about.setFragmentName(ctx.getResources().getString(
						R.string.aboutActivityName));
				about.setCheck(true);
				tempMenus.add(about);
			} else if (string.equals(ctx.getResources().getString(
					R.string.bugActivityName))) {
				LeftMenu bug = new LeftMenu();
				bug.setResId(R.drawable.bug);
				bug.setFragmentName(ctx.getResources().getString(
						R.string.bugActivityName));
				bug.setCheck(true);
				tempMenus.add(bug);
			}
		}
		return tempMenus;
	}

	/**
	 * Handles the sure button: info gets the name of each ticked entry, and positionInfo gets the
	 * name of every entry. Both are in list order, with each name followed by '-'. With A ticked
	 * and B not, info is "A-" and positionInfo "A-B-".
	 */
	@Override
	public void onClick(View v) {
		String info = "";
		String positionInfo = "";
		switch (v.getId()) {
		case R.id.sure:
			for (int i = 0; i < adapter.menus.size(); i++) {
				if (adapter.menus.get(i).isCheck()) {
					info = info + adapter.menus.get(i).getFragmentName() + "-";
				}
				positionInfo = positionInfo
						+ adapter.menus.get(i).getFragmentName() + "-";
			}
			// Each commit writes synchronously; the two keys are saved by separate edits, one
			// after the other.
			menuInfo.edit().putString("menus", info).commit();
			menuInfo.edit().putString("menusPosition", positionInfo).commit();
			// Shows MainMenu in place of this fragment once both choices are stored.
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new MainMenu()).commit();
			break;
		}
	}

}
