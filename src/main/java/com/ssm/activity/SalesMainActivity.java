/*
 * Builds the sales home screen as a fragment: it inflates the layout, injects the views, sets up
 * the embedded WebView, shows the user-only shortcuts only when a user ID is stored, plays
 * slide-in animations and requests the carousel image URLs. When that request answers, one pager
 * page is made per URL, and a handler message with what 4 turns the pages every 3 s by scheduling
 * itself again until onDestroyView removes it. Check-in taps first slide the two panels apart with
 * slideview and open the next screen when the animation ends. Logout clears push tags, then on a
 * worker thread drops the connection and the stored user before the handler swaps in the login
 * fragment.
 */
package com.ssm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.android.Animations.AnimationsUtil;
import com.android.Animations.Techniques;
import com.android.util.LogUtil;
import com.android.util.OnDialogListener;
import com.android.util.SharedPreferenceUtils;
import com.android.util.StringUtil;
import com.android.util.UIUtil;
import com.android.view.ControlTouchViewPager;
import com.android.view.PopuItem;
import com.android.view.PopuJar;
import com.android.view.RingMenuEntry;
import com.android.view.RingMenuWidget;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BGYVolley;
import com.evlenor.activity.SalesSystem.CustomerManagement.MainTabsActivity;
import com.evlenor.activity.frame.BaseFragment;
import com.evlenor.activity.frame.MainFrame;
import com.evlenor.activity.kuaixin.SearchFriendsActivity;
import com.dm.push.PushUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssm.common.Organization;
import com.ssm.common.Url;
import com.ssm.common.UtilTools;
import com.ssm.common.XmppConnection;
import com.ssm.db.UserDB;
import com.ssm.service.LoginService;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.PageIndicator;
import com.youfang.activity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SalesMainActivity extends BaseFragment {

    /**
     * Action id of the only popup item; the popup listener does not look at it and always logs
     * out.
     */
    private static final int ID_LOGOUT = 2;

    @ViewInject(R.id.pager)
    private ControlTouchViewPager viewPager;
    @ViewInject(R.id.indicator)
    private PageIndicator mIndicator;
    @ViewInject(R.id.handqd)
    private ImageView handqd;
    @ViewInject(R.id.codeqd)
    private ImageView codeqd;
    @ViewInject(R.id.pc)
    private ImageView pc;
    @ViewInject(R.id.yxgw)
    private ImageView yxgw;
    @ViewInject(R.id.mc)
    private ImageView msgCenter;
    @ViewInject(R.id.ckfy)
    private ImageView ckfy;
    @ViewInject(R.id.khgl)
    private ImageView khgl;
    @ViewInject(R.id.main_tbv_more)
    private Button tbvMore;
    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.root)
    private ViewGroup root;

    @ViewInject(R.id.kpqdlayout)
    private LinearLayout kpqdlayout;
    @ViewInject(R.id.kpqdup)
    private ImageView kpqdup;
    @ViewInject(R.id.kpqddown)
    private ImageView kpqddown;

    /**
     * Popup with a single logout entry, built in onInit; any item click runs logout.
     */
    private PopuJar mPopu;
    private Context ctx = null;
    /**
     * Carousel pages, appended by the request callback and read by the adapter and the paging
     * message; it stays empty until a response arrives.
     */
    private ArrayList<View> pageViews;
    /**
     * Set true when the closing animation of the check-in panels ends.
     */
    private boolean isOpen;
    /**
     * Ring menu built on the first showKPQDMenu call and reused on later calls.
     */
    private RingMenuWidget pieMenu;

    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        v = inflater.inflate(R.layout.activity_salessystem_main, container, false);
        // Injection must run before onInit, which uses every injected field; without it those
        // fields are null.
        ViewUtils.inject(this, v);
        onInit();
        // Records this fragment's class name in MainFrame's static field.
        MainFrame.currentFragmentName = getClass().getName();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel tick reschedules itself: it ends with the view, and a new view starts its own.
        handler.removeMessages(4);
    }

    public void onInit() {
        // ctx is set first because the popup, preferences, visibility check and request below all
        // need it.
        ctx = getActivity();
        PopuItem logoutItem = new PopuItem(ID_LOGOUT, "注销", null);
        mPopu = new PopuJar(ctx, LinearLayout.VERTICAL);
        mPopu.addPopuItem(logoutItem);
        mPopu.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
            @Override
            public void onItemClick(PopuJar source, int pos, int actionId) {
                // The returned item is discarded, so every position logs out.
                mPopu.getPopuItem(pos);
                logout();
            }
        });


        // The list must exist before getWheelUrldata runs, because the response callback appends
        // pages to it.
        pageViews = new ArrayList<View>();
        // 初始化image的默认缩放级别
        webview.setInitialScale(50);
        //获取WebSettings
        WebSettings ws = webview.getSettings();
        //开启Javascript
        ws.setJavaScriptEnabled(true);
        //开启SupportZoom
        ws.setSupportZoom(true);
        //隐藏缩放按钮
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setDisplayZoomControls(false);
        } else {
            // Older devices lack setDisplayZoomControls, so the zoom buttons are hidden by
            // swapping the WebView's controller through reflection.
            setZoomControlGone(webview);
        }
        //根据Density的值来设置默认级别
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        // MEDIUM also covers any density not matched below; for example an extra-high density of
        // 320 dpi keeps MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        ws.setDefaultZoom(zoomDensity);
        //设置内置的缩放控件。
        ws.setBuiltInZoomControls(true);
        //自适应大小
        ws.setUseWideViewPort(true);

        //加载页面
        webview.setWebViewClient(new MywebViewClient());
        // A URL saved under key "url" in the "sys" preferences takes priority; a null or empty
        // value falls back to the default carousel address.
        webview.setDrawingCacheEnabled(true);
        String url = SharedPreferenceUtils.getPrefString(ctx, "sys", "url");
        if (StringUtil.isNotNullOrEmpty(url)) {
            webview.loadUrl(url);
        } else {
            webview.loadUrl(Url.carouselInterface);
        }

        //未登录时隐藏需要用户的入口
        if (!StringUtil.isNotNullOrEmpty(Organization.getInstance(ctx).getUserID())) {
            ckfy.setVisibility(View.GONE);
            yxgw.setVisibility(View.GONE);
            khgl.setVisibility(View.GONE);
        } else {
            // A non-empty user ID counts as logged in, so the three entries that need a user are
            // shown.
            ckfy.setVisibility(View.VISIBLE);
            yxgw.setVisibility(View.VISIBLE);
            khgl.setVisibility(View.VISIBLE);
        }
        //按钮滑入动画
        AnimationsUtil.with(Techniques.SlideInDown).duration(700).playOn(kpqdlayout);
        // Each call animates one view on its own; the 700 ms durations match, so the buttons
        // finish together.
        AnimationsUtil.with(Techniques.SlideInDown).duration(700).playOn(ckfy);
        AnimationsUtil.with(Techniques.SlideInUp).duration(700).playOn(msgCenter);

        AnimationsUtil.with(Techniques.SlideInDown).duration(700).playOn(pc);

        AnimationsUtil.with(Techniques.SlideInUp).duration(700).playOn(yxgw);
        AnimationsUtil.with(Techniques.SlideInUp).duration(700).playOn(khgl);

        // The carousel request starts last, after the pager and indicator views have been
        // injected.
        getWheelUrldata();
    }

    private void logout() {

        // The dialog stays up until the handler receives the message sent at the end of the worker
        // thread, since handleMessage dismisses it for every message.
        UIUtil.showProgressDialog(ctx, null);
        PushUtil.getInstance(ctx).cleanTagAndAlias(ctx);

        // Cleanup runs off the main thread; the result goes back through handler, which runs on
        // the looper of the thread that created this fragment, so the fragment change happens
        // there.
        new Thread() {
            @Override
            public void run() {
                XmppConnection.closeConnection();
                Organization.getInstance(ctx).setUser(null);
                UserDB.getInstance(ctx).deleteUser();
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Returning true from shouldOverrideUrlLoading with no handling of its own means links the
     * page follows are not loaded, so the WebView stays on its first URL.
     */
    class MywebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Serves the views in pageViews directly: each position's view is added to the pager on
     * instantiate and removed on destroy, and that same view is the page key, which is why
     * isViewFromObject compares references.
     */
    class GuidePageAdapter extends PagerAdapter implements IconPagerAdapter {

        // 获取要滑动的控件的数量，在这里我们以滑动的广告栏为例，那么这里就应该是展示的个数
        @Override
        public int getCount() {
            return pageViews.size();
        }

        // 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The base class returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
            // pages already created.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public int getIconResId(int index) {
            // Returning 0 gives the indicator no icon for any page.
            return 0;
        }

    }

    /**
     * valueType picks both the unit and the axis. ABSOLUTE moves along X by start..end pixels; any
     * other type moves along Y, and with RELATIVE_TO_PARENT start..end are fractions of the
     * parent's size. The animation starts 30 ms late and speeds up as it goes.
     */
    public void slideview(final View view, final int valueType, final int axis, final float start, final float end, int time,
                          final Animation.AnimationListener listener) {

        TranslateAnimation animation = null;
        if (valueType == TranslateAnimation.ABSOLUTE) {
            animation = new TranslateAnimation(valueType, start, valueType, end,
                    valueType, 0, valueType, 0);
        } else {
            animation = new TranslateAnimation(valueType, 0, valueType, 0,
                    valueType, start, valueType, end);
        }
        // A factor of 1 gives the plain ease-in curve, slow at first and fastest at the end.
        animation.setInterpolator(new AccelerateInterpolator(1));
        animation.setDuration(time);
        animation.setStartOffset(30);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only parent-relative slides are made to stay: the view is laid out at its new
                // spot, while other types snap back when the animation ends.
                if (valueType == TranslateAnimation.RELATIVE_TO_PARENT) {
                    int left = 0;
                    int top = 0;
                    if (axis == 0) {
                        // For axis 0 the difference end - start is added to the left edge as is,
                        // with no scaling by the parent's width.
                        left = view.getLeft() + (int) (end - start);
                    } else {
                        left = view.getLeft();
                    }

                    if (axis == 0) {
                        top = view.getTop();
                    } else {
                        // The fractions are of the parent's height, as in the animation. Example: in a
                        // parent 400 px tall, start 0 and end 1 move down 400 px; end -1 moves up 400 px.
                        top = view.getTop() + (int) (((View) view.getParent()).getHeight() * (end - start));
                    }

                    int width = view.getWidth();
                    int height = view.getHeight();
                    // Clearing the animation first keeps its finished translation from being drawn
                    // on top of the new bounds; those bounds last only until the parent next lays
                    // out its children.
                    view.clearAnimation();
                    view.layout(left, top, left + width, top + height);
                }

                // The caller's listener is told after the view has been moved, so it sees the
                // final position.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        view.startAnimation(animation); // 开始动画
    }

    @OnClick(value = {R.id.main_tbv_more, R.id.wdzl, R.id.handqd, R.id.codeqd, R.id.mc, R.id.khgl, R.id.ckfy,
            R.id.pc, R.id.gwsp, R.id.more, R.id.kpqdup, R.id.kpqddown, R.id.yxgw})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.main_tbv_more:
                // Logout needs confirmation in the dialog; cancelling does nothing.
                UIUtil.showAskDialog(ctx, getString(R.string.logout), new OnDialogListener() {
                    @Override
                    public void onConfirmClick() {
                        super.onConfirmClick();
                        logout();
                    }
                });
                break;
            case R.id.handqd:
            case R.id.codeqd:
                // Opening a check-in moves kpqddown up and kpqdup down by the parent's height;
                // only kpqdup's listener picks the next screen, once its animation ends.
                slideview(kpqddown, TranslateAnimation.RELATIVE_TO_PARENT, 1, 0f, -1f, 500, null);

                slideview(kpqdup, TranslateAnimation.RELATIVE_TO_PARENT, 1, 0f, 1f, 500, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation paramAnimation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation paramAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation paramAnimation) {
                        // 跳到扫描页面
                        if (R.id.codeqd == v.getId()) {
                            Intent intent = new Intent(ctx, CameraActivity.class);
                            ctx.startActivity(intent);
                        } else {
                            Intent i = new Intent(ctx, ManualActivity.class);
                            startActivity(i);
                        }
                    }
                });
                break;
            case R.id.kpqdup:
            case R.id.kpqddown:
                // Tapping either panel runs the opposite slide, kpqdup up and kpqddown down, and
                // marks the panels as open once kpqddown stops.
                slideview(kpqdup, TranslateAnimation.RELATIVE_TO_PARENT, 1, 0f, -1f, 500, null);

                slideview(kpqddown, TranslateAnimation.RELATIVE_TO_PARENT, 1, 0f, 1f, 500, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation paramAnimation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation paramAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation paramAnimation) {
                        isOpen = true;
                    }
                });
                break;
            case R.id.mc:
                // 跳转到消息
                Intent intent = new Intent(ctx, PushListActivity.class);
                startActivity(intent);
                break;
            case R.id.khgl:
                Intent tabsIntent = new Intent(ctx, MainTabsActivity.class);
                startActivity(tabsIntent);
                break;
            case R.id.ckfy:

                // Unlike the check-in buttons, this starts the slide and opens the next screen at
                // once, without waiting for the animation to end.
                slideview(kpqdup, TranslateAnimation.RELATIVE_TO_PARENT, 1, 0f, 1f, 500, null);

                slideview(kpqddown, TranslateAnimation.RELATIVE_TO_PARENT, 1, 0f, -1f, 500, null);
                Intent i = new Intent(ctx, PADListActivity.class);
                startActivity(i);
                break;
            case R.id.wdzl:
                Intent intent1 = new Intent(ctx, PersonInfoActivity.class); // 个人信息&&设置界面
                ctx.startActivity(intent1);
                break;
            case R.id.yxgw:
                Intent yxgw = new Intent(ctx, YXGWListActivity.class);
                startActivity(yxgw);
                break;
            case R.id.pc:
                Intent intent2 = new Intent(ctx, SearchFriendsActivity.class);
                intent2.putExtra("title", "公司通讯录");
                startActivity(intent2);
                break;
            case R.id.gwsp:
                // This case and the more case open the same web screen and differ only in the
                // TITLE and URL extras.
                Intent intent3 = new Intent(ctx, HWebViewActivity.class);
                intent3.putExtra("TITLE", ctx.getString(R.string.main_gwsp));
                intent3.putExtra("URL", Url.GWSP);
                ctx.startActivity(intent3);
                break;
            case R.id.more:
                Intent intent4 = new Intent(ctx, HWebViewActivity.class);
                intent4.putExtra("TITLE", ctx.getString(R.string.main_more));
                intent4.putExtra("URL", Url.MORE);
                ctx.startActivity(intent4);
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dismissing the dialog on every message means each paging tick also calls it, even
            // with no dialog showing.
            UIUtil.dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    // Sent with what 1 by the logout thread once the stored user is gone.
                    MainFrame.changeFragment(new LoginActivity(), true);
                    break;
                case 2:
                    Intent intent = new Intent(ctx,

                            MainTabsActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    // 轮播图自动翻页
                    int totalcount = pageViews.size();
                    int currentItem = viewPager.getCurrentItem();
                    // Wraps to the first page after the last. With 3 pages, index 2 goes to 0. The
                    // message schedules itself again, so paging repeats every 3 s until onDestroyView.
                    int next = (currentItem + 1) == totalcount ? 0 : currentItem + 1;
                    viewPager.setCurrentItem(next, true);
                    // The next tick is queued only after this page turn, so exactly one tick is
                    // pending at a time.
                    sendEmptyMessageDelayed(4, 3000);
                    break;
                case 3:
                    // What 3 shows a message that the current user has no permission for this
                    // module.
                    UIUtil.showToast(ctx, "当前用户没有权限，不允许使用此模块");
                    break;

            }

        }

    };

    // 获取轮播图片
    private void getWheelUrldata() {
        //组装参数
        Map<String, String> map = new HashMap<String, String>();
        // The only parameter sent with the carousel request.
        map.put("api", "unknow");
        BGYVolley.startRequest(ctx, false, Url.WHEELURL, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each parsed URL becomes one page: a full-size layout holding an image stretched
                // to fit, with ImageLoader filling the image in later.
                ArrayList<String> urlList = LoginService.parseWheelString(ctx, response);
                LogUtil.i(urlList.size());
                LinearLayout layout = null;
                for (int i = 0, size = urlList.size(); i < size; i++) {
                    layout = new LinearLayout(ctx);
                    ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT);
                    ImageView imageView = new ImageView(ctx);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(urlList.get(i), imageView,
                            UtilTools.getOptions(false, true));
                    layout.addView(imageView, ltp);
                    // Pages are appended, so a second response would add its images after the
                    // first set.
                    pageViews.add(layout);
                }
                GuidePageAdapter adapter = new GuidePageAdapter();
                viewPager.setAdapter(adapter);
                mIndicator.setViewPager(viewPager);
                // Paging starts 3 s after the adapter is set. The error listener does nothing, so
                // after a failed request there is no adapter and no paging.
                handler.sendEmptyMessageDelayed(4, 3000);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Shows the check-in ring menu at the tapped view; the menu and its close, QR code and manual
     * entries are built only on the first call.
     */
    private void showKPQDMenu(final View v) {
        if (pieMenu == null) {
            pieMenu = new RingMenuWidget(ctx);
            pieMenu.setSourceLocation(v);
            RingMenuEntry close = new RingMenuEntry();
            close.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
            close.setOnDialogListener(new OnDialogListener() {
                public void onSelect() {
                    super.onSelect();
                    ((ViewGroup) pieMenu.getParent()).removeView(pieMenu);
                }
            });

            RingMenuEntry menu1 = new RingMenuEntry();
            // Both entries open their screen first and then remove the menu from its parent.
            menu1.setIcon(R.drawable.qrcode);
            menu1.setTitle("二维码签到");
            menu1.setOnDialogListener(new OnDialogListener() {
                public void onSelect() {
                    super.onSelect();
                    // 跳到扫描页面
                    Intent intent = new Intent(ctx, CameraActivity.class);
                    ctx.startActivity(intent);
                    ((ViewGroup) pieMenu.getParent()).removeView(pieMenu);
                }
            });

            RingMenuEntry menu2 = new RingMenuEntry();
            menu2.setTitle("手输签到");
            menu2.setIcon(R.drawable.shoushu);
            menu2.setOnDialogListener(new OnDialogListener() {
                public void onSelect() {
                    super.onSelect();
                    Intent i = new Intent(ctx, ManualActivity.class);
                    startActivity(i);
                    ((ViewGroup) pieMenu.getParent()).removeView(pieMenu);
                }
            });
            pieMenu.setCenterCircle(close);
            pieMenu.addMenuEntry(menu1);
            pieMenu.addMenuEntry(menu2);
            // Id 100 lets the later findViewById call tell whether the menu is already attached to
            // root.
            pieMenu.setId(100);
        }
        // The source location is set again on every call, so a reused menu moves to the view that
        // was just tapped.
        pieMenu.setSourceLocation(v);
        if (root.findViewById(100) != null) {
            // A view cannot be added while it still has a parent, so the menu is taken off root
            // before being added back.
            root.removeView(pieMenu);
        }
        root.addView(pieMenu);
    }

    @Override
    public void init() {
    }

    /**
     * Puts a new zoom controller with hidden controls into WebView's private
     * mZoomButtonsController field by reflection. If the field is missing or cannot be set, the
     * stack trace is printed and the WebView keeps its default controls.
     */
    public void setZoomControlGone(View view) {
        Class classType;
        Field field;
        try {
            classType = WebView.class;
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(view, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
